package prilenix.hzy.app.chatroom

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import prilenix.hzy.app.R
import prilenix.hzy.app.chatroom.trtcvoiceroom.model.TRTCVoiceRoomDelegate
import prilenix.hzy.app.common.AppTipDialogFragment
import prilenix.hzy.app.common.ViewPagerListActivity
import prilenix.hzy.app.common.XieyiActivity
import prilenix.hzy.app.custom.SendGiftDialogFragment
import prilenix.hzy.app.float_.FloatUtil
import prilenix.hzy.app.mine.FensiBangListFragment
import prilenix.hzy.app.mine.JiazuBaoxiangTipDialogFragment
import prilenix.hzy.app.mine.JubaoActivity

// This file holds one section of the ChatRoomFragment class: the code that fills the
// chat room screen from room info and wires up its buttons, dialogs and lists.
// Members used here that are declared in other sections of the class:
//   private var entryType: Int
//   private fun finishRoomIsFromOwner()
//   private fun startWebSocketService(lastZhiboId: String)
//   fun initPinglunDialog(i: Int = 0, s: String? = null, bean: PersonInfoBean? = null)
//   fun hideOrShowMoreInfoLayout(visibility: Int)
//   fun hideOrShowShenmaoInfoLayout(visibility: Int)
//   private fun requestEnterRoom()
//   private fun initFangzhuView(info: PersonInfoBean?)
//   private fun requestBimaiKaimai(userId: Int)
//   private fun requestShangmaiShenhe(isAgree: Int, applyUserId: Int)
//   private fun requestShangmaiTongyiJujue(isAgree: Int)
//   private fun requestHongbaoInfo()
//   private fun notifyCommentData()
class ChatRoomFragment : BaseFragment(), TRTCVoiceRoomDelegate {

    var objectId: Int = 0
    var chatRoomInfo: DataInfoBean? = null

    //0=普通用户，1=群主
    var isOwner: Int = 0
    var isAdmin: Int = 0
    private var isHuodongfang = false
    private var isAddGonggao = false
    private var isAddWenxinTishi = false
    private var ownerId: Int = 0
    private var redPacketId: Int = 0
    private var mAdapterRoom: BaseRecyclerAdapter<PersonInfoBean>? = null
    private val mListRoom: ArrayList<PersonInfoBean> = arrayListOf()

    private var mAdapterPerson: BaseRecyclerAdapter<PersonInfoBean>? = null
    private val mListPerson: ArrayList<PersonInfoBean> = arrayListOf()
    private var isDestroyAct = true
    private var isHasShangmai = 0
    private var backgroundUrl = ""

    private var shenqingShangmaiDialog: AppTipDialogFragment? = null
    private var yaoqingShangmaiDialog: AppTipDialogFragment? = null

    companion object {

        /**
         *
         * @param objectId 房间id
         */
        fun newInstance(objectId: Int, entryType: Int): ChatRoomFragment {
            // The room id and entry type travel as fragment arguments under the keys "objectId"
            // and "entryType".
            val fragment = ChatRoomFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt(
                "objectId",
                objectId
            )
            fragment.arguments = bundle
            return fragment
        }
    }

