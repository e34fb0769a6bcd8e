/*
 * newInstance defaults type to 0, and initView only chooses the header title from it.
 */
package prilenix.hzy.app.mine

import android.content.Context
import android.content.Intent
import hzy.app.networklibrary.view.LayoutHeader
import prilenix.hzy.app.R
import prilenix.hzy.app.base.AppBaseActivity

/** My wallet: type 1 gold bars, 2 gold, otherwise diamonds (a title only). */
class ZhanghuActivity : AppBaseActivity() {
    companion object {
        fun newInstance(context: Context, type: Int = 0) {
            context.startActivity(Intent(context, ZhanghuActivity::class.java).putExtra("type", type))
        }
    }

    override fun getLayoutId(): Int = R.layout.mine_activity_title

    override fun initView() {
        // Only 1 and 2 have their own titles. 0, the default, and any other value such as 3 give
        // 我的钻石.
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(when (intent.getIntExtra("type", 0)) {
            1 -> "我的金条"
            2 -> "我的金币"
            else -> "我的钻石"
        })
    }
}
