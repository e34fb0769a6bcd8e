/*
 * Binds each row to a GiftListBean, loading the image from its url and showing its name; unlike
 * LiwuRecyclerAdapter, it shows no count.
 */
package prilenix.hzy.app.chatroom

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp

import prilenix.hzy.app.R

class ZuojiaRecyclerAdapter constructor(private val list: ArrayList<GiftListInfoBean.GiftListBean>, mLayoutId:Int, mData: MutableList<GiftListInfoBean.GiftListBean>) :
    BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(mLayoutId, mData) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder !is MainViewHolder) return
        // The bound item comes from list, not from the base class's data, so list must hold the
        // same items in the same order.
        val bean  = list[position]
        holder.itemView.findViewById<ImageView>(R.id.header_icon_img_zuojia).setImageURL(bean.url)
        holder.itemView.findViewById<TextViewApp>(R.id.name_text_zuojia).text = bean.name
    }


}
