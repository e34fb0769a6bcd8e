/*
 * A screen that shows only a header titled "发布动态". newInstance starts it from any Context with a
 * plain Intent and no extras, and AppBaseActivity runs getLayoutId and initView.
 */
package prilenix.hzy.app.shequ

import android.content.Context
import android.content.Intent
import hzy.app.networklibrary.view.LayoutHeader
import prilenix.hzy.app.R
import prilenix.hzy.app.base.AppBaseActivity

/** Publish a post (a title only). */
class FabuPhotoVodActivity : AppBaseActivity() {
    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, FabuPhotoVodActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.mine_activity_title

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("发布动态")
    }
}