    private var viewAnimatorRedPacket: ViewAnimator? = null
    private var isUpdateBackUrl = false
    var houseUserInfo: PersonInfoBean? = null
    /**
     * Fills the whole room screen from datainfo and rebinds every listener. It may run more than
     * once, so each state flag it uses is reset or recomputed here.
     */
    private fun initViewData(datainfo: DataInfoBean) {
        isHuodongfang = false
        chatRoomInfo = datainfo
        redPacketId = datainfo.chatRoomDetails.redPacketId
        ownerId = datainfo.chatRoomDetails.houseUserInfo.userId
        // The current user is owner when their id equals the house user's id; isOwner is
        // recomputed on every call.
        isOwner = if (mContext.getUserId() == ownerId) {
            1
        } else {
            0
        }
        // Called on every initViewData with the room id, not only on first load.
        startWebSocketService(objectId.toString())
        // When isUpdateBackUrl is set, the background is not overwritten from room info.
        if (!isUpdateBackUrl) {
            // This local shadows the backgroundUrl field, which is left unchanged here. An empty
            // or null URL falls back to the bundled background image.
            val backgroundUrl = datainfo.chatRoomDetails.backgroundUrl
            if (backgroundUrl.isNullOrEmpty()) {
                mView.findViewById<ImageView>(R.id.chat_room_bg)
                    .setImageURLRound(R.drawable.chat_room_bg_tip, 0, true, 0, 0, 0)
            } else {
                mView.findViewById<ImageView>(R.id.chat_room_bg)
                    .setImageURLRound(
                        datainfo.chatRoomDetails.backgroundUrl,
                        0,
                        true,
                        0,
                        0,
                        0
                    )
            }
        }
        mView.apply {
            findViewById<LinearLayout>(R.id.hongbao_tip_layout).visibility = View.VISIBLE
            //大图
            findViewById<CircleImageView>(R.id.header_icon_img)
                .setCircleImageUrl(datainfo.chatRoomDetails.avatarUrl)
            findViewById<TextViewApp>(R.id.name_text).text = datainfo.chatRoomDetails.name
            findViewById<TextViewApp>(R.id.id_tip_text).text =
                "ID：${datainfo.chatRoomDetails.houseUserInfo.recodeCode}"
            //小图
            findViewById<CircleImageView>(R.id.header_icon_img_bot)
                .setCircleImageUrl(datainfo.chatRoomDetails.avatarUrl)
            findViewById<TextViewApp>(R.id.name_text_bot).text = datainfo.chatRoomDetails.name
            findViewById<TextViewApp>(R.id.id_tip_text_bot).text =
                "ID：${datainfo.chatRoomDetails.houseUserInfo.recodeCode}"


            // The owner cannot follow their own room, so both follow buttons are hidden for them.
            findViewById<FrameLayout>(R.id.guanzhu_tip_text_layout).visibility =
                if (isOwner != 0) View.GONE else View.VISIBLE
            findViewById<FrameLayout>(R.id.guanzhu_tip_text_layout_bot).visibility =
                if (isOwner != 0) View.GONE else View.VISIBLE
            //大图
            findViewById<TextViewApp>(R.id.guanzhu_tip_text).text =
                if (datainfo.chatRoomDetails.isCare == 0) {
                    "关注"
                } else {
                    "已关注"
                }
            //小图
            findViewById<TextViewApp>(R.id.guanzhu_tip_text_bot).text =
                if (datainfo.chatRoomDetails.isCare == 0) {
                    "关注"
                } else {
                    "已关注"
                }


            // The label just set above decides the style: "关注" (isCare == 0, not followed) gets
            // the gradient background, and anything else gets the translucent white one.
            if (findViewById<TextViewApp>(R.id.guanzhu_tip_text).text.toString() == "关注") {
                //大图
                findViewById<TextViewApp>(R.id.guanzhu_tip_text).text = "关注"
                findViewById<FrameLayout>(R.id.guanzhu_tip_text_layout)
                    .setBackgroundResource(R.drawable.mine_big_bg_maincolor_gradient)
                //小图
                findViewById<TextViewApp>(R.id.guanzhu_tip_text_bot).text = "关注"
                findViewById<FrameLayout>(R.id.guanzhu_tip_text_layout_bot)
                    .setBackgroundResource(R.drawable.mine_big_bg_maincolor_gradient)
            } else {
                //大图
                findViewById<TextViewApp>(R.id.guanzhu_tip_text).text = "已关注"
                findViewById<FrameLayout>(R.id.guanzhu_tip_text_layout)
                    .setBackgroundResource(R.drawable.corner_big_white_alpha80)
                //小图
                findViewById<TextViewApp>(R.id.guanzhu_tip_text_bot).text = "已关注"
                findViewById<FrameLayout>(R.id.guanzhu_tip_text_layout_bot)
                    .setBackgroundResource(R.drawable.corner_big_white_alpha80)
            }
            //大图 关注
            findViewById<FrameLayout>(R.id.guanzhu_tip_text_layout)
                .setOnClickListener(GuanzhuTipClickListener(mView, this@ChatRoomFragment, datainfo))
            //小图 关注
            findViewById<FrameLayout>(R.id.guanzhu_tip_text_layout_bot)
                .setOnClickListener(GuanzhuTipBotClickListener(mView, this@ChatRoomFragment, datainfo))
            findViewById<TextViewApp>(R.id.person_num_text).text =
                datainfo.chatRoomDetails.onlineUserCount.toString()
            findViewById<TextViewApp>(R.id.person_num_text).setOnClickListener {
                // Every click handler here returns early on a rapid repeat tap, so a dialog or
                // screen is not opened twice.
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                ChatRoomPersonListDialogFragment.newInstance(
                    objectId, 0, isOwner, isAdmin, ownerId, chatRoomInfo
                )
                    .show(
                        mContext.supportFragmentManager,
                        ChatRoomPersonListDialogFragment::class.java.name
                    )
            }
            //大图 用户
            findViewById<LinearLayout>(R.id.user_info_tip_layout).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                ChatRoomUserInfoDialogFragment.newInstance(
                    isOwner, isAdmin, ownerId, objectId, ownerId, chatRoomInfo
                )
                    .show(
                        mContext.supportFragmentManager,
                        ChatRoomUserInfoDialogFragment::class.java.name
                    )
            }
            //小图 用户
            findViewById<LinearLayout>(R.id.user_info_tip_layout_bot).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                ChatRoomUserInfoDialogFragment.newInstance(
                    isOwner, isAdmin, ownerId, objectId, ownerId, chatRoomInfo
                )
                    .show(
                        mContext.supportFragmentManager,
                        ChatRoomUserInfoDialogFragment::class.java.name
                    )
            }


