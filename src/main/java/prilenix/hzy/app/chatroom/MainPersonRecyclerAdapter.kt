/*
 * Binds each audience row by loading that person's headIcon into the circular
 * header_icon_img_room_guanzhong image.
 */
package prilenix.hzy.app.chatroom

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import prilenix.hzy.app.R

/**
 * Rows are read from personList by position, while the base adapter is given list separately.
 * personList must therefore have an entry for every position the adapter binds.
 */
class MainPersonRecyclerAdapter(private val personList: ArrayList<PersonInfoBean>, layoutResId: Int, list: List<PersonInfoBean>) : BaseRecyclerAdapter<PersonInfoBean>(layoutResId, list) {

    override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
        return MainViewHolder(itemView)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder is MainViewHolder) {
            val roomWeimaiwei = holder.itemView
            val info = personList[position]

            val headui = roomWeimaiwei.findViewById<CircleImageView>(R.id.header_icon_img_room_guanzhong)
            headui.setCircleImageUrl(info.headIcon)
        }
    }
}
