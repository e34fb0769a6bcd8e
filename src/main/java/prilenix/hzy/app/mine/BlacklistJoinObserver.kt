/*
 * Handles the block request's response: success runs the shared success handling, shows the server
 * message centred and sets the fragment's isShield to 1, while failure runs only the shared error
 * handling.
 */
package prilenix.hzy.app.mine

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class BlacklistJoinObserver(private val listener: BlacklistJoinListener,activity: BaseActivity) : HttpObserver<JPushBean>(activity) {

    override fun next(t: BaseResponse<JPushBean>) {
        BaseRequestUtil.nextInfoCommon( mContext, listener.fragment , null ,1 )
        mContext.showToastCenterText( t.msg )
        // Only the success path changes isShield, so an error leaves the fragment's state as it
        // was.
        listener.fragment.isShield = 1
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(  mContext, listener.fragment , errorInfo , null ,1 )
    }

}
