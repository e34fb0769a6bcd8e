package prilenix.hzy.app.chatroom

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

/** Result of claiming the room's red packet: closes the loading dialog, shows the server's text and
 * refreshes the packet's state, claimed or refused (the envelope stops pulsing once claimed). */
class LingquHongbaoObserver(private val listener: LingquHongbaoDismissListener, activity: BaseActivity) :
    HttpObserver<JPushBean>(activity) {

    override fun next(t: BaseResponse<JPushBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, listener.fragment, null, 1)
        mContext.showToastCenterText(t.msg)
        listener.fragment.requestHongbaoInfo()
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, listener.fragment, errorInfo, null, 1)
        listener.fragment.requestHongbaoInfo()
    }
}
