/*
 * Opens UserInfoActivity for the post's author when the avatar is tapped. AppUtil.isFastClick
 * drops a tap that comes too soon after the previous one.
 */
package prilenix.hzy.app.shequ

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

import prilenix.hzy.app.mine.UserInfoActivity

/** The author's avatar opens the author's profile. */
class HeaderIconClickListener(val adapter: MainRecyclerAdapter, val bean: DataInfoBean, val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        UserInfoActivity.newInstance(adapter.fragment.mContext, bean.userId)
    }
}
