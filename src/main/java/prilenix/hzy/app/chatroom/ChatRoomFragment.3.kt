package prilenix.hzy.app.chatroom

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import prilenix.hzy.app.R
import prilenix.hzy.app.chatroom.trtcvoiceroom.model.TRTCVoiceRoomDelegate
import prilenix.hzy.app.common.AppTipDialogFragment
import prilenix.hzy.app.float_.FloatUtil
import prilenix.hzy.app.util.ModuleUtil
import prilenix.hzy.app.websocket.WebSocketChatRoomEvent

/**
 * Applies chat-room pushes from the WebSocket to this screen: it appends messages to the shared
 * comment list, refreshes room data, plays entry, mount and gift animations, and shows mic invite
 * or request dialogs.
 */
class ChatRoomFragment : BaseFragment(), TRTCVoiceRoomDelegate {

    private var isAdmin: Int = 0
    private var isOwner: Int = 0
    /**
     * Stays -1 until a real room ID is assigned, so no push matches this room unless its
     * chatRoomId is "-1".
     */
    private var objectId: Int = -1 //房间ID
    private var shenqingShangmaiDialog: AppTipDialogFragment? = null
    private var yaoqingShangmaiDialog: AppTipDialogFragment? = null

    companion object {
        /**
         * Readers of these arguments must use the same keys, "objectId" and "entryType".
         */
        fun newInstance(objectId: Int, entryType: Int): ChatRoomFragment {
            val fragment = ChatRoomFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Delivered on the main thread, because the handler touches views and shows dialogs directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun eventInfo(event: WebSocketChatRoomEvent) {
        val webSocketBean = AppUtil.getWebSocketBean(event.message)
        val data = webSocketBean?.data
        // A push that fails to parse or has no data is dropped silently.
        if(data == null) {
            return
        }
        //只处理当前房间的消息
        if(data.getChatRoomId() != objectId.toString()) {
            return
        }

        LogUtil.show("WebSocketEvent ChatRoomFragment  推送data.type:" + data?.getPushType() + "   data.content:" + data?.getContent() + "   data.title:" + data?.getTitle(), "WebSocketUtil")
        // Push types not listed here, such as 13, fall through and are ignored.
        when (data.getPushType()) {
            1 -> {
                // Commented pushes are appended to FloatUtil.commentList before
                // notifyCommentData(), so the list is current when it is redrawn.
                FloatUtil.commentList.add(data)
                notifyCommentData()
                requestData()
                //进场效果
                if(data.getDetails().getSendUserInfo().getVfxInfo() != null) {
                    (mView.findViewById(R.id.jinchang_gif_img_layout) as FrameLayout).visibility = View.VISIBLE
                    if(data.getDetails().getSendUserInfo().getTitleNobilityIcoInfo() != null && !data.getDetails().getSendUserInfo().getTitleNobilityIcoInfo().getCurrentIcoUrl().isNullOrEmpty()) {
                        (mView.findViewById(R.id.juewei_tip_img_comment_jinchang) as ImageView).visibility = View.GONE
                        (mView.findViewById(R.id.juewei_tip_img_comment_jinchang) as ImageView).setImageURL(data.getDetails().getSendUserInfo().getTitleNobilityIcoInfo().getCurrentIcoUrl())
                    }else {
                        (mView.findViewById(R.id.juewei_tip_img_comment_jinchang) as ImageView).visibility = View.GONE
                    }
                    if(data.getDetails().getSendUserInfo().getVipInfo() != null&& !data.getDetails().getSendUserInfo().getVipInfo().getIcoUrl().isNullOrEmpty()) {
                        (mView.findViewById(R.id.huiyuan_tip_img_comment_jinchang) as ImageView).visibility = View.GONE
                        (mView.findViewById(R.id.huiyuan_tip_img_comment_jinchang) as ImageView).setImageURL(data.getDetails().getSendUserInfo().getVipInfo().getIcoUrl())
                    }else {
                        (mView.findViewById(R.id.huiyuan_tip_img_comment_jinchang) as ImageView).visibility = View.GONE
                    }
                    (mView.findViewById(R.id.header_icon_img_jinchang) as CircleImageView).setCircleImageUrl(data.getDetails().getSendUserInfo().headIcon)
                    (mView.findViewById(R.id.jinchang_gif_text) as TextViewApp).setText(data.getDetails().getSendUserInfo().nickname + "  来了")
                    (mView.findViewById(R.id.jinchang_gif_img) as SVGAImageView).loops = 1

                    (mView.findViewById(R.id.jinchang_gif_img) as SVGAImageView).callback = object : SVGACallback {
                        // Plays once because loops is 1, then hides the whole entry overlay so it
                        // does not stay on the last frame.
                        override fun onFinished() {
                            LogUtil.show("onFinished", "SVGAImageView")
                            (mView.findViewById(R.id.jinchang_gif_img_layout) as FrameLayout).visibility = View.GONE
                        }

                        override fun onPause() {
                            LogUtil.show("onPause", "SVGAImageView")
                        }

                        override fun onRepeat() {
                            LogUtil.show("onRepeat", "SVGAImageView")
                        }

                        override fun onStep(frame: Int, percentage: Double) {
                            LogUtil.show("onStep frame:" + frame + "  percentage:" + percentage, "SVGAImageView")
                        }

                    }
                    ModuleUtil.loadGiftAnimation(mContext as Activity?,
                            data.getDetails().getSendUserInfo().vfxInfo.gifUrl,
                            "",
                            (mView.findViewById(R.id.jinchang_gif_img) as SVGAImageView))
                }
                //坐骑
                if(data.getDetails().getSendUserInfo().getMountInfo() != null) {
                    (mView.findViewById(R.id.gift_gif_img) as SVGAImageView).visibility = View.VISIBLE
                    (mView.findViewById(R.id.gift_gif_img) as SVGAImageView).loops = 1

                    (mView.findViewById(R.id.gift_gif_img) as SVGAImageView).callback = object : SVGACallback {
                        override fun onFinished() {
                            LogUtil.show("onFinished", "SVGAImageView")
                            (mView.findViewById(R.id.gift_gif_img) as SVGAImageView).visibility = View.GONE
                        }

                        override fun onPause() {
                            LogUtil.show("onPause", "SVGAImageView")
                        }

                        override fun onRepeat() {
                            LogUtil.show("onRepeat", "SVGAImageView")
                        }

                        override fun onStep(frame: Int, percentage: Double) {
                            LogUtil.show("onStep frame:" + frame + "  percentage:" + percentage, "SVGAImageView")
                        }

                    }
                    // Mount (type 1) and gift (type 16) both use gift_gif_img. A later animation
                    // replaces the callback and animation of one still playing.
                    ModuleUtil.loadGiftAnimation(mContext as Activity?,
                            data.getDetails().getSendUserInfo().mountInfo.gifUrl,
                            "",
                            (mView.findViewById(R.id.gift_gif_img) as SVGAImageView),
                            (mView.findViewById(R.id.root_layout_parent) as FrameLayout))
                }
            }
            2 -> {
                requestData()
            }
            3 -> {
                FloatUtil.commentList.add(data)
                notifyCommentData()
            }
            4 -> {
                requestData()
                // Only the sender's own client switches role (20). Everyone else only refreshes.
                if(data.getDetails().getSendUserId() == getUserId(mContext)) {
                    ChatRoomInstance.switchRole(mContext, 20)
                }
            }
            5 -> {
                requestData()
                // Here the target user switches role (21), not the sender.
                if(data.getDetails().getToUserId() == getUserId(mContext)) {
                    ChatRoomInstance.switchRole(mContext, 21)
                }
            }
            6 -> {
                requestData()
            }
            7 -> {
                requestData()
            }
            8 -> {
                FloatUtil.commentList.add(data)
                notifyCommentData()
                requestData()
            }
            9 -> {
                FloatUtil.commentList.add(data)
                notifyCommentData()
                requestData()
            }
            10 -> {
                FloatUtil.commentList.add(data)
                notifyCommentData()
                requestData()
            }
            11 -> {
                FloatUtil.commentList.add(data)
                notifyCommentData()
                requestData()
            }
            12 -> {
                //用户-踢出
                FloatUtil.commentList.add(data)
                notifyCommentData()
                requestData()
                // The kick is logged and the room refreshed for everyone. Only the kicked user
                // gets the toast and has the activity finished.
                if(data.getDetails().getToUserId() == getUserId(mContext)) {
                    showToastCenterText(mContext, "你被踢出房间了")
                    mContext.finish()
                }
            }
            14 -> {
                FloatUtil.commentList.add(data)
                notifyCommentData()
                requestData()
            }
            15 -> {
                FloatUtil.commentList.add(data)
                notifyCommentData()
                requestData()
            }
            16 -> {
                //用户-发送礼物
                FloatUtil.commentList.add(data)
                notifyCommentData()
                // Posts PaySuccessEvent to every subscriber whenever any user in this room sends a
                // gift, not only the current user.
                EventBusUtil.post(PaySuccessEvent())

                //飘屏礼物消息
                FloatGiftMsgUtil.setChatInfo(data.getDetails())
                // setChatInfo must run first so the floating view shows this gift's details.
                FloatGiftMsgUtil.startFloatView(mContext as Activity?)

                (mView.findViewById(R.id.gift_gif_img) as SVGAImageView).visibility = View.VISIBLE
                (mView.findViewById(R.id.gift_gif_img) as SVGAImageView).loops = 1

                (mView.findViewById(R.id.gift_gif_img) as SVGAImageView).callback = object : SVGACallback {
                    override fun onFinished() {
                        LogUtil.show("onFinished", "SVGAImageView")
                        (mView.findViewById(R.id.gift_gif_img) as SVGAImageView).visibility = View.GONE
                    }

                    override fun onPause() {
                        LogUtil.show("onPause", "SVGAImageView")
                    }

                    override fun onRepeat() {
                        LogUtil.show("onRepeat", "SVGAImageView")
                    }

                    override fun onStep(frame: Int, percentage: Double) {
                        LogUtil.show("onStep frame:" + frame + "  percentage:" + percentage, "SVGAImageView")
                    }

                }
                ModuleUtil.loadGiftAnimation(mContext as Activity?,
                        data.getDetails().giftInfo.gifUrl,
                        "",
                        (mView.findViewById(R.id.gift_gif_img) as SVGAImageView),
                        (mView.findViewById(R.id.root_layout_parent) as FrameLayout))
            }
            17 -> {
                //邀请上麦
                FloatUtil.commentList.add(data)
                notifyCommentData()
                // The invite is still recorded in the comment list while detached. Only the dialog
                // is skipped, because it needs the activity's fragment manager.
                if(!isAttach) {
                    return
                }

                //去除重复弹窗
                if(yaoqingShangmaiDialog?.getDialog() != null && yaoqingShangmaiDialog?.dialog!!.isShowing) {
                    // Only one invite dialog at a time. A second invite that arrives while one is
                    // showing appears only in the comment list.
                    return
                }

                //邀请上麦弹窗：同意/拒绝
                yaoqingShangmaiDialog = AppTipDialogFragment.newInstance(data.content ?: "", "邀请上麦", R.color.gray_3, true, false, "同意", "拒绝")
                // Agree sends 1 and refuse sends 0 in reply to the invite.
                yaoqingShangmaiDialog?.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        requestShangmaiTongyiJujue(1)
                    }

                    override fun onDismissClick() {
                        requestShangmaiTongyiJujue(0)
                    }

                    // Clearing the reference when the dialog is destroyed lets the next invite
                    // create a fresh dialog.
                    override fun onDestroy() {
                        yaoqingShangmaiDialog = null
                    }

                })
                // Both mic dialogs use the same fragment tag, so an invite and a request can be
                // shown at once under one tag.
                yaoqingShangmaiDialog?.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
            18 -> {
                FloatUtil.commentList.add(data)
                notifyCommentData()
            }
            19 -> {
                //申请上麦
                if(data.details.getSendUserId() == getUserId(mContext)) {
                    //自己发的消息不做处理
                    return
                }

                // A member who is neither owner nor admin drops the request entirely, not even
                // adding it to the comment list. Requests the user sent themselves are filtered
                // out before this check.
                if(isOwner == 0 && isAdmin == 0) {
                    //不是房主也不是管理员不能审核
                    return
                }

                FloatUtil.commentList.add(data)
                notifyCommentData()
                // As with invites, a detached fragment records the request but shows no dialog.
                if(!isAttach) {
                    return
                }

                //去除重复弹窗
                if(shenqingShangmaiDialog?.getDialog() != null && shenqingShangmaiDialog?.dialog!!.isShowing) {
                    return
                }

                //申请上麦弹窗：同意/拒绝申请人上麦
                shenqingShangmaiDialog = AppTipDialogFragment.newInstance(data.content ?: "", "申请上麦", R.color.gray_3, true, false, "同意", "拒绝")
                // Agree sends 1 and reject sends 0, together with the applicant's user ID.
                shenqingShangmaiDialog?.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        // The applicant ID comes from the message that opened this dialog, so each
                        // decision applies to that requester.
                        requestShangmaiShenhe(1, data.details.getSendUserId())
                    }

                    override fun onDismissClick() {
                        requestShangmaiShenhe(0, data.details.getSendUserId())
                    }

                    override fun onDestroy() {
                        shenqingShangmaiDialog = null
                    }

                })
                shenqingShangmaiDialog?.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
            20 -> {
                FloatUtil.commentList.add(data)
                notifyCommentData()
            }
            21 -> {
                startTimeFinishUtil()
            }
            22 -> {
                FloatUtil.commentList.add(data)
                notifyCommentData()
                requestData()
            }
            23 -> {
                FloatUtil.commentList.add(data)
                notifyCommentData()
                requestData()
            }
            24 -> {
                requestData()
            }
            25 -> {
                FloatUtil.commentList.add(data)
                notifyCommentData()
                requestData()
            }
            26 -> {
                requestData()
            }
        }
    }

}
