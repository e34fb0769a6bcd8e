/*
 * Item click listener for the feed whose handler is empty, so tapping a row itself does nothing.
 */
package prilenix.hzy.app.shequ

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter

class ShequItemClickListener : BaseRecyclerAdapter.OnItemClickListener {
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
    }
}
