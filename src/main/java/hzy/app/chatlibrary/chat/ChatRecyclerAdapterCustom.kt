package hzy.app.chatlibrary.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.basbean.ChatInfoBean

/**
 * Base of the chat list adapter: maps each row code of getItemViewType to its layout and leaves
 * the binding to initView. Codes (odd = own message): 1 tip, 2/3 text, 4/5 photo, 6/7 voice,
 * 8/9 video, 10/11 location, 12/13 name card, 14/15 info, 16/17 gift, 18/19 gift box, 20/21 skill,
 * 22/23 room invite. Location rows use the library's own layouts.
 */
abstract class ChatRecyclerAdapterCustom(
    tip: Int, textLeft: Int, textRight: Int, photoLeft: Int, photoRight: Int,
    voiceLeft: Int, voiceRight: Int, vodLeft: Int, vodRight: Int,
    mingpianLeft: Int, mingpianRight: Int, zixunLeft: Int, zixunRight: Int, giftLeft: Int, giftRight: Int,
    giftLeftBaoxiang: Int, giftRightBaoxiang: Int, jinengLeft: Int, jinengRight: Int,
    yaoqingRoomLeft: Int, yaoqingRoomRight: Int, private val viewLoading: Int,
    private val list: ArrayList<ChatInfoBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val layouts = intArrayOf(
        0, tip, textLeft, textRight, photoLeft, photoRight, voiceLeft,
        voiceRight, vodLeft, vodRight, R.layout.chat_item_location_left, R.layout.chat_item_location_right, mingpianLeft, mingpianRight,
        zixunLeft, zixunRight, giftLeft, giftRight, giftLeftBaoxiang, giftRightBaoxiang, jinengLeft, jinengRight,
        yaoqingRoomLeft, yaoqingRoomRight
    )

    abstract fun getViewHolder(view: View): RecyclerView.ViewHolder

    abstract fun initView(holder: RecyclerView.ViewHolder, position: Int)

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutId = if (viewType in 1 until layouts.size) layouts[viewType] else viewLoading
        return getViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        initView(holder, position)
    }
}
