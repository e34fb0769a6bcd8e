/*
 * Follows or unfollows a post's author on a tap, then copies the result to every loaded post by
 * that author and redraws the whole feed.
 */
package prilenix.hzy.app.shequ

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

import prilenix.hzy.app.util.requestCareUser

/** Follows or unfollows the author; every post of that author shows the new state. */
class FollowClickListener(val itemView: View, val adapter: MainRecyclerAdapter, val bean: DataInfoBean, val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        val fragment = adapter.fragment
        requestCareUser(fragment.mContext, fragment, bean, 0, bean.userId, v, "", true)
        // requestCareUser flips bean.isCare before it sends the request, so the value copied here
        // is already the new state.
        fragment.mList.filter { it.userId == bean.userId }.forEach { it.isCare = bean.isCare }
        adapter.notifyDataSetChanged()
    }
}
