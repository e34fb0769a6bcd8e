/*
 * Binds chat-room messages to RecyclerView rows, choosing one of three overlay layouts in each row
 * by the message's pushType. Types 1, 2 and -1 are room-entry lines, 15 is a fixed notice, and
 * every other type is a user comment, with 16 shown as a gift send. Rows are read from the `list`
 * constructor argument by position and cast to JPushBean. Click listeners and the bubble
 * background callback get the adapter and the bean, so they can act after binding has finished.
 */
package prilenix.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.getPhotoPathByUrl
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import prilenix.hzy.app.R

/**
 * `list` is the source that both overrides index by position, and each element is cast to
 * JPushBean, so a non-JPushBean element throws ClassCastException. dp4, dp6 and dp56 are passed
 * straight to setPadding, so they must already be pixel values.
 */
class MainCommentAdapter(
        val fragment: ChatRoomFragment, val list: ArrayList<*>, val dp4: Int, val dp6: Int,
        val dp56: Int,
        layoutId: Int, data: MutableList<JPushBean>) : BaseRecyclerAdapter<JPushBean>(layoutId, data) {

    /**
     * Both overrides below act only when the holder is a MainViewHolder, and this factory is what
     * ensures that.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    /**
     * adapterPosition can be -1 (RecyclerView.NO_POSITION) when the holder is not bound, so the
     * range check keeps the list lookup in bounds.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is MainViewHolder) {
            val p = holder.adapterPosition
            LogUtil.show("holder.adapterPosition:$p", "onViewAttachedToWindow")
            if (p >= 0 && p < list.size) {
                val bean = list[p] as JPushBean
                bean.pushType
            }
        }
    }

    /**
     * `position` indexes `list` without a bounds check, so the adapter's item count must not
     * exceed list.size.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val view = holder.itemView
            val bean = list[position] as JPushBean
            // Rows are recycled, so all three layouts are hidden first and the branch below shows
            // exactly one of them.
            view.findViewById<FrameLayout>(R.id.putongliaotian_layout).visibility = View.GONE
            view.findViewById<FrameLayout>(R.id.tongzhixiaoxi_layout).visibility = View.GONE
            view.findViewById<FrameLayout>(R.id.jinrufangjian_layout).visibility = View.GONE
            if (bean.pushType == 1 || bean.pushType == 2 || bean.pushType == -1) {//进入房间
                view.findViewById<FrameLayout>(R.id.jinrufangjian_layout).visibility = View.VISIBLE
                // Only types 1 and 2 read the sender's badges. Type -1 always hides both badge
                // images.
                if (bean.pushType == 1 || bean.pushType == 2) {
                    // A badge shows only when its info object is non-null and its url is
                    // non-empty. Otherwise it is set to GONE, so a recycled row never keeps an
                    // earlier sender's badge.
                    if (bean.details.sendUserInfo.titleNobilityIcoInfo != null && !bean.details.sendUserInfo.titleNobilityIcoInfo.currentIcoUrl.isNullOrEmpty()) {
                        view.findViewById<ImageView>(R.id.juewei_tip_img_comment_jrfj).visibility = View.VISIBLE
                        view.findViewById<ImageView>(R.id.juewei_tip_img_comment_jrfj).setImageURL(bean.details.sendUserInfo.titleNobilityIcoInfo.currentIcoUrl)
                    } else {
                        view.findViewById<ImageView>(R.id.juewei_tip_img_comment_jrfj).visibility = View.GONE
                    }
                    if (bean.details.sendUserInfo.vipInfo != null && !bean.details.sendUserInfo.vipInfo.icoUrl.isNullOrEmpty()) {
                        view.findViewById<ImageView>(R.id.huiyuan_tip_img_comment_jrfj).visibility = View.VISIBLE
                        view.findViewById<ImageView>(R.id.huiyuan_tip_img_comment_jrfj).setImageURL(bean.details.sendUserInfo.vipInfo.icoUrl)
                    } else {
                        view.findViewById<ImageView>(R.id.huiyuan_tip_img_comment_jrfj).visibility = View.GONE
                    }
                } else {
                    view.findViewById<ImageView>(R.id.juewei_tip_img_comment_jrfj).visibility = View.GONE
                    view.findViewById<ImageView>(R.id.huiyuan_tip_img_comment_jrfj).visibility = View.GONE
                }

                view.findViewById<TextViewApp>(R.id.content_text_jrfj_comment).text = bean.content
                // The listener is set again on every bind, which replaces the one left from the
                // row's previous bean.
                view.findViewById<FrameLayout>(R.id.jinrufangjian_layout)
                        .setOnClickListener(CommentUserInfoClickListener(this, bean))
            } else if (bean.pushType == 15) {//通知
                view.findViewById<FrameLayout>(R.id.tongzhixiaoxi_layout).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.tongzhi_tip_img_comment).setImageResource(R.drawable.yyf_dm_tongzhi)
                //[公告] 固定的
                view.findViewById<TextViewApp>(R.id.name_text_tz_comment).text = "公告"
                view.findViewById<TextViewApp>(R.id.content_text_tz_comment).text = bean.content
            } else {//评论
                view.findViewById<FrameLayout>(R.id.putongliaotian_layout).visibility = View.VISIBLE
                view.findViewById<CircleImageView>(R.id.header_icon_img_ptxx_comment)
                        .setCircleImageUrl(bean.details.sendUserInfo.headIcon)
                // A null bubbleInfo or an empty bubble url gives the default dark rounded
                // background. With a url, the row shows the background from its previous bind
                // until the callback replaces it.
                if (bean.details.sendUserInfo.bubbleInfo != null) {
                    if (bean.details.sendUserInfo.bubbleInfo.url.isNullOrEmpty()) {
                        view.findViewById<FrameLayout>(R.id.putongliaotian_layout)
                                .setBackgroundResource(R.drawable.corner_small_dp12_black_alpha80)
                    } else {
                        // With a non-empty bubble url, the background is applied later by
                        // CommentBackgroundPhotoCallback rather than during this bind.
                        getPhotoPathByUrl(fragment.mContext, bean.details.sendUserInfo.bubbleInfo.url, CommentBackgroundPhotoCallback(view, this, bean))
                    }
                } else {
                    view.findViewById<FrameLayout>(R.id.putongliaotian_layout)
                            .setBackgroundResource(R.drawable.corner_small_dp12_black_alpha80)
                }
                // These are the same non-null and non-empty checks as on the entry row, applied to
                // the comment layout's own badge views.
                if (bean.details.sendUserInfo.titleNobilityIcoInfo != null && !bean.details.sendUserInfo.titleNobilityIcoInfo.currentIcoUrl.isNullOrEmpty()) {
                    view.findViewById<ImageView>(R.id.juewei_tip_img_comment).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.juewei_tip_img_comment).setImageURL(bean.details.sendUserInfo.titleNobilityIcoInfo.currentIcoUrl)
                } else {
                    view.findViewById<ImageView>(R.id.juewei_tip_img_comment).visibility = View.GONE
                }
                if (bean.details.sendUserInfo.vipInfo != null && !bean.details.sendUserInfo.vipInfo.icoUrl.isNullOrEmpty()) {
                    view.findViewById<ImageView>(R.id.huiyuan_tip_img_comment).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.huiyuan_tip_img_comment).setImageURL(bean.details.sendUserInfo.vipInfo.icoUrl)
                } else {
                    view.findViewById<ImageView>(R.id.huiyuan_tip_img_comment).visibility = View.GONE
                }
                view.findViewById<TextViewApp>(R.id.name_text_ptxx_comment).text = bean.details.sendUserInfo.nickname
                // The title image always gets the fixed drawable but stays GONE on every path.
                view.findViewById<ImageView>(R.id.chenghao_tip_img_ptxx_comment).visibility = View.GONE
                view.findViewById<ImageView>(R.id.chenghao_tip_img_ptxx_comment).setImageURL(R.drawable.yh_chenhao)
                // For a gift (16), the right padding dp56 leaves room beside the text for the gift
                // image layout. Every other type removes that padding and hides the layout, again
                // because rows are recycled.
                if (bean.pushType == 16) {
                    view.findViewById<TextViewApp>(R.id.content_text_ptxx_comment).setPadding(dp4, dp6, dp56, 0)
                    view.findViewById<LinearLayout>(R.id.gif_image_layout).visibility = View.VISIBLE
                    // For example, recipient "A" and gift "B" build "送给A：B". The text is then
                    // passed to putStrSearch with "送给" and color_f09.
                    val str = "送给${bean.details.toUserInfo.nickname}：${bean.details.giftInfo.name}"
                    view.findViewById<TextViewApp>(R.id.content_text_ptxx_comment).text =
                            AppUtil.putStrSearch(fragment.mContext, "送给", str, R.color.color_f09)
                    view.findViewById<ImageView>(R.id.gift_img_comment).setImageURL(bean.details.giftInfo.url)
                    // num is clamped to at least 1. A num of 0 or a negative num shows "X1", and a
                    // num of 3 shows "X3".
                    view.findViewById<TextViewApp>(R.id.gift_num_text_comment).text = "X${Math.max(1, bean.details.num)}"
                } else {
                    view.findViewById<LinearLayout>(R.id.gif_image_layout).visibility = View.GONE
                    view.findViewById<TextViewApp>(R.id.content_text_ptxx_comment).setPadding(dp4, dp6, 0, 0)
                    //普通聊天
                    val jPushBean = AppUtil.getJpushBean(bean.content)
                    if (jPushBean != null) {
                        // With a mention, the text is built from "@nickname" and the inner
                        // content, where a null inner content becomes "". Without a mention, the
                        // outer raw content is shown, not the inner content.
                        if (jPushBean.ateUserInfo != null) {
                            val str1 = "@${jPushBean.ateUserInfo.nickname}"
                            val str2 = jPushBean.content ?: ""
                            view.findViewById<TextViewApp>(R.id.content_text_ptxx_comment).text =
                                    AppUtil.putStrSearch(fragment.mContext, str1, str2, R.color.main_color)
                        } else {
                            view.findViewById<TextViewApp>(R.id.content_text_ptxx_comment).text =
                                    bean.content
                        }
                    } else {
                        view.findViewById<TextViewApp>(R.id.content_text_ptxx_comment).text = bean.content
                    }
                }
                // Tapping the avatar and tapping the rest of the row go to different listeners,
                // each bound to this bean. Both are replaced on every bind.
                view.findViewById<CircleImageView>(R.id.header_icon_img_ptxx_comment)
                        .setOnClickListener(CommentUserCardClickListener(this, bean))
                view.findViewById<FrameLayout>(R.id.putongliaotian_layout)
                        .setOnClickListener(CommentReplyClickListener(this, bean))
            }
        }
    }
}
