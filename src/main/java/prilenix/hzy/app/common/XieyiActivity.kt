/*
 * Shows a titled page of server text. The caller supplies a type code and a title. The page
 * reveals the content view and fetches the text kept for that type as a plain string. It fills the
 * view when the reply arrives, and on error runs the common error handler and leaves the view
 * empty.
 */
package prilenix.hzy.app.common

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.view.LayoutHeader
import prilenix.hzy.app.R
import prilenix.hzy.app.base.AppBaseActivity

/**
 * A text page (agreement, rules): the title from the caller, the text the server keeps for type.
 */
class XieyiActivity : AppBaseActivity() {
    companion object {
        fun newInstance(context: Context, type: Int, title: String) {
            context.startActivity(Intent(context, XieyiActivity::class.java).putExtra("type", type).putExtra("title", title))
        }
    }

    override fun getLayoutId(): Int = R.layout.home_activity_viewpager

    override fun initView() {
        findViewById<LayoutHeader>(R.id.home_layout_header).setTitle(intent.getStringExtra("title"))
        // The content view is shown before the request, so it stays on screen, blank, until the
        // text arrives, or for good if the request fails.
        findViewById<View>(R.id.home_content_text).visibility = View.VISIBLE
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().getXieyi(intent.getIntExtra("type", 0)), this, this, object : HttpObserver<String>(this) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@XieyiActivity, null)
                // The reply's data goes into the view as plain text.
                findViewById<TextView>(R.id.home_content_text).text = t.data
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@XieyiActivity, errorInfo, null)
            }
        })
    }
}
