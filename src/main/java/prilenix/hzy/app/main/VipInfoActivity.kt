/*
 * newInstance starts the screen without extras, and initView only puts 会员中心 into the header of the
 * shared mine_activity_title layout.
 */
package prilenix.hzy.app.main

import android.content.Context
import android.content.Intent
import hzy.app.networklibrary.view.LayoutHeader
import prilenix.hzy.app.R
import prilenix.hzy.app.base.AppBaseActivity

/** The VIP centre (a title only). */
class VipInfoActivity : AppBaseActivity() {
    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, VipInfoActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.mine_activity_title

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("会员中心")
    }
}
