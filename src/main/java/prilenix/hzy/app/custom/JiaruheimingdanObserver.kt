/*
 * Handles the server reply to a blacklist request from the chat screen, showing the server's
 * message and marking the peer as blacklisted.
 */
package prilenix.hzy.app.custom

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.showToastCenterText

class JiaruheimingdanObserver(private val parent: JiaruheimingdanConfirmListener, activity: BaseActivity) : HttpObserver<JPushBean>(activity) {
    override fun next(t: BaseResponse<JPushBean>) {
        // No refresh layout is passed to the shared helper here, only the flag 1.
        BaseRequestUtil.nextInfoCommon(mContext, parent.chat, null, 1)
        mContext.showToastCenterText(t.msg)
        parent.chat.apply {
            // Set only on success, so after an error isShield keeps its old value.
            isShield = 1
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, parent.chat, errorInfo, null, 1)
    }
}
