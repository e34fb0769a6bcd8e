/*
 * newInstance starts the screen with no extras, and initView only sets the header title on the
 * shared viewpager layout.
 */
package prilenix.hzy.app.main

import android.content.Context
import android.content.Intent
import hzy.app.networklibrary.view.LayoutHeader
import prilenix.hzy.app.R
import prilenix.hzy.app.base.AppBaseActivity

/** The "friends playing" screen: its title only, no content yet. */
class HaoyouzaiwanActivity : AppBaseActivity() {
    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, HaoyouzaiwanActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.home_activity_viewpager

    /**
     * The header is looked up by the id in home_activity_viewpager, the same layout RenwuActivity
     * uses.
     */
    override fun initView() {
        findViewById<LayoutHeader>(R.id.home_layout_header).setTitle("好友在玩")
    }
}
