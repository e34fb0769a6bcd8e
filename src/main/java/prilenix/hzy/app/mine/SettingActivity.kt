/*
 * newInstance starts the screen with no extras, and initView only sets the 设置 header on the shared
 * mine_activity_title layout.
 */
package prilenix.hzy.app.mine

import android.content.Context
import android.content.Intent
import hzy.app.networklibrary.view.LayoutHeader
import prilenix.hzy.app.R
import prilenix.hzy.app.base.AppBaseActivity

/** Settings (a title only). */
class SettingActivity : AppBaseActivity() {
    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.mine_activity_title

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("设置")
    }
}
