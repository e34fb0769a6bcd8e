package prilenix.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.util.AppUtil
import prilenix.hzy.app.common.ViewPagerActivity

/**
 * Share entry of the "more" panel: opens the app's share page.
 */
object FenxiangClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) return
        ViewPagerActivity.newInstance(v.context, ViewPagerActivity.TYPE_FENXIANG)
    }
}
