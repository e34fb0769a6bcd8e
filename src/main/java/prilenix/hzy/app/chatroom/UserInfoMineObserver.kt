/*
 * Fills the chat room's balance display from the current user's info response and makes the
 * balance area open ZhanghuActivity when tapped. Shared success and error handling run through
 * BaseRequestUtil with the fragment.
 */
package prilenix.hzy.app.chatroom

import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import prilenix.hzy.app.R
import prilenix.hzy.app.mine.ZhanghuActivity

class UserInfoMineObserver(private val fragment: ChatRoomFragment, activity: BaseActivity) :
    HttpObserver<PersonInfoBean>(activity) {

    override fun next(t: BaseResponse<PersonInfoBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        // If data is null, both the balance text and the click handler stay as they were.
        t.data?.run {
            with(fragment.mView){
               // masonryBalance goes through AppUtil.formatPrice before it is shown.
               findViewById<TextViewApp>(R.id.shenmao_jinbi_yue_text).setText(AppUtil.formatPrice(masonryBalance))
                // Each successful response installs the listener again, replacing the earlier one
                // on the same layout.
                findViewById<LinearLayout>(R.id.shenmao_yue_layout).setOnClickListener {
                    // Taps that AppUtil.isFastClick flags are ignored, so they do not open another
                    // account screen.
                    if (AppUtil.isFastClick())
                        return@setOnClickListener
                    ZhanghuActivity.newInstance(mContext)
                }
            }
        }

    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }

}
