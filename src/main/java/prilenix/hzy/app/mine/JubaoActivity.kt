/*
 * newInstance puts only the title into the intent, and initView shows it in the header of the
 * shared title layout.
 */
package prilenix.hzy.app.mine

import android.content.Context
import android.content.Intent
import hzy.app.networklibrary.view.LayoutHeader
import prilenix.hzy.app.R
import prilenix.hzy.app.base.AppBaseActivity

/** Report objectId (a title only). */
class JubaoActivity : AppBaseActivity() {
    companion object {
        fun newInstance(context: Context, objectId: Int, type: Int, title: String) {
            context.startActivity(Intent(context, JubaoActivity::class.java).putExtra("title", title))
        }
    }

    override fun getLayoutId(): Int = R.layout.mine_activity_title

    override fun initView() {
        // getStringExtra gives null when the "title" extra is absent, and that null is passed to
        // setTitle.
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(intent.getStringExtra("title"))
    }
}
