/*
 * Handles the response to a mic-request review. On success it runs the shared success handling
 * first, then shows the fixed success text when isAgree is 1 and the server's msg for any other
 * value. On failure it passes the error to the shared error handler.
 */
package prilenix.hzy.app.chatroom

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class ShangmaiShenheObserver(
    private val fragment: ChatRoomFragment,
    private val isAgree: Int,
    activity: BaseActivity
) : HttpObserver<JPushBean>(activity) {

    override fun next(t: BaseResponse<JPushBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        if(isAgree==1)
            mContext.showToastCenterText("上麦成功")
        else{
            mContext.showToastCenterText(t.msg)
        }
    }

    override fun error(errorInfo: String?) {
       BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }

}
