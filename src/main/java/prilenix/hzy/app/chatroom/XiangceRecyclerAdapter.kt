/*
 * Binds each row to a DataInfoBean by loading its headIcon into the photo view, with corners
 * rounded by the radius fixed at construction.
 */
package prilenix.hzy.app.chatroom

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound

import prilenix.hzy.app.R

class  XiangceRecyclerAdapter constructor(private val list: ArrayList<DataInfoBean>, private val radius:Int,mLayoutId: Int, mData: MutableList<DataInfoBean>,) :
    BaseRecyclerAdapter<DataInfoBean>(mLayoutId, mData,) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MainViewHolder) return
        val bean  = list[position]
        // Every row uses the same radius; the position indexes list, so list must match the data
        // handed to the base class.
        holder.itemView.findViewById<ImageView>(R.id.photo_mine).setImageURLRound(bean.headIcon, radius)

    }

}
