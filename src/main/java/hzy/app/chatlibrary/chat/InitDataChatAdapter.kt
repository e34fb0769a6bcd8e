/*
 * Binds the chat messages in chatList to RecyclerView rows, picking a layout for each message by
 * who sent it and what kind of message it is. getItemViewType maps the sender (the current user,
 * another user, or the system id -999) and msgType to a view type, and for msgType 5 it parses the
 * content into chatInfoExtBean and stores it on the bean. initView resets the reused row, fills
 * the parts that several layouts share (avatar and frame, names, time separator, read tips and
 * send status), then switches on the same view type for the type-specific part, reading the stored
 * extension. Photo and video rows whose width is still unknown start a background size lookup,
 * which writes the size onto the bean and posts a RefreshRowTask to rebind the row. Long-press,
 * status icons and photo or video taps are passed to the owning ChatRecyclerDataCustom.
 */
package hzy.app.chatlibrary.chat

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.opensource.svgaplayer.SVGAImageView

import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.chatlibrary.view.Star
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.toSumTime2
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLGif
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import kotlin.math.abs

/**
 * The same chatList reference is passed to ChatRecyclerAdapterCustom, so this class and the
 * superclass read the same rows. maxWidth and maxHeight cap the photo and video sizes, radius
 * rounds the room-invite avatar and dp6 rounds video thumbnails. The itemViewType arguments go
 * only to the superclass; getItemViewType here returns its own literal numbers.
 */
