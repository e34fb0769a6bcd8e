/*
 * Binds the cells of a chat room grid from `list`, one PersonInfoBean per cell, drawing either an
 * empty-slot placeholder or the occupant's avatar, frame animation, role labels, name and badge
 * icons. A full bind goes through initView. A partial bind carrying the REFRESH_ITEM_VOICE_ANIM
 * payload only refreshes the pulsing voice indicator. The indicator's running ViewAnimator is kept
 * in that view's tag, so it is neither started twice nor left running after speech ends. Each time
 * a cell is attached to the window, onViewAttachedToWindow loads the avatar frame animation again
 * for its current position.
 */
package prilenix.hzy.app.chatroom

import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.github.florent37.viewanimator.ViewAnimator
import com.opensource.svgaplayer.SVGAImageView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import prilenix.hzy.app.R
import prilenix.hzy.app.util.ModuleUtil

/**
 * Binding reads beans from `list`, while `data` goes to the base adapter. `fragment` supplies the
 * context for animation loading and the isHuodongfang flag. Integer flags on the bean are treated
 * as set when nonzero.
 */
class MainRecyclerAdapter(
        val fragment: ChatRoomFragment,
        val list: ArrayList<PersonInfoBean>,
        layoutResId: Int,
        data: List<PersonInfoBean>
) : BaseRecyclerAdapter<PersonInfoBean>(layoutResId, data) {
    /**
     * initView and onViewAttachedToWindow do their work only for MainViewHolder instances, which
     * this method always creates.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    /**
     * An empty payload list means a full rebind through the two-argument overload. Otherwise only
     * the payload kinds recognised below are applied, and nothing else in the cell changes.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        LogUtil.show("payloads:" + payloads.size + "  position:" + position + " ","onBindViewHolder")
        if (payloads.isEmpty()){
            onBindViewHolder(holder, position)
        }else{
            val position1 = getRealPosition(holder)
            // A position outside `list` makes the partial update do nothing, so the cell keeps its
            // previous content.
            if (position1<0 || position1>list.size-1){

            }else{
                val itemView =  holder.itemView

                var bean = list[position1]

                // Partial update: only refresh the speaking indicator
                for (payloadsItem in payloads){
                    LogUtil.show("payloadsItem:" + payloadsItem,"onBindViewHolder")
                    // Any other payload value is logged and ignored.
                    if (payloadsItem == ChatRoomFragment.REFRESH_ITEM_VOICE_ANIM){
                        // An empty slot only hides the indicator here. Its tag and any animator in
                        // it are left untouched.
                        if (bean.getIsEmpty()!=0){
                            itemView.findViewById<View>(R.id.voice_tip_view).visibility = View.INVISIBLE
                        }else{
                            itemView.findViewById<View>(R.id.voice_tip_view).visibility = if (bean.getIsVoiceing()!=0) View.VISIBLE else View.INVISIBLE
                            if (bean.getIsVoiceing()!=0){
                                // A null tag means no animator is running on this view. Without
                                // this check every voice refresh would stack another endless
                                // animation.
                                if (itemView.findViewById<View>(R.id.voice_tip_view).getTag() == null) {
                                    // Each cycle fades alpha from 1.0 to 0.2 and scales from 0.8
                                    // to 1.0 linearly over 600 ms. A repeat count of -1 makes it
                                    // loop until cancelled.
                                    var animator = ViewAnimator.animate(itemView.findViewById<View>(R.id.voice_tip_view))
                                            .alpha(1.0f, 0.2f)
                                            .scale(0.8f, 1.0f)
                                            .interpolator(LinearInterpolator())
                                            .repeatCount(-1)
                                            .duration(600)
                                            .start()
                                    // Storing the animator in the tag lets a later refresh or
                                    // rebind find it and cancel it.
                                    itemView.findViewById<View>(R.id.voice_tip_view).setTag(animator)
                                }
                            }else{
                                if (itemView.findViewById<View>(R.id.voice_tip_view).getTag() != null && itemView.findViewById<View>(R.id.voice_tip_view).getTag() is ViewAnimator) {
                                    (itemView.findViewById<View>(R.id.voice_tip_view).getTag() as ViewAnimator).cancel()
                                }
                                // Clearing the tag lets the next speaking state start a new
                                // animator. Recycled holders may carry a tag from an earlier bean.
                                itemView.findViewById<View>(R.id.voice_tip_view).setTag(null)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Frame animation is refreshed every time the cell becomes visible, not only on bind. Empty
     * slots are handled the same way as occupied ones here.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is MainViewHolder){
            var itemView =  holder.itemView

            var position = holder.getAdapterPosition()
            LogUtil.show("holder.adapterPosition:" + position,"onViewAttachedToWindow")

            // This range check also rejects -1, which getAdapterPosition returns when the holder
            // has no adapter position.
            if (position<0 || position>=list.size){

            }else{
                var bean = list[position]

                if (bean.getUserInfo().getAvatarFrameInfo() != null) {
                    itemView.findViewById<SVGAImageView?>(R.id.header_icon_img_txk_room).setVisibility(View.VISIBLE)
                    ModuleUtil.loadGiftAnimation(fragment.mContext, bean.getUserInfo().getAvatarFrameInfo().getGifUrl(), "", itemView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_room))
                } else {
                    itemView.findViewById<SVGAImageView?>(R.id.header_icon_img_txk_room).stopAnimation(true)
                    itemView.findViewById<SVGAImageView?>(R.id.header_icon_img_txk_room).setVisibility(View.INVISIBLE)
                }
            }
        }
    }

    /**
     * Full bind of one cell. `position` indexes `list` directly, so it must be within range.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder){
            var itemView =  holder.itemView

            var bean = list[position]

            // The spacer is shown only in cells 2 and 6, and only when the fragment's
            // isHuodongfang is true. For example, position 2 gets VISIBLE, while position 3, or
            // any position with the flag false, gets GONE.
            itemView.findViewById<View>(R.id.view_temp_empty_room).visibility = if (fragment.isHuodongfang && (position==2 || position==6)) View.VISIBLE else View.GONE
            // A nonzero isEmpty draws a placeholder slot: the placeholder drawable, no indicator,
            // no frame, mute icon, labels, badges or name, and the tip text shown. Otherwise
            // occupant data is drawn. There, the mute icon shows when either isBlanking or
            // isBannedToPost is nonzero.
            if (bean.getIsEmpty()!=0){
                itemView.findViewById<View>(R.id.voice_tip_view).visibility = View.INVISIBLE
                itemView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_room).visibility = View.INVISIBLE
                (itemView.findViewById<ImageView>(R.id.jingyin_tip_img_room)).setVisibility(View.GONE)
                itemView.findViewById<CircleImageView>(R.id.header_icon_img_room).setCircleImageUrl(R.drawable.yyf_kongwei_2, R.drawable.yyf_kongwei_2)
                itemView.findViewById<TextViewApp>(R.id.guanliyuan_tip_text_room).setVisibility(View.GONE)
                itemView.findViewById<TextViewApp>(R.id.fangzhu_tip_text_room).setVisibility(View.GONE)
                itemView.findViewById<ImageView>(R.id.juewei_tip_img_comment_room).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.huiyuan_tip_img_comment_room).visibility = View.GONE
                itemView.findViewById<TextViewApp>(R.id.name_text_room).setVisibility(View.GONE)
                itemView.findViewById<TextViewApp>(R.id.dianji_shangmai_tip_text).setVisibility(View.VISIBLE)
            }else{
                // The speaking logic mirrors the partial-update path, so a full rebind and a
                // payload refresh leave the indicator in the same state.
                itemView.findViewById<View>(R.id.voice_tip_view).visibility = if (bean.getIsVoiceing()!=0) View.VISIBLE else View.INVISIBLE
                if (bean.getIsVoiceing()!=0){
                    if (itemView.findViewById<View>(R.id.voice_tip_view).getTag() == null) {
                        var animator = ViewAnimator.animate(itemView.findViewById<View>(R.id.voice_tip_view))
                                .alpha(1.0f, 0.2f)
                                .scale(0.8f, 1.0f)
                                .interpolator(LinearInterpolator())
                                .repeatCount(-1)
                                .duration(600)
                                .start()
                        itemView.findViewById<View>(R.id.voice_tip_view).setTag(animator)
                    }
                }else{
                    if (itemView.findViewById<View>(R.id.voice_tip_view).getTag() != null && itemView.findViewById<View>(R.id.voice_tip_view).getTag() is ViewAnimator) {
                        (itemView.findViewById<View>(R.id.voice_tip_view).getTag() as ViewAnimator).cancel()
                    }
                    itemView.findViewById<View>(R.id.voice_tip_view).setTag(null)
                }

                (itemView.findViewById<ImageView>(R.id.jingyin_tip_img_room)).setVisibility(if (bean.getIsBlanking()!=0 || bean.getIsBannedToPost()!=0) View.VISIBLE else (View.GONE))
                // The placeholder drawable is passed as the fallback for the head icon URL.
                itemView.findViewById<CircleImageView>(R.id.header_icon_img_room).setCircleImageUrl(bean.getUserInfo().getHeadIcon(), R.drawable.yyf_kongwei_2)
                if (bean.getUserInfo().getAvatarFrameInfo() != null) {
                    itemView.findViewById<SVGAImageView?>(R.id.header_icon_img_txk_room).setVisibility(View.VISIBLE)
                    ModuleUtil.loadGiftAnimation(fragment.mContext, bean.getUserInfo().getAvatarFrameInfo().getGifUrl(), "", itemView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_room))
                } else {
                    itemView.findViewById<SVGAImageView?>(R.id.header_icon_img_txk_room).stopAnimation(true)
                    itemView.findViewById<SVGAImageView?>(R.id.header_icon_img_txk_room).setVisibility(View.INVISIBLE)
                }
                itemView.findViewById<TextViewApp>(R.id.guanliyuan_tip_text_room).text = "管理员"
                // The admin label is suppressed for the house user, so at most one of the two
                // labels shows. For example, isHouseUser=1 and isAdmin=1 shows only the 房主 label.
                itemView.findViewById<TextViewApp>(R.id.guanliyuan_tip_text_room).setVisibility(if (bean.getIsHouseUser()==0 && bean.getIsAdmin()!=0) View.VISIBLE else View.GONE)

                itemView.findViewById<TextViewApp>(R.id.fangzhu_tip_text_room).text = "房主"
                itemView.findViewById<TextViewApp>(R.id.fangzhu_tip_text_room).setVisibility(if (bean.getIsHouseUser()!=0) View.VISIBLE else View.GONE)

                itemView.findViewById<TextViewApp>(R.id.name_text_room).text = bean.getUserInfo().getNickname()
                itemView.findViewById<TextViewApp>(R.id.name_text_room).setVisibility(View.VISIBLE)
                itemView.findViewById<TextViewApp>(R.id.dianji_shangmai_tip_text).setVisibility(View.GONE)
                // A null info object or a null or empty icon URL skips loading. A non-empty URL is
                // loaded into the view.
                if (bean.getUserInfo().getTitleNobilityIcoInfo() != null) {
                    if (bean.getUserInfo().getTitleNobilityIcoInfo().getCurrentIcoUrl().isNullOrEmpty()) {
                        itemView.findViewById<ImageView>(R.id.juewei_tip_img_comment_room).setVisibility(View.GONE)
                    } else {
                        itemView.findViewById<ImageView>(R.id.juewei_tip_img_comment_room).setVisibility(View.GONE)
                        itemView.findViewById<ImageView>(R.id.juewei_tip_img_comment_room).setImageURL(bean.getUserInfo().getTitleNobilityIcoInfo().getCurrentIcoUrl())
                    }
                } else {
                    itemView.findViewById<ImageView>(R.id.juewei_tip_img_comment_room).setVisibility(View.GONE)
                }
                // The VIP badge follows the same null and empty checks as the nobility badge
                // above.
                if (bean.getUserInfo().getVipInfo() != null) {
                    if (bean.getUserInfo().getVipInfo().getIcoUrl().isNullOrEmpty()) {
                        itemView.findViewById<ImageView>(R.id.huiyuan_tip_img_comment_room).setVisibility(View.GONE)
                    } else {
                        itemView.findViewById<ImageView>(R.id.huiyuan_tip_img_comment_room).setVisibility(View.GONE)
                        itemView.findViewById<ImageView>(R.id.huiyuan_tip_img_comment_room).setImageURL(bean.getUserInfo().getVipInfo().getIcoUrl())
                    }
                } else {
                    itemView.findViewById<ImageView>(R.id.huiyuan_tip_img_comment_room).setVisibility(View.GONE)
                }
            }

            // The listener is attached for both empty and occupied slots and receives this
            // adapter, the bound position and the bean.
            itemView.findViewById<LinearLayout>(R.id.room_info_layout_list).setOnClickListener(MaiweiClickListener(this,position,bean))

        }
    }

}
