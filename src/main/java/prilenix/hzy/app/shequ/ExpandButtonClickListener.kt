package prilenix.hzy.app.shequ

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.view.expandtextview.ExpandTextView

/** The text switches itself; the post keeps the state for the next bind. */
class ExpandButtonClickListener(val itemView: View, val adapter: MainRecyclerAdapter, val bean: DataInfoBean, val position: Int) : ExpandTextView.OnButtonClickListener {
    override fun onButtonClick(view: View, isExpand: Boolean) {
        bean.isExpand = isExpand
    }
}
