/*
 * newInstance passes the family id under the "familyId" extra. initView only sets the 家族设置 header
 * on this screen's own layout.
 */
package prilenix.hzy.app.mine

import android.content.Context
import android.content.Intent
import hzy.app.networklibrary.view.LayoutHeader
import prilenix.hzy.app.R
import prilenix.hzy.app.base.AppBaseActivity

/** Family settings of familyId (a title only). */
class JiazuInfoSettingActivity : AppBaseActivity() {
    companion object {
        fun newInstance(context: Context, familyId: Int) {
            context.startActivity(Intent(context, JiazuInfoSettingActivity::class.java).putExtra("familyId", familyId))
        }
    }

    /**
     * This layout still gives its header the same layout_header id that the mine title screens
     * use.
     */
    override fun getLayoutId(): Int = R.layout.mine_activity_jiazu_info_setting

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("家族设置")
    }
}
