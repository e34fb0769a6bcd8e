/*
 * Binds each row of a RecyclerView to a PersonInfoBean, showing a round avatar, an optional
 * animated frame over it, and the nickname. Both bind paths read from the adapter's own list, so
 * it must hold the same items in the same order as the data given to the base class. The frame
 * logic runs at bind time and again on attach, because RecyclerView can put a cached row back on
 * screen without binding it again.
 */
package prilenix.hzy.app.chatroom

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.opensource.svgaplayer.SVGAImageView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import prilenix.hzy.app.R
import prilenix.hzy.app.util.ModuleUtil

class FensiRecyclerAdapter constructor(private val fragment: UserInfoDialogFragment, private val list: ArrayList<PersonInfoBean>, mLayoutId:Int, mData: MutableList<PersonInfoBean>) :
    BaseRecyclerAdapter<PersonInfoBean>(mLayoutId, mData,) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MainViewHolder) return
        val bean  = list[position]
        holder.itemView.findViewById<CircleImageView>(R.id.header_icon_img_fensi).setCircleImageUrl(bean.headIcon)
        if (bean.avatarFrameInfo!=null){
            // A non-null frame makes the frame view visible and plays the animation from its
            // gifUrl, loaded with the fragment's context.
            holder.itemView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).visibility = View.VISIBLE
            ModuleUtil.loadGiftAnimation(
                fragment.mContext,
                bean.avatarFrameInfo.gifUrl,
                "",
                holder.itemView.findViewById(R.id.header_icon_img_txk_person)
            )
        }else{
            // Holders are recycled, so a row without a frame must stop any animation a previous
            // row left running; INVISIBLE keeps the view's space in the layout.
            holder.itemView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).stopAnimation(true)
            holder.itemView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).visibility =
                View.INVISIBLE
        }
        holder.itemView.findViewById<TextViewApp>(R.id.name_text_fensi).text = bean.nickname

    }


    // Restarts the avatar frame animation when the item comes back on screen
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder !is MainViewHolder) return
        val position = holder.getAdapterPosition()
        LogUtil.show("holder.adapterPosition:${position}","onViewAttachedToWindow")
        // getAdapterPosition gives -1 while the holder has no settled position, and the list may
        // have shrunk, so both cases return without touching the views.
        if(position<0||position>=list.size)return
        val bean  = list[position]
        if (bean.avatarFrameInfo!=null){
            holder.itemView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).visibility = View.VISIBLE
            ModuleUtil.loadGiftAnimation(
                fragment.mContext,
                bean.avatarFrameInfo.gifUrl,
                "",
                holder.itemView.findViewById(R.id.header_icon_img_txk_person)
            )
        }else{
            holder.itemView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).stopAnimation(true)
            holder.itemView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).visibility =
                View.INVISIBLE
        }
    }



}
