/*
 * Implements the base adapter's item click callback with an empty body; clicks do nothing.
 */
package prilenix.hzy.app.chatroom

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter

class ZuojiaItemClickListener : BaseRecyclerAdapter.OnItemClickListener{
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

    }
}
