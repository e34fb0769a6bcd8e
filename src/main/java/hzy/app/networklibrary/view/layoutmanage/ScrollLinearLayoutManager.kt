package hzy.app.networklibrary.view.layoutmanage

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** A LinearLayoutManager whose scrolling can be switched off (for a list inside a scroll view). */
class ScrollLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    var isScrollEnabled = true

    override fun canScrollVertically() = isScrollEnabled && super.canScrollVertically()
    override fun canScrollHorizontally() = isScrollEnabled && super.canScrollHorizontally()
}
