/*
 * newInstance opens the screen with no extras, and initView only writes the 任务 title into the
 * header of the shared viewpager layout.
 */
package prilenix.hzy.app.main

import android.content.Context
import android.content.Intent
import hzy.app.networklibrary.view.LayoutHeader
import prilenix.hzy.app.R
import prilenix.hzy.app.base.AppBaseActivity

/** The tasks screen: its title only, no content yet. */
class RenwuActivity : AppBaseActivity() {
    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, RenwuActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.home_activity_viewpager

    /**
     * This reuses home_activity_viewpager's header id, like HaoyouzaiwanActivity.
     */
    override fun initView() {
        findViewById<LayoutHeader>(R.id.home_layout_header).setTitle("任务")
    }
}