class InitDataChatAdapter (private val owner: ChatRecyclerDataCustom, private val chatList: ArrayList<ChatInfoBean>, val chatActivity: BaseActivity, val listener: ChatRecyclerDataCustom.ChatDataListener, val isGroup: Boolean, val eventType: String, private val conversationId:String ,
                           private val maxWidth: Int, private val maxHeight: Int, private val defaultWidth: Int, private val mediaManager: MediaManager,
                           private val radius:Int, private val dp6:Int, itemViewTypeTip:Int, itemViewTypeText_left: Int,
                           itemViewTypeText_right: Int, itemViewTypePhoto_left:Int, itemViewTypePhoto_right:Int, itemViewTypeVoice_left:Int, itemViewTypeVoice_right:Int, itemViewTypeVod_left:Int,
                           itemViewTypeVod_right: Int, itemViewTypeText_mingpian_left: Int, itemViewTypeText_mingpian_right:Int, itemViewTypeText_zixun_left:Int, itemViewTypeText_zixun_right:Int,
                           itemViewTypeGift_left:Int, itemViewTypeGift_right:Int, itemViewTypeGift_left_baoxiang:Int,
                           itemViewTypeGift_right_baoxiang:Int, itemViewTypeText_jineng_left:Int, itemViewTypeText_jineng_right:Int,
                           itemViewTypeText_yaoqing_room_left:Int, itemViewTypeText_yaoqing_room_right:Int, view_loading:Int) : ChatRecyclerAdapterCustom(itemViewTypeTip,itemViewTypeText_left,itemViewTypeText_right, itemViewTypePhoto_left,
    itemViewTypePhoto_right,itemViewTypeVoice_left,itemViewTypeVoice_right,itemViewTypeVod_left,itemViewTypeVod_right,itemViewTypeText_mingpian_left,itemViewTypeText_mingpian_right,itemViewTypeText_zixun_left,
    itemViewTypeText_zixun_right,itemViewTypeGift_left,itemViewTypeGift_right,itemViewTypeGift_left_baoxiang,itemViewTypeGift_right_baoxiang,itemViewTypeText_jineng_left,
    itemViewTypeText_jineng_right,itemViewTypeText_yaoqing_room_left,itemViewTypeText_yaoqing_room_right,view_loading, chatList) {

    // Own messages get the odd number of each pair (3, 5, 7, 9, 11, 19, 21, 23) and other senders
    // the even one (2, 4, 6, 8, 10, 18, 20, 22), while 1 is the tip row for both sides. A message
    // with null or empty content skips every typed branch and becomes plain text (3 or 2).
    // Example: another user's message with msgType 2 and non-empty content returns 4, and an own
    // one returns 5.
    override fun getItemViewType(position: Int): Int {
        val chatInfoBean = chatList[position]
        // Sender id -999 marks a system tip. It is checked before the sender comparison, so such a
        // message is a tip whatever its msgType.
        if (chatInfoBean.sendUserId.toString() == "-999") {
            return 1 //提示消息
        }
        // Both ids go through toString() before comparing, so the match does not depend on the
        // types the two ids are held in.
        if (chatInfoBean.sendUserId.toString() == getUserId(chatActivity).toString()) {
            // For own messages, msgType 4 is a voice row (7), 3 goes to initView's fallback video
            // branch (9), 2 is a photo (5), and 6 or 7 are shown as tips.
            if (chatInfoBean.content?.isNotEmpty()==true&&chatInfoBean.msgType==4) {
                return 7
            } else if (chatInfoBean.content?.isNotEmpty()==true&&chatInfoBean.msgType==3) {
                return 9
            } else if (chatInfoBean.content?.isNotEmpty()==true&&chatInfoBean.msgType==2) {
                return 5
            }else if (chatInfoBean.content?.isNotEmpty()==true&&(chatInfoBean.msgType==6||chatInfoBean.msgType==7)) {
                return 1
            }else if(chatInfoBean.content?.isNotEmpty()==true&&chatInfoBean.msgType==5){
                // Side effect: the parsed extension is stored on the bean. initView's gift branch
                // reads chatInfoExtBean and giftInfo without a null check and relies on this
                // assignment, which also runs when initView calls getItemViewType itself.
                chatInfoBean.chatInfoExtBean= AppUtil.getChatExtBean(chatInfoBean.content)
                // The extension checks run in a fixed order: addressInfo wins over giftInfo, which
                // wins over a skill (ext msgType 2) and a room invite (ext msgType 3), and ext
                // msgType 1 becomes a tip. If parsing gives null or no case matches, the message
                // drops to the text row below.
                if(chatInfoBean.chatInfoExtBean!=null){
                    if(chatInfoBean.chatInfoExtBean.addressInfo!=null){
                        return 11
                    }else  if(chatInfoBean.chatInfoExtBean.giftInfo!=null){
                        return 19
                    }else  if(chatInfoBean.chatInfoExtBean.msgType==2&&chatInfoBean.chatInfoExtBean.jinengInfo!=null){
                        return 21
                    }else  if(chatInfoBean.chatInfoExtBean.msgType==3&&chatInfoBean.chatInfoExtBean.chatRoomInfo!=null){
                        return 23
                    }else  if(chatInfoBean.chatInfoExtBean.msgType==1) {
                        return 1
                    }
                }
            }
            // Default for own messages: text, including msgType 5 messages whose extension matched
            // no case.
            return 3
        } else {
            // Same mapping for other senders, with each result one less than the own-message
            // value.
            if (chatInfoBean.content?.isNotEmpty()==true&&chatInfoBean.msgType==4) {
                return 6
            } else if (chatInfoBean.content?.isNotEmpty()==true&&chatInfoBean.msgType==3) {
                return 8
            } else if (chatInfoBean.content?.isNotEmpty()==true&&chatInfoBean.msgType==2) {
                return 4
            } else if (chatInfoBean.content?.isNotEmpty()==true&&(chatInfoBean.msgType==6||chatInfoBean.msgType==7)) {
                return 1
            }else if(chatInfoBean.content?.isNotEmpty()==true&&chatInfoBean.msgType==5){
                // Same parse-and-store as in the own-message branch, so initView finds the
                // extension on the bean.
                chatInfoBean.chatInfoExtBean= AppUtil.getChatExtBean(chatInfoBean.content)
                if(chatInfoBean.chatInfoExtBean!=null ){
                    if(chatInfoBean.chatInfoExtBean.addressInfo!=null){
                        return 10
                    }else  if(chatInfoBean.chatInfoExtBean.giftInfo!=null){
                        return 18
                    }else  if(chatInfoBean.chatInfoExtBean.msgType==2&&chatInfoBean.chatInfoExtBean.jinengInfo!=null){
                        return 20
                    }else  if(chatInfoBean.chatInfoExtBean.msgType==3&&chatInfoBean.chatInfoExtBean.chatRoomInfo!=null){
                        return 22
                    }else if(chatInfoBean.chatInfoExtBean.msgType==1) {
                        return 1
                    }
                }
            }
            // Default for other senders: text.
            return 2
        }
    }

    // Every view type uses the same MainViewHolder. The differences are in the layout the view
    // holds, which initView probes with findViewById.
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    // Binds one row in a fixed order: visibilities are reset first, then the parts shared by
    // several layouts, then the part chosen by getItemViewType. Shared parts sit behind
    // findViewById null checks because each layout contains only some of those ids. Holders that
    // are not MainViewHolder are left untouched.
    override fun initView(holder:  RecyclerView.ViewHolder, position: Int) {
        if(holder is MainViewHolder){
            val chatInfoBean = chatList[position]
            val view = holder.itemView
            // Rows are reused, so each known root layout is made visible again before binding. The
            // ?. call skips ids that the current layout lacks.
            view.findViewById<LinearLayout>(R.id.root_layout_tip_final)?.visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.root_layout_text_left_final)?.visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.root_layout_text_right_final)?.visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.root_layout_photo_left_final)?.visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.root_layout_photo_right_final)?.visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.root_layout_voice_left_final)?.visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.root_layout_voice_right_final)?.visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.root_layout_vod_right_final)?.visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.root_layout_vod_left_final)?.visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.root_layout_location_left_final)?.visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.root_layout_location_right_final)?.visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.root_layout_text_mingpian_left_final)?.visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.root_layout_text_mingpian_right_final)?.visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.root_layout_text_zixun_left_final)?.visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.root_layout_text_zixun_right_final)?.visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.root_layout_gift_right_final)?.visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.root_layout_gift_left_final)?.visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.root_layout_gift_right_final_baoxiang)?.visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.root_layout_gift_left_final_baoxiang)?.visibility = View.VISIBLE
            view.findViewById<TextViewApp>(R.id.name_text_chat_final_left)?.visibility = View.VISIBLE
            view.findViewById<TextViewApp>(R.id.name_text_chat_final_right)?.visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.root_layout_text_jineng_left_final)?.visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.root_layout_text_jineng_right_final)?.visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.root_layout_yaoqing_room_left_final)?.visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.root_layout_yaoqing_room_right_final)?.visibility = View.VISIBLE
            //头像及头像框
            if ( view.findViewById<CircleImageView>(R.id.url_image_head_chat)!=null) {
                // With an avatar frame, the frame animation is loaded into the SVGA view over the
                // avatar. Without one, any animation left from the row's previous message is
                // stopped and the view is set INVISIBLE, which keeps its space in the layout.
                if (chatInfoBean.avatarFrameInfo != null) {
                    AppUtil.loadGiftAnimation(
                        chatActivity,
                        chatInfoBean.avatarFrameInfo.gifUrl,
                        "",
                        view.findViewById(R.id.url_image_head_chat_txk_person)
                    )
                    view.findViewById<SVGAImageView>(R.id.url_image_head_chat_txk_person)
                        .visibility = View.VISIBLE
                }else{
                    view.findViewById<SVGAImageView>(R.id.url_image_head_chat_txk_person).stopAnimation(true)
                    view.findViewById<SVGAImageView>(R.id.url_image_head_chat_txk_person).visibility = View.INVISIBLE
                }
                // A null or empty head icon URL shows the default avatar drawable directly;
                // otherwise the same drawable is the placeholder while the URL loads.
                if (chatInfoBean.sendUserHeadIcon.isNullOrEmpty()) {
                    view.findViewById<CircleImageView>(R.id.url_image_head_chat)
                        .setCircleImageUrl(R.drawable.morentouxiang_update)
                } else {
                    view.findViewById<CircleImageView>(R.id.url_image_head_chat).setCircleImageUrl(
                        chatInfoBean.sendUserHeadIcon,
                        R.drawable.morentouxiang_update
                    )
                }
                // The listener captures this bean, so a reused row opens the profile of the
                // message it currently shows.
                view.findViewById<CircleImageView>(R.id.url_image_head_chat)
                    .setOnClickListener(HeadIconClickListener(chatInfoBean))
            }
            if (view.findViewById<TextViewApp>(R.id.name_text_chat_final_left)!=null) {
                // The nickname falls back to the app name when it is null or empty. The right-hand
                // name below uses the same fallback.
                var userName: String
                if (chatInfoBean.sendUserNickname.isNullOrEmpty()) {
                    userName = chatActivity.resources.getString(R.string.app_name)
                } else {
                    userName = chatInfoBean.sendUserNickname
                }
                view.findViewById<TextViewApp>(R.id.name_text_chat_final_left).text = userName
                // The left name bar is shown only for another user's message in a group chat. Own
                // messages and one-to-one chats hide it.
                if (chatInfoBean.sendUserId.toString() == getUserId(chatActivity).toString()) {
                    view.findViewById<LinearLayout>(R.id.name_text_chat_layout_left)
                        .visibility = View.GONE
                } else {
                    if (isGroup) {
                        view.findViewById<LinearLayout>(R.id.name_text_chat_layout_left)
                            .visibility = View.VISIBLE
                    } else {
                        view.findViewById<LinearLayout>(R.id.name_text_chat_layout_left)
                            .visibility = View.GONE
                    }
                }
            }
            if (view.findViewById<TextViewApp>(R.id.name_text_chat_final_right)!=null) {
                var userName: String
                if (chatInfoBean.sendUserNickname.isNullOrEmpty()) {
                    userName = chatActivity.resources.getString(R.string.app_name)
                } else {
                    userName = chatInfoBean.sendUserNickname
                }
                view.findViewById<TextViewApp>(R.id.name_text_chat_final_right).text = userName
                // Mirror of the left case: the right name bar is shown only for the current user's
                // own message in a group chat.
                if (chatInfoBean.sendUserId.toString() == getUserId(chatActivity).toString()) {
                    if (isGroup) {
                        view.findViewById<LinearLayout>(R.id.name_text_chat_layout_right)
                            .visibility = View.VISIBLE
                    } else {
                        view.findViewById<LinearLayout>(R.id.name_text_chat_layout_right)
                            .visibility = View.GONE
                    }
                } else {
                    view.findViewById<LinearLayout>(R.id.name_text_chat_layout_right)
                        .visibility = View.GONE
                }
            }

            if (view.findViewById<TextViewApp>(R.id.time_text_chat)!=null) {
                // The text is always set from the parsed send time, so the visibility rules below
                // alone decide whether it appears.
                view.findViewById<TextViewApp>(R.id.time_text_chat).text = toSumTime2(timToLong(chatInfoBean.sendTime))
                // The first row always shows its time. Later rows show it only when more than
                // three minutes (180000 ms) lie between this message and the one above. Example:
                // previous at 10:00:00 and this at 10:02:59 gives 179000 ms and hides it, while
                // 10:03:01 gives 181000 ms and shows it. abs gives the same result whatever order
                // the two times are in.
                if (position == 0) {
                    view.findViewById<TextViewApp>(R.id.time_text_chat).visibility = View.VISIBLE
                } else {
                    val premessage = chatList[position - 1]
                    val time = abs(AppUtilJava.getTimeLong(chatInfoBean.sendTime) - AppUtilJava.getTimeLong(premessage.sendTime))
                    if (time > 1000 * 60 * 3) {
                        view.findViewById<TextViewApp>(R.id.time_text_chat).visibility = View.VISIBLE
                    } else {
                        view.findViewById<TextViewApp>(R.id.time_text_chat).visibility = View.GONE
                    }
                }
                // This check runs last, so an empty or unparsable time (0 or less) hides the label
                // even on the first row or after a long gap.
                if (AppUtilJava.getTimeLong(chatInfoBean.sendTime) <= 0) {//当时间是空的时候，没有必要显示出来。
                    view.findViewById<TextViewApp>(R.id.time_text_chat).visibility = View.GONE
                }
            }
            // Read tips are always hidden here. Their text still follows isRead, and any non-zero
            // value counts as read.
            if (view.findViewById<TextViewApp>(R.id.isread_tip_chat_left)!=null) {
                view.findViewById<TextViewApp>(R.id.isread_tip_chat_left).visibility = View.GONE
                view.findViewById<TextViewApp>(R.id.isread_tip_chat_left).text =
                    chatActivity.getString(if (chatInfoBean.isRead != 0) R.string.chat_yidu else R.string.chat_weidu)
            }
            if (view.findViewById<TextViewApp>(R.id.isread_tip_chat_right)!=null) {
                view.findViewById<TextViewApp>(R.id.isread_tip_chat_right).visibility = View.GONE
                view.findViewById<TextViewApp>(R.id.isread_tip_chat_right).text = chatActivity.getString(if (chatInfoBean.isRead != 0) R.string.chat_yidu else R.string.chat_weidu)
            }
            // Maps messageStatus to an icon: 1 gives the failure icon, 2 the loading animation,
            // and any other value 0 for none. It is stored on the bean before dealMessageStatus is
            // called, so that call already sees it.
            chatInfoBean.imgResources =if (chatInfoBean.messageStatus == 1) R.drawable.ic_chat_fail else if (chatInfoBean.messageStatus == 2) R.drawable.anim_chat_loading else 0

            // The status button is looked up only by the right-hand id. Where the layout lacks it,
            // null is passed.
            owner.dealMessageStatus(chatActivity,view.findViewById<ImageButton>(R.id.fail_tip_imgbtn_chat_right),chatInfoBean,position,listener)

            // Calls getItemViewType again, which re-parses msgType 5 content and stores the
            // extension, so the branches below see the current chatInfoExtBean.
            when (getItemViewType(position)) {
                // Tip rows show the raw content, or an empty string when content is null.
                1 -> { //提示
                    view.findViewById<TextViewApp>(R.id.tip_text_chat).text = chatInfoBean.content ?: ""
                }
                2 -> { //文字
                    // The movement method is cleared first so a reused view does not carry the
                    // previous row's setting. AppUtil.putUrlClick then builds the shown text from
                    // content, with links in url_color.
                    view.findViewById<TextViewApp>(R.id.content_text_chat_left).movementMethod = null
                    val content = chatInfoBean.content ?: ""
                    view.findViewById<TextViewApp>(R.id.content_text_chat_left).text = AppUtil.putUrlClick(view.findViewById<TextViewApp>(R.id.content_text_chat_left), chatActivity, content, R.color.url_color, eventType)
                    // The last argument is true for another user's message and false for an own
                    // one, matching the left and right layouts.
                    owner.dealLongClickListener(chatActivity, conversationId, view.findViewById<TextViewApp>(R.id.content_text_chat_left), chatInfoBean, chatList, holder, true)
                }
                3 -> { //自己文字
                    view.findViewById<TextViewApp>(R.id.content_text_chat_right).movementMethod = null
                    val content = chatInfoBean.content ?: ""
                    // Own text passes white as the link colour for the right-hand bubble.
                    view.findViewById<TextViewApp>(R.id.content_text_chat_right).text = AppUtil.putUrlClick(view.findViewById<TextViewApp>(R.id.content_text_chat_right), chatActivity, content, R.color.white, eventType)
                    owner.dealLongClickListener(chatActivity, conversationId, view.findViewById<TextViewApp>(R.id.content_text_chat_right), chatInfoBean, chatList, holder, false)
                }
                4, 5 -> { //图片
                    // The side flag comes from the sender, not the view type, and gives true for
                    // type 4 and false for type 5.
                    owner.dealLongClickListener(chatActivity, conversationId,  view.findViewById<ImageView>(R.id.photo_chat), chatInfoBean, chatList, holder, !(chatInfoBean.sendUserId.toString() == getUserId(chatActivity).toString()))
                    // Width is the image width capped at maxWidth, and height is always maxHeight.
                    // Example with maxWidth 600: an image 400 wide gives 400, and one 1200 wide
                    // gives 600. While widthImg is still 0, the width stays 0 until the lookup
                    // below finishes.
                    chatInfoBean.itemWidth = Math.min(maxWidth, chatInfoBean.widthImg)
                    chatInfoBean.itemHeight = maxHeight
                    if (chatInfoBean.widthImg == 0) {
                        // The size lookup runs off the main thread. PhotoSizeTask stores the size
                        // on the bean and posts a rebind, and once widthImg is non-zero later
                        // binds skip this lookup.
                        ExecutorObj.newExecutorService().execute(PhotoSizeTask(view,chatInfoBean,position,holder))
                    }
                    // The size is applied before the load starts, so the row has its height before
                    // the image arrives.
                    viewSetLayoutParamsWh(view.findViewById<ImageView>(R.id.photo_chat), chatInfoBean.itemWidth, chatInfoBean.itemHeight)
                    view.findViewById<ImageView>(R.id.photo_chat).setImageURLGif(chatInfoBean.content, false, R.drawable.default_placeholder)
                    view.findViewById<ImageView>(R.id.photo_chat).setOnClickListener (PhotoClickListener(view,chatInfoBean,position,holder))
                }
                6 -> {  //语音
                    // Voice content is parsed into an extension. If parsing gives null, a new
                    // extension takes the raw content, and its seconds keep ChatInfoExtBean's
                    // default.
                    chatInfoBean.chatInfoExtBean = AppUtil.getChatExtBean(chatInfoBean.content)
                    if (chatInfoBean.chatInfoExtBean == null) {
                        chatInfoBean.chatInfoExtBean =ChatInfoExtBean()
                        chatInfoBean.chatInfoExtBean.content =chatInfoBean.content
                    }
                    view.findViewById<TextViewApp>(R.id.voice_time_text_chat_left).text =chatInfoBean.chatInfoExtBean.seconds.toString() + "″"
                    // The icon background and the hidden unread dot are set on every bind, so a
                    // reused view shows this message's state.
                    view.findViewById<View>(R.id.voice_view_chat_left).setBackgroundResource(R.drawable.v_anim3_left)
                    view.findViewById<View>(R.id.voice_unread_tip_chat_left).visibility =View.INVISIBLE
                    // measure(0, 0) measures with unspecified width and height and gives the
                    // layout's natural width. StringUtil.getRecorderViewWidth then derives the
                    // bubble width from that width and the clip length in seconds.
                    view.findViewById<LinearLayout>(R.id.voice_layout_chat_left).measure(0,0)
                    viewSetLayoutParamsWh(view.findViewById(R.id.voice_layout_chat_left),
                        StringUtil.getRecorderViewWidth(chatActivity, view.findViewById<LinearLayout>(R.id.voice_layout_chat_left).measuredWidth, chatInfoBean.chatInfoExtBean.seconds), ViewGroup.LayoutParams.WRAP_CONTENT)

                    // The long-press and click listeners are set anew on each bind because the
                    // view may be reused for another message.
                    owner.dealLongClickListener(chatActivity, conversationId,  view.findViewById<LinearLayout>(R.id.voice_layout_chat_left), chatInfoBean, chatList, holder, true)
                    //添加点击事件-start
                    view.findViewById<LinearLayout>(R.id.voice_layout_chat_left).setOnClickListener(VoiceLeftClickListener(view,chatInfoBean,position,holder))
                    //添加点击事件-end
                }
                // Mirror of the left voice branch for own messages, without the unread-dot step.
                7-> {  //自己语音
                    chatInfoBean.chatInfoExtBean = AppUtil.getChatExtBean(chatInfoBean.content)
                    if (chatInfoBean.chatInfoExtBean == null) {
                        chatInfoBean.chatInfoExtBean =ChatInfoExtBean()
                        chatInfoBean.chatInfoExtBean.content =chatInfoBean.content
                    }
                    view.findViewById<View>(R.id.voice_view_chat_right).setBackgroundResource(R.drawable.v_anim3)
                    view.findViewById<TextViewApp>(R.id.voice_time_text_chat_right).text =chatInfoBean.chatInfoExtBean.seconds.toString() + "″"
                    view.findViewById<LinearLayout>(R.id.voice_layout_chat_right).measure(0,0)
                    viewSetLayoutParamsWh(view.findViewById(R.id.voice_layout_chat_right),
                        StringUtil.getRecorderViewWidth(chatActivity, view.findViewById<LinearLayout>(R.id.voice_layout_chat_right).measuredWidth, chatInfoBean.chatInfoExtBean.seconds), ViewGroup.LayoutParams.WRAP_CONTENT)

                    owner.dealLongClickListener(chatActivity, conversationId,  view.findViewById<LinearLayout>(R.id.voice_layout_chat_right), chatInfoBean, chatList, holder, false)
                    //添加点击事件-start
                    view.findViewById<LinearLayout>(R.id.voice_layout_chat_right).setOnClickListener(VoiceRightClickListener(view,chatInfoBean,position,holder))
                    //添加点击事件-end
                }
                // Location rows are types 10 and 11, which getItemViewType gives only when
                // addressInfo was present.
                10, 11 -> { //位置
                    // Uses the extension stored by getItemViewType. If it or its addressInfo is
                    // missing, both lines show the unknown-place string.
                    if(chatInfoBean.chatInfoExtBean!=null&&chatInfoBean.chatInfoExtBean.addressInfo!=null){
                        view.findViewById<TextViewApp>(R.id.location_chat_name).text =chatInfoBean.chatInfoExtBean.addressInfo.addressName
                        view.findViewById<TextViewApp>(R.id.location_chat_address).text =chatInfoBean.chatInfoExtBean.addressInfo.address
                    }else{
                        view.findViewById<TextViewApp>(R.id.location_chat_name).text =chatActivity.getString(R.string.chat_weizhi_weizhi)
                        view.findViewById<TextViewApp>(R.id.location_chat_address).text =chatActivity.getString(R.string.chat_weizhi_weizhi)
                    }
                    //添加点击事件-start
                    view.findViewById<LinearLayout>(R.id.location_chat_root_layout).setOnClickListener(LocationClickListener(chatInfoBean))
                }
                12 -> {//名片
                }
                13 -> {//自己名片
                }
                14 -> {//资讯
                }
                15 -> {//自己资讯
                }
                18,19->{//宝箱礼物
                    // leftFlag is true for type 18, which getItemViewType gives to gifts from
                    // other users.
                    val leftFlag =getItemViewType(position)==18
                    // Reads chatInfoExtBean and giftInfo without a null check. It relies on
                    // getItemViewType returning 18 or 19 only when both were present.
                    view.findViewById<ImageView>(R.id.img_photo_chat_gift_baoxiang).setImageURL(chatInfoBean.chatInfoExtBean.giftInfo.url,0)
                    // A count of zero or less is shown as 1, and the same count scales the price.
                    // Example: price 10 with num 0 gives "x1" and a formatted 10, and num 3 gives
                    // "x3" and 30.
                    val number = Math.max(1,  chatInfoBean.chatInfoExtBean.giftInfo.num)
                    view.findViewById<TextViewApp>(R.id.baoxiang_shuliang_tip_text).text ="x"+number
                    // Received gifts are worded as given to the viewer, and own gifts as sent.
                    view.findViewById<TextViewApp>(R.id.time_text_chat_gift_baoxiang).text = if(leftFlag)"送你"+number+"个"+ chatInfoBean.chatInfoExtBean.giftInfo.name +"，希望你喜欢" else "送了"+number+"个"+chatInfoBean.chatInfoExtBean.giftInfo.name

                    view.findViewById<TextViewApp>(R.id.price_text_chat_gift_baoxiang).text =AppUtil.formatPrice(chatInfoBean.chatInfoExtBean.giftInfo.price*number)
                    // giftCategoryId picks the reward wording for categories 1, 2 and 3. The
                    // reward line is shown only when toUserGetPrice is above 0 and the gift was
                    // received. Any other category clears and hides it.
                    when(chatInfoBean.chatInfoExtBean.giftInfo.giftCategoryId){
                        1->{
                            view.findViewById<TextViewApp>(R.id.meili_jingyan_tip_text).text ="恭喜您，获得"+AppUtil.formatPrice(chatInfoBean.chatInfoExtBean.giftInfo.toUserGetPrice)+"金条"
                            view.findViewById<TextViewApp>(R.id.meili_jingyan_tip_text).visibility =  if(chatInfoBean.chatInfoExtBean.giftInfo.toUserGetPrice>0&&leftFlag) View.VISIBLE else View.GONE
                        }
                        2-> {
                            view.findViewById<TextViewApp>(R.id.meili_jingyan_tip_text).text ="恭喜您，获得"+AppUtil.formatPrice(chatInfoBean.chatInfoExtBean.giftInfo.toUserGetPrice)+"钻石"
                            view.findViewById<TextViewApp>(R.id.meili_jingyan_tip_text).visibility =  if(chatInfoBean.chatInfoExtBean.giftInfo.toUserGetPrice>0&&leftFlag) View.VISIBLE else View.GONE
                        }
                        // Category 3 uses the same unit as category 2 but with "opened" wording.
                        // Category 1 names its reward in 金条.
                        3->{
                            view.findViewById<TextViewApp>(R.id.meili_jingyan_tip_text).text ="恭喜您，成功开出"+AppUtil.formatPrice(chatInfoBean.chatInfoExtBean.giftInfo.toUserGetPrice)+"钻石"
                            view.findViewById<TextViewApp>(R.id.meili_jingyan_tip_text).visibility =  if(chatInfoBean.chatInfoExtBean.giftInfo.toUserGetPrice>0&&leftFlag) View.VISIBLE else View.GONE
                        }
                        else->{
                            view.findViewById<TextViewApp>(R.id.meili_jingyan_tip_text).text =""
                            view.findViewById<TextViewApp>(R.id.meili_jingyan_tip_text).visibility =  View.GONE
                        }
                    }
                }
                20,21->{//技能
                    // The branch binds only when the layout holds the skill root and the extension
                    // has jinengInfo. Otherwise the row keeps what it showed before.
                    if(view.findViewById<LinearLayout>(R.id.jineng_root_layout)!=null&&chatInfoBean.chatInfoExtBean != null&& chatInfoBean.chatInfoExtBean.jinengInfo != null){
                        // leftFlag here is true for type 21, which getItemViewType gives to the
                        // current user's own skill messages. It picks the wording of each skill's
                        // text.
                        val leftFlag =getItemViewType(position)==21
                        // skillType 1 takes the first skill branch, and any other value takes the
                        // second.
                        val skillType  =if(chatInfoBean.chatInfoExtBean.jinengInfo.skillType==1) true else false

                        if(skillType){
                            //拳打脚踢
                            view.findViewById<ImageView>(R.id.jineng_tip_img).setImageResource(R.drawable.jineng_1)
                            view.findViewById<Star>(R.id.jineng_star).setAllowTouch(false)
                            // A grade of 0 or less shows the first-tier art with no stars.
                            if(chatInfoBean.chatInfoExtBean.jinengInfo.currentSkillGradeInfo.gradeSize<=0){
                                view.findViewById<Star>(R.id.jineng_star).setBackDrawRes(R.drawable.jineng1_zihuangguan_2,R.drawable.jineng1_zihuangguan)
                                view.findViewById<Star>(R.id.jineng_star).setMark(0.0f)
                            }else{
                                // Grades cycle through 1 to 5 stars, and each block of five grades
                                // moves to the next tier art (1-5, 6-10, 11-15, 16-20, 21-25,
                                // above 25). Example: grade 12 gives 12 % 5 = 2 stars on the third
                                // tier. Grade 10 gives 0, read as 5 stars, on the second tier.
                                // Grade 31 gives 1 star on the sixth tier.
                                var starSize =chatInfoBean.chatInfoExtBean.jinengInfo.currentSkillGradeInfo.gradeSize%5
                                starSize =if(starSize==0) 5 else starSize
                                if(chatInfoBean.chatInfoExtBean.jinengInfo.currentSkillGradeInfo.gradeSize>25){
                                    view.findViewById<Star>(R.id.jineng_star).setBackDrawRes(R.drawable.jineng6_antianshi_2,R.drawable.jineng6_antianshi)
                                }else if(chatInfoBean.chatInfoExtBean.jinengInfo.currentSkillGradeInfo.gradeSize>20){
                                    view.findViewById<Star>(R.id.jineng_star).setBackDrawRes(R.drawable.jineng5_baitianshi_2,R.drawable.jineng5_baitianshi)
                                }else if(chatInfoBean.chatInfoExtBean.jinengInfo.currentSkillGradeInfo.gradeSize>15){
                                    view.findViewById<Star>(R.id.jineng_star).setBackDrawRes(R.drawable.jineng4_dunpai_2,R.drawable.jineng4_dunpai)
                                }else if(chatInfoBean.chatInfoExtBean.jinengInfo.currentSkillGradeInfo.gradeSize>10){
                                    view.findViewById<Star>(R.id.jineng_star).setBackDrawRes(R.drawable.jineng3_anhuangguan_2,R.drawable.jineng3_anhuangguan)
                                }else if(chatInfoBean.chatInfoExtBean.jinengInfo.currentSkillGradeInfo.gradeSize>5){
                                    view.findViewById<Star>(R.id.jineng_star).setBackDrawRes(R.drawable.jineng2_huanghuangguan_2,R.drawable.jineng2_huanghuangguan)
                                }else {
                                    view.findViewById<Star>(R.id.jineng_star).setBackDrawRes(R.drawable.jineng1_zihuangguan_2,R.drawable.jineng1_zihuangguan)
                                }
                                // Math.min keeps the mark at 5 or less, which the modulo step
                                // already ensures.
                                view.findViewById<Star>(R.id.jineng_star).setMark(Math.min(5.0f,starSize.toFloat()))
                            }
                            // The first skill's text names a 15-minute removal from the room,
                            // worded by leftFlag.
                            view.findViewById<TextViewApp>(R.id.content_text_jineng).text = if(leftFlag) "你向Ta使用了拳打脚踢，成功将对方踢出聊天室15分钟。" else "Ta向你使用了拳打脚踢，被踢出当前聊天室15分钟。"
                        }else{
                            //口吻生花
                            view.findViewById<ImageView>(R.id.jineng_tip_img).setImageResource(R.drawable.jineng_2_2)
                            view.findViewById<Star>(R.id.jineng_star).setAllowTouch(false)
                            // The second skill uses the same grade-to-tier and star rules as the
                            // first.
                            if(chatInfoBean.chatInfoExtBean.jinengInfo.currentSkillGradeInfo.gradeSize<=0){
                                view.findViewById<Star>(R.id.jineng_star).setBackDrawRes(R.drawable.jineng1_zihuangguan_2,R.drawable.jineng1_zihuangguan)
                                view.findViewById<Star>(R.id.jineng_star).setMark(0.0f)
                            }else{
                                var starSize =chatInfoBean.chatInfoExtBean.jinengInfo.currentSkillGradeInfo.gradeSize%5
                                starSize =if(starSize==0) 5 else starSize
                                if(chatInfoBean.chatInfoExtBean.jinengInfo.currentSkillGradeInfo.gradeSize>25){
                                    view.findViewById<Star>(R.id.jineng_star).setBackDrawRes(R.drawable.jineng6_antianshi_2,R.drawable.jineng6_antianshi)
                                }else if(chatInfoBean.chatInfoExtBean.jinengInfo.currentSkillGradeInfo.gradeSize>20){
                                    view.findViewById<Star>(R.id.jineng_star).setBackDrawRes(R.drawable.jineng5_baitianshi_2,R.drawable.jineng5_baitianshi)
                                }else if(chatInfoBean.chatInfoExtBean.jinengInfo.currentSkillGradeInfo.gradeSize>15){
                                    view.findViewById<Star>(R.id.jineng_star).setBackDrawRes(R.drawable.jineng4_dunpai_2,R.drawable.jineng4_dunpai)
                                }else if(chatInfoBean.chatInfoExtBean.jinengInfo.currentSkillGradeInfo.gradeSize>10){
                                    view.findViewById<Star>(R.id.jineng_star).setBackDrawRes(R.drawable.jineng3_anhuangguan_2,R.drawable.jineng3_anhuangguan)
                                }else if(chatInfoBean.chatInfoExtBean.jinengInfo.currentSkillGradeInfo.gradeSize>5){
                                    view.findViewById<Star>(R.id.jineng_star).setBackDrawRes(R.drawable.jineng2_huanghuangguan_2,R.drawable.jineng2_huanghuangguan)
                                }else {
                                    view.findViewById<Star>(R.id.jineng_star).setBackDrawRes(R.drawable.jineng1_zihuangguan_2,R.drawable.jineng1_zihuangguan)
                                }
                                view.findViewById<Star>(R.id.jineng_star).setMark(Math.min(5.0f,starSize.toFloat()))
                            }
                            // The second skill's text names a 5000 charm gain, worded by leftFlag.
                            view.findViewById<TextViewApp>(R.id.content_text_jineng).text = if(leftFlag) "你向Ta使用了口吻生花，对方魅力值+5000。" else "Ta向你使用了口吻生花，你的魅力值+5000。"
                        }

                        // Which button bar exists depends on the layout. The left bar holds two
                        // reply buttons for the first skill or one use button for the second. The
                        // right bar holds upgrade and repeat buttons for both skills.
                        if(view.findViewById<LinearLayout>(R.id.qiurao_baochou_left_layout)!=null){
                            view.findViewById<LinearLayout>(R.id.qiurao_baochou_left_layout).visibility =View.VISIBLE
                            // Both left buttons are set visible again for the first skill because
                            // the second skill hides one of them, and a reused view may come from
                            // either.
                            if(skillType){
                                //拳打脚踢
                                view.findViewById<TextViewApp>(R.id.qiurao_jineng_left).visibility =View.VISIBLE
                                view.findViewById<TextViewApp>(R.id.qiurao_jineng_left).text ="服了 求饶"
                                view.findViewById<TextViewApp>(R.id.qiurao_jineng_left).setOnClickListener(QiuraoClickListener(chatInfoBean))

                                view.findViewById<TextViewApp>(R.id.baochou_jineng_left).visibility =View.VISIBLE
                                view.findViewById<TextViewApp>(R.id.baochou_jineng_left).text ="不服 报仇"
                                view.findViewById<TextViewApp>(R.id.baochou_jineng_left).setOnClickListener(BaochouClickListener(chatInfoBean))
                            }else{
                                //口吻生花
                                view.findViewById<TextViewApp>(R.id.qiurao_jineng_left).visibility =View.GONE
                                view.findViewById<TextViewApp>(R.id.baochou_jineng_left).visibility =View.VISIBLE
                                view.findViewById<TextViewApp>(R.id.baochou_jineng_left).text ="向Ta使用"
                                view.findViewById<TextViewApp>(R.id.baochou_jineng_left).setOnClickListener(KouwenshenghuaUseClickListener(chatInfoBean))
                            }
                        }
                        if(view.findViewById<LinearLayout>(R.id.qiurao_baochou_right_layout)!=null){
                            view.findViewById<LinearLayout>(R.id.qiurao_baochou_right_layout).visibility =View.VISIBLE
                            // Both skills fill the right bar the same way and differ only in the
                            // listeners attached.
                            if(skillType){
                                //拳打脚踢
                                view.findViewById<TextViewApp>(R.id.qiurao_jineng_right).visibility =View.VISIBLE
                                view.findViewById<TextViewApp>(R.id.qiurao_jineng_right).text ="升级技能"
                                view.findViewById<TextViewApp>(R.id.qiurao_jineng_right).setOnClickListener(QuandajiaotiUpgradeClickListener(chatInfoBean))

                                view.findViewById<TextViewApp>(R.id.baochou_jineng_right).visibility =View.VISIBLE
                                view.findViewById<TextViewApp>(R.id.baochou_jineng_right).text ="再来一次"
                                view.findViewById<TextViewApp>(R.id.baochou_jineng_right).setOnClickListener(QuandajiaotiAgainClickListener(chatInfoBean))
                            }else{
                                //口吻生花
                                view.findViewById<TextViewApp>(R.id.qiurao_jineng_right).visibility =View.VISIBLE
                                view.findViewById<TextViewApp>(R.id.qiurao_jineng_right).text ="升级技能"
                                view.findViewById<TextViewApp>(R.id.qiurao_jineng_right).setOnClickListener(KouwenshenghuaUpgradeClickListener(chatInfoBean))

                                view.findViewById<TextViewApp>(R.id.baochou_jineng_right).visibility =View.VISIBLE
                                view.findViewById<TextViewApp>(R.id.baochou_jineng_right).text ="再来一次"
                                view.findViewById<TextViewApp>(R.id.baochou_jineng_right).setOnClickListener(KouwenshenghuaAgainClickListener(chatInfoBean))
                            }
                        }
                    }
                }
                22,23->{//邀请进房间
                    // The branch binds only when the layout has the invite root and the extension
                    // carries chatRoomInfo.
                    if(view.findViewById<LinearLayout>(R.id.yaoqing_room_root_layout)!=null&&chatInfoBean.chatInfoExtBean != null&& chatInfoBean.chatInfoExtBean.chatRoomInfo != null){
                        // The room name is wrapped in 【】 inside a fixed invitation sentence.
                        view.findViewById<TextViewApp>(R.id.content_text_yaoqing_room).text = "我在【"+ chatInfoBean.chatInfoExtBean.chatRoomInfo.name+"】"+ "玩的很开心，快来和我聊天吧"
                        // The room avatar is drawn rounded with the radius passed to the adapter.
                        view.findViewById<CircleImageView>(R.id.yaoqing_room_tip_img).setImageURLRound(chatInfoBean.chatInfoExtBean.chatRoomInfo.avatarUrl,radius)


                        // The null checks decide which enter-room listener is attached, so only
                        // the buttons present in the layout get one.
                        if(view.findViewById<TextViewApp>(R.id.jinru_room_yaoqing_left)!=null){
                            //进入房间
                            view.findViewById<TextViewApp>(R.id.jinru_room_yaoqing_left).setOnClickListener(JinruRoomLeftClickListener(chatInfoBean))
                        }
                        if(view.findViewById<TextViewApp>(R.id.jinru_room_yaoqing_right)!=null){
                            //进入房间
                            view.findViewById<TextViewApp>(R.id.jinru_room_yaoqing_right).setOnClickListener(JinruRoomRightClickListener(chatInfoBean))
                        }

                    }
                }
                /*"其它"*/
                else -> {
                    // The fallback branch handles video rows (types 8 and 9) and any other type.
                    // The extension content is used as the thumbnail URL, and when parsing gives
                    // null it falls back to the raw content.
                    chatInfoBean.chatInfoExtBean = AppUtil.getChatExtBean(chatInfoBean.content)
                    if (chatInfoBean.chatInfoExtBean == null) {
                        chatInfoBean.chatInfoExtBean =ChatInfoExtBean()
                        chatInfoBean.chatInfoExtBean.content =chatInfoBean.content
                    }
                    // The side flag comes from the sender, as in the photo branch.
                    owner.dealLongClickListener(chatActivity, conversationId, view.findViewById<FrameLayout>(R.id.vod_layout_chat), chatInfoBean, chatList, holder, !(chatInfoBean.sendUserId.toString() == getUserId(chatActivity).toString()))

                    // The duration label is hidden for 0 seconds or less, and otherwise shows
                    // minutes and seconds.
                    view.findViewById<TextViewApp>(R.id.vod_time_chat_text).visibility = if (chatInfoBean.chatInfoExtBean.seconds <= 0) View.GONE else View.VISIBLE
                    view.findViewById<TextViewApp>(R.id.vod_time_chat_text).text = FormatTimeUtil.formatTimeMinuteAndSecond(chatInfoBean.chatInfoExtBean.seconds)
                    //在adapter中指定itemview的宽高，保证列表的流畅。
                    chatInfoBean.itemWidth = Math.min((maxWidth), chatInfoBean.widthImg)
                    // Same sizing rule as photos: width capped at maxWidth, height fixed at
                    // maxHeight, and width 0 until VodSizeTask finishes.
                    chatInfoBean.itemHeight = (maxHeight)
                    if (chatInfoBean.widthImg == 0) {
                        ExecutorObj.newExecutorService().execute(VodSizeTask(view,chatInfoBean,position,holder))
                    }
                    // The frame and the thumbnail get the same size. The same width and height are
                    // passed to the image load with dp6 rounding.
                    viewSetLayoutParamsWh(view.findViewById(R.id.vod_layout_chat), chatInfoBean.itemWidth, chatInfoBean.itemHeight)
                    viewSetLayoutParamsWh(view.findViewById(R.id.vod_chat_img), chatInfoBean.itemWidth, chatInfoBean.itemHeight)
                    view.findViewById<ImageView>(R.id.vod_chat_img).setImageURLRound(chatInfoBean.chatInfoExtBean.content, dp6, true,chatInfoBean.itemWidth,chatInfoBean.itemHeight, R.drawable.default_placeholder)
                    //添加点击事件-start
                    view.findViewById<FrameLayout>(R.id.vod_layout_chat).setOnClickListener(VodClickListener(chatInfoBean,position,holder))
                }
            }
        }
    }

    // When a row returns to the window, the avatar frame is reloaded or stopped as in initView,
    // using the holder's current adapter position.
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder){
        if(holder is MainViewHolder){
            val view = holder.itemView
            val position =holder.adapterPosition
            LogUtil.show("holder.adapterPosition:"+position,"onViewAttachedToWindow")
            // adapterPosition is -1 (RecyclerView.NO_POSITION) when the row has no bound position,
            // and the list may have shrunk since binding. Either case leaves the row unchanged.
            if(position<0||position>=chatList.size){
                return
            }
            val chatInfoBean = chatList[position]
            if ( view.findViewById<CircleImageView>(R.id.url_image_head_chat)!=null) {
                if (chatInfoBean.avatarFrameInfo != null) {
                    AppUtil.loadGiftAnimation(
                        chatActivity,
                        chatInfoBean.avatarFrameInfo.gifUrl,
                        "",
                        view.findViewById(R.id.url_image_head_chat_txk_person)
                    )
                    view.findViewById<SVGAImageView>(R.id.url_image_head_chat_txk_person)
                        .visibility = View.VISIBLE
                }else{
                    view.findViewById<SVGAImageView>(R.id.url_image_head_chat_txk_person).stopAnimation(true)
                    view.findViewById<SVGAImageView>(R.id.url_image_head_chat_txk_person).visibility = View.INVISIBLE
                }
            }
        }
    }

    // Opens the sender's page, passing the current user id first and the message's sender id
    // second.
    inner class HeadIconClickListener constructor(var chatInfoBean: ChatInfoBean) : View.OnClickListener {
        override fun onClick(v: View?) {
            chatActivity.startMinePage(getUserId(chatActivity).toString(),chatInfoBean.sendUserId.toString())
        }

    }
    // Passes the photo view and a flag that is true for another user's message, and the owner
    // handles the tap.
    inner class PhotoClickListener constructor(var view: View,var chatInfoBean: ChatInfoBean,var position: Int, var holder: RecyclerView.ViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            owner.onItemPhotoChick(view.findViewById(R.id.photo_chat),chatInfoBean,
                conversationId,position,chatList,holder,!(chatInfoBean.sendUserId.toString() == getUserId(chatActivity).toString()))
        }
    }
    inner class LocationClickListener constructor(var chatInfoBean: ChatInfoBean) : View.OnClickListener {
        override fun onClick(v: View?) {
            // 位置消息点击
        }
    }
    inner class VoiceLeftClickListener constructor(var view: View,var chatInfoBean: ChatInfoBean,var position: Int, var holder: RecyclerView.ViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }
    inner class VoiceRightClickListener constructor(var view: View,var chatInfoBean: ChatInfoBean,var position: Int, var holder: RecyclerView.ViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }
    inner class QiuraoClickListener constructor(var chatInfoBean: ChatInfoBean) : View.OnClickListener {
        override fun onClick(v: View?) {
            // 拳打脚踢：服了求饶
        }
    }
    inner class BaochouClickListener constructor(var chatInfoBean: ChatInfoBean) : View.OnClickListener {
        override fun onClick(v: View?) {
            // 拳打脚踢：不服报仇
        }
    }
    inner class KouwenshenghuaUseClickListener constructor(var chatInfoBean: ChatInfoBean) : View.OnClickListener {
        override fun onClick(v: View?) {
            // 口吻生花：向Ta使用
        }
    }
    inner class QuandajiaotiUpgradeClickListener constructor(var chatInfoBean: ChatInfoBean) : View.OnClickListener {
        override fun onClick(v: View?) {
            // 拳打脚踢：升级技能
        }
    }
    inner class QuandajiaotiAgainClickListener constructor(var chatInfoBean: ChatInfoBean) : View.OnClickListener {
        override fun onClick(v: View?) {
            // 拳打脚踢：再来一次
        }
    }
    inner class KouwenshenghuaUpgradeClickListener constructor(var chatInfoBean: ChatInfoBean) : View.OnClickListener {
        override fun onClick(v: View?) {
            // 口吻生花：升级技能
        }
    }
    inner class KouwenshenghuaAgainClickListener constructor(var chatInfoBean: ChatInfoBean) : View.OnClickListener {
        override fun onClick(v: View?) {
            // 口吻生花：再来一次
        }
    }
    inner class JinruRoomLeftClickListener constructor(var chatInfoBean: ChatInfoBean) : View.OnClickListener {
        override fun onClick(v: View?) {
            // 收到的邀请：进入聊天室
        }
    }
    inner class JinruRoomRightClickListener constructor(var chatInfoBean: ChatInfoBean) : View.OnClickListener {
        override fun onClick(v: View?) {
            // 自己发出的邀请：进入聊天室
        }
    }
    // Hands the tap to the owner with the same sender flag used for the long-press wiring.
    inner class VodClickListener constructor(var chatInfoBean: ChatInfoBean,var position: Int, var holder: RecyclerView.ViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            owner.onItemVodChick(chatInfoBean,position,chatList,holder,!(chatInfoBean.sendUserId.toString() == getUserId(chatActivity).toString()))
        }
    }

    // Runs on an executor thread. It reads the image size for the content URL, stores it and the
    // capped item size on the bean, then posts RefreshRowTask to the view's thread. The stored
    // position and holder are not used to find the row; RefreshRowTask finds it again by the bean.
    inner class PhotoSizeTask constructor(var view:View,var chatInfoBean: ChatInfoBean,var position: Int, var holder: RecyclerView.ViewHolder): Runnable{
        override fun run(){
            val size = ImageLoadingUtils.getImageHWByPicutrue(chatActivity, chatInfoBean.content)
            chatInfoBean.widthImg = size.width
            chatInfoBean.heiImg = size.height
            chatInfoBean.itemWidth = Math.min((maxWidth), size.width)
            chatInfoBean.itemHeight = (maxHeight)
            // view.post moves the rebind onto the main thread, where RecyclerView adapter
            // notifications have to run.
            view.post(RefreshRowTask(chatInfoBean,position,holder))
        }
    }
    // Rebinds the message's current row (rows may have been inserted or removed during the
    // lookup), so it is drawn again with the stored size.
    inner class RefreshRowTask constructor(var chatInfoBean: ChatInfoBean,var position: Int, var holder: RecyclerView.ViewHolder): Runnable{
        override fun run(){
            val index = chatList.indexOf(chatInfoBean)
            if (index >= 0) notifyItemChanged(index)
        }
    }
    // Same as PhotoSizeTask, but the size comes from the extension content, which is the URL the
    // video branch loads.
    inner class VodSizeTask constructor(var view:View,var chatInfoBean: ChatInfoBean,var position: Int, var holder: RecyclerView.ViewHolder): Runnable{
        override fun run(){
            // Reads the extension that initView's fallback branch set before starting this task,
            // so chatInfoExtBean is never null here.
            val size = ImageLoadingUtils.getImageHWByPicutrue(chatActivity, chatInfoBean.chatInfoExtBean.content)
            chatInfoBean.widthImg = size.width
            chatInfoBean.heiImg = size.height
            chatInfoBean.itemWidth = Math.min((maxWidth), chatInfoBean.widthImg)
            chatInfoBean.itemHeight = (maxHeight)
            view.post(RefreshRowTask(chatInfoBean,position,holder))
        }
    }
}
