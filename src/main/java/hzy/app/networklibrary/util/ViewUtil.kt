package hzy.app.networklibrary.util

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

object ViewUtil {
    /** A refresh layout around a scroll view; load-more stays off unless asked. */
    fun initSrlNestScroll(srl: SmartRefreshLayout, scrollView: NestedScrollView, isEnableRefresh: Boolean, isEnableLoadmore: Boolean = false) {
        srl.setEnableRefresh(isEnableRefresh)
        srl.setEnableLoadmore(isEnableLoadmore)
    }

    /** A refresh layout around a paged list; the screen turns load-more on while pages remain. */
    fun initSrlRecycler(srl: SmartRefreshLayout, recyclerView: RecyclerView, isEnableRefresh: Boolean) {
        srl.setEnableRefresh(isEnableRefresh)
        srl.setEnableLoadmore(false)
    }
}
