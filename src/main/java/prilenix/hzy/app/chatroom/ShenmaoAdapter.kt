/*
 * Binds one grid cell per lucky-cat kind. The bean's selected flag drives the cell's selected
 * state, and image, name and price text come straight from the bean. No click handling happens
 * here, so a caller that changes isSelectBase has to rebind the item to show it.
 */
package prilenix.hzy.app.chatroom

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp
import prilenix.hzy.app.R

/**
 * The lucky-cat kinds to summon: image, name, price per summon; the chosen one is selected.
 */
class ShenmaoAdapter(private val list: ArrayList<KindInfoBean>, layoutResId: Int, data: List<KindInfoBean>) :
    BaseRecyclerAdapter<KindInfoBean>(layoutResId, data) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Reads from list by position, not from the data given to the base adapter, so list must
        // hold at least as many items as the adapter shows.
        val info = list[position]
        val itemView = holder.itemView
        itemView.findViewById<View>(R.id.shenmao_select_root_layout).isSelected = info.isSelectBase
        itemView.findViewById<ImageView>(R.id.shenmao_img).setImageResource(info.imgResources)
        itemView.findViewById<TextViewApp>(R.id.shenmao_name_text).text = info.name
        itemView.findViewById<TextViewApp>(R.id.shenmao_price_text).text = info.nameTitle
    }
}
