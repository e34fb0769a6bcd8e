/*
 * Response handler for an agree-or-refuse mic decision, following the same flow as
 * ShangmaiShenheObserver. Shared success handling runs first, then the fixed success text shows
 * when isAgree is 1, else the server's msg. Errors go to the shared error handler.
 */
package prilenix.hzy.app.chatroom

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class ShangmaiTongyiJujueObserver(private val fragment: ChatRoomFragment, private val isAgree:Int,activity: BaseActivity) : HttpObserver<JPushBean>(activity) {

    override fun next(t: BaseResponse<JPushBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        if(isAgree==1)
            mContext.showToastCenterText("上麦成功")
        else
            mContext.showToastCenterText(t.msg)
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }

}
