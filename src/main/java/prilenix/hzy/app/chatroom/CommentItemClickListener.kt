/*
 * Implements the BaseRecyclerAdapter item click callbacks for comment rows: a tap does nothing,
 * and a long press only runs the interface's default handler.
 */
package prilenix.hzy.app.chatroom

import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter

class CommentItemClickListener(): BaseRecyclerAdapter.OnItemClickListener {

    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

    }

    override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        super.onItemLongClickListener(position, holder)

    }
}
