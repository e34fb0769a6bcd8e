/*
 * newInstance starts the screen with no extras, and initView only writes 编辑资料 into the header of
 * the shared mine_activity_title layout.
 */
package prilenix.hzy.app.mine

import android.content.Context
import android.content.Intent
import hzy.app.networklibrary.view.LayoutHeader
import prilenix.hzy.app.R
import prilenix.hzy.app.base.AppBaseActivity

/** Edit my profile (a title only). */
class UpdateUserInfoActivity : AppBaseActivity() {
    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, UpdateUserInfoActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.mine_activity_title

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("编辑资料")
    }
}
