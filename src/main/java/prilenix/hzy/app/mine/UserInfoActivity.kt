/*
 * newInstance passes the user id as the "objectId" extra. initView switches to full-screen
 * immersion and then puts the profile fragment into fragment_layout.
 */
package prilenix.hzy.app.mine

import android.content.Context
import android.content.Intent
import hzy.app.networklibrary.util.AppUtil
import prilenix.hzy.app.R
import prilenix.hzy.app.base.AppBaseActivity

/** A user's profile page: hosts UserInfoFragment for objectId; gifts sent from it play over it. */
class UserInfoActivity : AppBaseActivity() {
    companion object {
        fun newInstance(context: Context, objectId: Int) {
            context.startActivity(Intent(context, UserInfoActivity::class.java).putExtra("objectId", objectId))
        }
    }

    override fun getLayoutId(): Int = R.layout.mine_activity_user_info

    override fun initView() {
        AppUtil.setFullScreenImmersion(immersionBar(), mContext)
        // A missing extra gives id 0. The fragment is told it was opened from the info page
        // through ENTRY_TYPE_FROM_INFO.
        supportFragmentManager.beginTransaction().add(
            R.id.fragment_layout,
            UserInfoFragment.newInstance(intent.getIntExtra("objectId", 0), UserInfoFragment.ENTRY_TYPE_FROM_INFO)
        ).commit()
    }
}