            //大图 更多
            findViewById<ImageView>(R.id.more_img).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                hideOrShowMoreInfoLayout(View.VISIBLE)
            }
            //小图 更多
            findViewById<ImageView>(R.id.more_img_bot).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                hideOrShowMoreInfoLayout(View.INVISIBLE)
            }


            //大图 公告
            if (!isAddGonggao && isAddWenxinTishi) {
                isAddGonggao = true
                val pushBean = JPushBean()
                if (!datainfo.chatRoomDetails.noticeText.isNullOrEmpty()) {
                    // pushType 15 marks this entry as the room notice in the comment list.
                    pushBean.pushType = 15
                    pushBean.content = datainfo.chatRoomDetails.noticeText
                    FloatUtil.commentList.add(pushBean)
                    notifyCommentData()
                }
            }
            findViewById<TextViewApp>(R.id.gonggao_tip_text).setOnClickListener(
                GongGaoTipClickListener(this@ChatRoomFragment, datainfo)
            )
            //大图 幸运转盘
            findViewById<TextViewApp>(R.id.xingyuan_zhuanpan).setOnClickListener(
                XingyuanZhuanpanClickListener
            )
            //大图 召唤神猫
            findViewById<TextViewApp>(R.id.zhaohuan_shenmao).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                hideOrShowShenmaoInfoLayout(View.VISIBLE)
            }


            //底部 评论
            findViewById<FrameLayout>(R.id.comment_text_layout).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                initPinglunDialog()
            }
            //底部 礼物
            findViewById<ImageView>(R.id.liwu_img).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                SendGiftDialogFragment.newInstance(
                    1, objectId, ownerId, datainfo, datainfo.chatRoomDetails.houseUserInfo
                )
                    .apply {
                        mOnDismissListener = GiftDismissListener()
                    }.show(
                        mContext.supportFragmentManager, SendGiftDialogFragment::class.java.name
                    )
            }
            //底部 消息
            findViewById<ImageView>(R.id.xiaoxi_img).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // Posted sticky so the chat dialog receives the room info even though it
                // subscribes after this post.
                EventBusUtil.postSticky(ChatRoomLiaotianShijieFragment.ChatRoomInfoShijieEvent().apply {
                    chatRoomInfo = this@ChatRoomFragment.chatRoomInfo
                })
                ChatRoomLiaotianDialogFragment.newInstance(objectId).show(
                    mContext.supportFragmentManager,
                    ChatRoomLiaotianDialogFragment::class.java.name
                )
            }
            //底部 红包
            if (redPacketId == 0) {
                viewAnimatorRedPacket?.cancel()
                viewAnimatorRedPacket = null
            } else {
                requestHongbaoInfo()
            }
            findViewById<ImageView>(R.id.hongbao_img).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                HongbaoListDialogFragment.newInstance(objectId)
                    .show(
                        mContext.supportFragmentManager,
                        HongbaoListDialogFragment::class.java.name
                    )
            }
            //底部 宝箱
            findViewById<ImageView>(R.id.baoxiang_img).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                JiazuBaoxiangTipDialogFragment.newInstance().apply {
                    mOnDismissListener = JiazuBaoxiangDismissListener()
                }
                    .show(
                        mContext.supportFragmentManager,
                        JiazuBaoxiangTipDialogFragment::class.java.name
                    )
            }


            //更多 收起
            findViewById<TextViewApp>(R.id.shouqifangjian_more).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // When the exit tip is not showing, the room is kept as a floating room: the room
                // info goes to FloatUtil and isDestroyAct is cleared. Both happen before finish(),
                // so they are already in place when the activity is torn down.
                if (findViewById<TextViewApp>(R.id.tuichu_tip_text).visibility != View.VISIBLE) {
                    isDestroyAct = false
                    FloatUtil.setChatRoomInfo(datainfo)
                }
                mContext.finish()
            }
            //更多 世界召唤
            findViewById<TextViewApp>(R.id.shijiezhaohuan_more).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                ShijiezhaohuanDialogFragment.newInstance(
                    "本家族房帅哥美女多多，各个都是人才， 欢迎大家来玩，点击进入，立即传送。"
                ).apply {
                    mOnDismissListener = ShijiezhaohuanDismissListener()
                }
                    .show(
                        mContext.supportFragmentManager,
                        ShijiezhaohuanDialogFragment::class.java.name
                    )
            }
            //更多 邀请聊天
            findViewById<TextViewApp>(R.id.yaoqingliaotian_more).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // Posted sticky so the invite list screen receives the room info once it
                // registers.
                EventBusUtil.postSticky(FensiBangListFragment.ChatRoomInfoYaoqingEvent().apply {
                    chatRoomInfo = this@ChatRoomFragment.chatRoomInfo
                })
                ViewPagerListActivity.newInstance(mContext, 20, "邀请聊天", 6)
            }
            //分享
            findViewById<TextViewApp>(R.id.fenxiang_text_more).setOnClickListener(
                FenxiangClickListener
            )
            //更多 编辑派对
            findViewById<TextViewApp>(R.id.bianjipaidui_more).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                UpdateChatRoomActivity.newInstance(mContext, objectId)
            }
            //更多 派对背景
            findViewById<TextViewApp>(R.id.paiduibeijing_more).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                ChatRoomBgListDialogFragment.newInstance()
                    .show(
                        mContext.supportFragmentManager,
                        ChatRoomBgListDialogFragment::class.java.name
                    )
            }
            //更多 上麦模式
            findViewById<TextViewApp>(R.id.shangmaimoshi_more).setOnClickListener(
                ShangmaiMoshiClickListener(
                    this@ChatRoomFragment,
                    datainfo
                )
            )
            //更多 退出语聊
            findViewById<TextViewApp>(R.id.tuichu_text_more).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // The owner's exit path. The audience exit below only finishes the activity.
                finishRoomIsFromOwner()
            }
            //更多 幸运转盘
            findViewById<TextViewApp>(R.id.xingyundazhuanpan_more).setOnClickListener(
                XingyundazhuanpanClickListener
            )
            //更多 召唤神猫
            findViewById<TextViewApp>(R.id.zhaohuanshenhao_more).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                hideOrShowMoreInfoLayout(View.INVISIBLE)
                hideOrShowShenmaoInfoLayout(View.VISIBLE)
            }
            // Only the owner sees world summon, invite chat and the owner info panel. Audience
            // members get report and their own exit entry instead.
            if (isOwner != 0) {
                findViewById<TextViewApp>(R.id.shijiezhaohuan_more).visibility = View.VISIBLE
                findViewById<TextViewApp>(R.id.yaoqingliaotian_more).visibility = View.VISIBLE
                findViewById<TextViewApp>(R.id.jubao_text_by_guanzhong_more).visibility = View.GONE
                findViewById<TextViewApp>(R.id.tuichu_text_by_guanzhong_more).visibility = View.GONE
                findViewById<LinearLayout>(R.id.fangzhu_show_info_tip_layout).visibility =
                    View.VISIBLE
            } else {
                findViewById<TextViewApp>(R.id.shijiezhaohuan_more).visibility = View.GONE
                findViewById<TextViewApp>(R.id.yaoqingliaotian_more).visibility = View.GONE
                findViewById<TextViewApp>(R.id.jubao_text_by_guanzhong_more).visibility =
                    View.VISIBLE
                findViewById<TextViewApp>(R.id.tuichu_text_by_guanzhong_more).visibility =
                    View.VISIBLE
                findViewById<LinearLayout>(R.id.fangzhu_show_info_tip_layout).visibility = View.GONE
            }
            //更多 举报
            findViewById<TextViewApp>(R.id.jubao_text_by_guanzhong_more).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                JubaoActivity.newInstance(mContext, ownerId, 0, "举报")
            }
            //更多 退出语聊
            findViewById<TextViewApp>(R.id.tuichu_text_by_guanzhong_more).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                mContext.finish()
            }


            //神猫 gif
            findViewById<ImageView>(R.id.shenmao_gif_img)
                .setImageURL(R.drawable.yinmao_gif, 0)
            //神猫 活动规则
            findViewById<TextViewApp>(R.id.huodongguize_text).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                XieyiActivity.newInstance(mContext, 8, "活动规则")
            }
            //神猫 召唤记录
            findViewById<TextViewApp>(R.id.zhaohuanjilu_text).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                ViewPagerListActivity.newInstance(mContext, 17, "召唤记录")
            }
            //神猫 召唤神猫
            findViewById<FrameLayout>(R.id.zhaohuanshenmao_layout).setOnClickListener(
                ZhaohuanShenmaoClickListener(
                    mView,
                    this@ChatRoomFragment,
                    datainfo
                )
            )


            // The online user strip is replaced wholesale with the list from this response.
            mListPerson.clear()
            mListPerson.addAll(datainfo.chatRoomDetails.onlineUserList)
            mAdapterPerson?.notifyDataSetChanged()


            mListRoom.clear()
            // Both flags are rebuilt from scratch on every call. isAdmin becomes 1 if the current
            // user sits on a seat marked as house user or admin, or if
            // chatRoomUserCurrentRecordsInfo marks them admin.
            isAdmin = 0
            isHasShangmai = 0
            var isRemove = false
            // The walk runs from the last seat to the first, so removeAt(index) only shifts
            // entries that were already visited. Only the first empty seat met (the highest index)
            // is dropped, because isRemove then blocks further removals. The removal edits
            // datainfo's own microphoneUserList rather than a copy, and mListRoom is filled from
            // that list further down.
            for (index in datainfo.chatRoomDetails.microphoneUserList.size - 1 downTo 0) {
                val element = datainfo.chatRoomDetails.microphoneUserList[index]

                // A seat whose userId is 0 has nobody on it; isEmpty is set before the removal
                // below, so even the dropped seat carries the flag.
                element.isEmpty = if (element.userInfo.userId == 0) 1 else 0

                if (element.userInfo.userId == mContext.getUserId()) {
                    isHasShangmai = 1
                    if (element.isHouseUser != 0 || element.isAdmin != 0) {
                        isAdmin = 1
                    }
                }

                if (isHuodongfang && index == 0) {
                    houseUserInfo = datainfo.chatRoomDetails.microphoneUserList.removeAt(index)
                }
                if (!isHuodongfang && !isRemove) {
                    if (element.userInfo.userId == 0) {
                        datainfo.chatRoomDetails.microphoneUserList.removeAt(index)
                        isRemove = true
                    }
                }
            }
            // This second source lets a user who holds no seat still get admin rights.
            if (datainfo.chatRoomUserCurrentRecordsInfo.userId == mContext.getUserId()) {
                if (datainfo.chatRoomUserCurrentRecordsInfo.isAdmin != 0) {
                    isAdmin = 1
                }
            }
            // Runs after isAdmin and isHasShangmai are settled, so the enter request and anything
            // it triggers see this call's values.
            requestEnterRoom()
            if (isHasShangmai != 0) {
                findViewById<ImageView>(R.id.shengyin_tip_img).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.shengyin_tip_img).visibility = View.GONE
            }
            //声音
            findViewById<ImageView>(R.id.shengyin_tip_img).setSelected(
                if (isOwner != 0) {
                    datainfo.chatRoomDetails.isBlanking != 0
                } else {
                    datainfo.chatRoomUserCurrentRecordsInfo.isBlanking != 0
                }
            )
            // The local microphone follows the selected state. The owner reads the room-level
            // isBlanking, everyone else reads their own record's isBlanking.
            if (findViewById<ImageView>(R.id.shengyin_tip_img).isSelected) {
                ChatRoomInstance.muteLocalAudio(mContext, true)
            } else {
                ChatRoomInstance.muteLocalAudio(mContext, false)
            }
            findViewById<ImageView>(R.id.shengyin_tip_img).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }

                // Flips the same flag that set the initial state, changes the microphone, and then
                // reports the new state to the server. The server call is made for both branches.
                if (isOwner != 0) {
                    if (datainfo.chatRoomDetails.isBlanking != 0) {
                        datainfo.chatRoomDetails.isBlanking = 0
                        ChatRoomInstance.muteLocalAudio(mContext, false)
                        mContext.showToastCenterText("麦克风已打开")
                    } else {
                        datainfo.chatRoomDetails.isBlanking = 1
                        ChatRoomInstance.muteLocalAudio(mContext, true)
                        mContext.showToastCenterText("麦克风已关闭")
                    }
                } else {
                    if (datainfo.chatRoomUserCurrentRecordsInfo.isBlanking != 0) {
                        datainfo.chatRoomUserCurrentRecordsInfo.isBlanking = 0
                        ChatRoomInstance.muteLocalAudio(mContext, false)
                        mContext.showToastCenterText("麦克风已打开")
                    } else {
                        datainfo.chatRoomUserCurrentRecordsInfo.isBlanking = 1
                        ChatRoomInstance.muteLocalAudio(mContext, true)
                        mContext.showToastCenterText("麦克风已关闭")
                    }
                }
                requestBimaiKaimai(mContext.getUserId())
            }
            //屏蔽
            findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).setOnClickListener(
                ShengyinPingpiClickListener(
                    mView,
                    this@ChatRoomFragment,
                    datainfo
                )
            )


            mListRoom.addAll(datainfo.chatRoomDetails.microphoneUserList)
            // chatRoomInfo is the same datainfo assigned at the start, so this copies the final
            // seat list into the bean that dialogs opened from this screen receive.
            chatRoomInfo?.currentMaiweiPersonList?.clear()
            chatRoomInfo?.currentMaiweiPersonList?.addAll(mListRoom)
            if (isHuodongfang) {
                initFangzhuView(houseUserInfo)
                val manager = GridLayoutManager(mContext, 5)
                manager.orientation = GridLayoutManager.VERTICAL
                manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // With 5 columns, positions 2 and 6 take 2 spans each. Row one holds 0, 1,
                        // 2(x2), 3 = 5 spans, and row two holds 4, 5, 6(x2), 7 = 5 spans.
                        return if (isHuodongfang == true && (position == 2 || position == 6)) {
                            2
                        } else {
                            1
                        }
                    }
                }
                findViewById<RecyclerView>(R.id.recycler_view_room).layoutManager = manager
                mAdapterRoom?.notifyDataSetChanged()
            } else {
                findViewById<LinearLayout>(R.id.fangzhu_info_layout).visibility = View.GONE
                // Four seats per row for the normal layout, with the separate owner panel hidden.
                val manager = GridLayoutManager(mContext, 4)
                manager.orientation = GridLayoutManager.VERTICAL
                findViewById<RecyclerView>(R.id.recycler_view_room).layoutManager = manager
                mAdapterRoom?.notifyDataSetChanged()
            }
            //麦位是否静音
            for (index in 0 until mListRoom.size) {
                if (mListRoom[index].userInfo.userId != mContext.getUserId()) {
                    ChatRoomInstance.muteRemoteAudio(
                        mContext,
                        mListRoom[index].userInfo.userId.toString(),
                        findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).isSelected
                    )
                }
            }
            // The owner is handled separately, so their audio follows the block toggle even when
            // they hold no seat in mListRoom.
            if (ownerId != mContext.getUserId()) {
                ChatRoomInstance.muteRemoteAudio(
                    mContext,
                    ownerId.toString(),
                    findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).isSelected
                )
            }
            if (datainfo.applyWheatServingRecords.details.sendUserId != mContext.getUserId() && datainfo.applyWheatServingRecords.chatRoomId == objectId.toString()) {
                // The outer condition already excludes the current user as sender, so this works
                // out to: shown to the owner, or to a non-owner only when isAdmin was set by the
                // seat loop or the current record above.
                var isShow = if (datainfo.applyWheatServingRecords.details.sendUserId != mContext.getUserId()) {
                    if (isOwner == 0) {
                        if (isAdmin != 0) {
                            true
                        } else {
                            false
                        }
                    } else {
                        true
                    }
                } else {
                    false
                }
                if (isAttach && isShow) {
                    // A pending apply dialog still on screen ends the whole setup here
                    if (shenqingShangmaiDialog?.dialog?.isShowing == true) {
                        // Returning here also skips the invite prompt that follows, so an invite
                        // arriving while an apply prompt is open is not shown by this call.
                        return
                    }
                    shenqingShangmaiDialog = AppTipDialogFragment.newInstance(
                        datainfo.applyWheatServingRecords.content ?: "",
                        "申请上麦",
                        R.color.gray_3,
                        true,
                        false,
                        "同意",
                        "拒绝"
                    )
                        .apply {
                            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick() {
                                    // 1 approves and 0 rejects the seat request of the user who
                                    // sent it; confirm is "同意" and dismiss is "拒绝".
                                    requestShangmaiShenhe(
                                        1,
                                        datainfo.applyWheatServingRecords.details.sendUserId
                                    )

                                }

                                override fun onDismissClick() {
                                    requestShangmaiShenhe(
                                        0,
                                        datainfo.applyWheatServingRecords.details.sendUserId
                                    )
                                }

                                override fun onDestroy() {
                                    // Clearing the field lets the next initViewData build a fresh
                                    // apply prompt.
                                    shenqingShangmaiDialog = null
                                }
                            }
                        }
                    shenqingShangmaiDialog?.show(
                        mContext.supportFragmentManager,
                        AppTipDialogFragment::class.java.name
                    )
                }
            }
            if (datainfo.inviteWheatServingRecords.chatRoomId == objectId.toString() && isAttach) {
                // Only one invite prompt at a time: a new one is built only when no dialog exists
                // or the existing one is not showing.
                if (yaoqingShangmaiDialog?.dialog == null || yaoqingShangmaiDialog?.dialog?.isShowing == false) {
                    yaoqingShangmaiDialog = AppTipDialogFragment.newInstance(
                        datainfo.inviteWheatServingRecords.content ?: "",
                        "邀请上麦",
                        R.color.gray_3,
                        true,
                        false,
                        "同意",
                        "拒绝"
                    )
                        .apply {
                            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick() {
                                    // 1 accepts and 0 declines the invitation made to the current
                                    // user.
                                    requestShangmaiTongyiJujue(1)

                                }

                                override fun onDismissClick() {
                                    requestShangmaiTongyiJujue(0)
                                }

                                override fun onDestroy() {
                                    // Clearing the field lets the next initViewData build a fresh
                                    // invite prompt.
                                    yaoqingShangmaiDialog = null
                                }
                            }
                        }
                    yaoqingShangmaiDialog?.show(
                        mContext.supportFragmentManager,
                        AppTipDialogFragment::class.java.name
                    )
                }
            }


        }
    }

    /**
     * Ignores all three dialog callbacks.
     */
    private class JiazuBaoxiangDismissListener : BaseDialogFragment.OnDismissListener {
        override fun onConfirmClick() {
        }

        override fun onDismissClick() {

        }

        override fun onDestroy() {

        }
    }

    /**
     * Ignores all three dialog callbacks.
     */
    private class ShijiezhaohuanDismissListener : BaseDialogFragment.OnDismissListener {
        override fun onConfirmClick() {
        }

        override fun onDismissClick() {

        }

        override fun onDestroy() {

        }
    }

}
