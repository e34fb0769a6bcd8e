package prilenix.hzy.app.chatroom

import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.github.florent37.viewanimator.ViewAnimator
import com.google.gson.Gson
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToastCenterText
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import prilenix.hzy.app.R
import prilenix.hzy.app.chatroom.trtcvoiceroom.model.TRTCVoiceRoomDelegate

class ChatRoomFragment : BaseFragment(), TRTCVoiceRoomDelegate {

    private var chatRoomInfo: DataInfoBean? = null

    private var objectId = 0
    private var ownerId = 0
    private var isHasShangmai = 0
    private var pinglunContent = ""

    private var executorObjInstanceVoiceFangzhu: ExecutorObjInstance? = null
    private var isVoiceingFangzhu = 0
    private var isInvokeingDelayFangzhu = false

    private fun requestSendChatRoomMsg(content: String, ateUserInfo: PersonInfoBean?) {
        val info = BaseRequestBody.ChatRoomInfo()
        info.chatRoomId = objectId.toString()
        // With an @-mentioned user the content is sent as JSON of a JPushBean; otherwise it is
        // sent as plain text.
        if (ateUserInfo != null) {
            val bean = JPushBean()
            bean.content = content
            bean.ateUserInfo = ateUserInfo
            info.content = Gson().toJson(bean)
        } else {
            info.content = content
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatRoomMsg(info), mContext, this, object : HttpObserver<JPushBean>(mContext) {
            override fun next(t: BaseResponse<JPushBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomFragment, null, 1)
                // pinglunContent is cleared only on success, so it is kept after a failed send.
                pinglunContent = ""
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomFragment, errorInfo, null, 1)
            }
        })
    }

    private fun requestSendChatRoomMsgShijie(content: String, ateUserInfo: PersonInfoBean?) {
        // No chatRoomId is set on this request. The room shows up only as a name inside the
        // content.
        val info = BaseRequestBody.ChatRoomInfo()
        // The world message carries the name of the room it was sent from
        if (ateUserInfo != null) {
            val bean = JPushBean()
            // If chatRoomInfo or its details are null, Kotlin string concatenation inserts the
            // text "null" as the room name.
            bean.content = content + "(来自" + chatRoomInfo?.chatRoomDetails?.name + ")"
            bean.ateUserInfo = ateUserInfo
            info.content = Gson().toJson(bean)
        } else {
            info.content = content + "(来自" + chatRoomInfo?.chatRoomDetails?.name + ")"
        }

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContentShijie(info), mContext, this, object : HttpObserver<ChatInfoBean>(mContext) {
            override fun next(t: BaseResponse<ChatInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomFragment, null, 1)
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomFragment, errorInfo, null, 1)
            }
        })
    }

    private var isUpdateBackUrl = false
    private var backgroundUrl = ""
    fun isShowMoreInfoLayout(): Boolean {
        // Returns false before the root view exists, so callers can use it safely early on.
        if (!isInitRoot()) {
            return false
        }
        return mView.findViewById<LinearLayout>(R.id.chatroom_more_info_layout).visibility == android.view.View.VISIBLE
    }

    /**
     * Requires mView to be initialised, because this method does not check isInitRoot().
     */
    fun hideOrShowMoreInfoLayout(visibility: Int) {
        mView.findViewById<LinearLayout>(R.id.chatroom_more_info_layout).visibility = visibility
    }

    fun isShowShenmaoInfoLayout(): Boolean {
        if (!isInitRoot()) {
            return false
        }
        return mView.findViewById<FrameLayout>(R.id.shenmao_root_layout).visibility == android.view.View.VISIBLE
    }

    fun hideOrShowShenmaoInfoLayout(visibility: Int) {
        mView.findViewById<FrameLayout>(R.id.shenmao_root_layout).visibility = visibility
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomBgListFragment.SelectBgInfoEvent) {
        if (event.info != null) {
            // Stays true until the update succeeds, so it is still true after a failed request.
            isUpdateBackUrl = true
            backgroundUrl = event.info.headIcon ?: ""
            // An empty headIcon shows the local placeholder drawable, but the empty URL is still
            // sent to the server.
            if (backgroundUrl.isEmpty()) {
                mView.findViewById<ImageView>(R.id.chat_room_bg).setImageURLRound(R.drawable.chat_room_bg_tip, 0, true, 0, 0, 0)
            } else {
                mView.findViewById<ImageView>(R.id.chat_room_bg).setImageURLRound(backgroundUrl, 0, true, 0, 0, 0)
            }
            requestUpdateRoom(backgroundUrl)
            hideOrShowMoreInfoLayout(View.INVISIBLE)
        }
    }

    private fun requestUpdateRoom(backgroundUrl: String) {
        mContext.showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        info.backgroundUrl = backgroundUrl
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().updateRoom(info), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                isUpdateBackUrl = false
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomFragment, null, 1)
                mContext.showToastCenterText(t.msg)
                // Reloads the room info so the screen matches what the server saved.
                requestData()
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomFragment, errorInfo, null, 1)
            }
        })
    }

    private fun openPaiduihuanyinciDialog(info: DataInfoBean) {
        val dialog = PaiduiHuanyingciDialogFragment.newInstance(info.chatRoomDetails.greetingText
                ?: "")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onDismiss() {
                // Reloads on every dismissal, whether or not the text was changed.
                requestData()
            }
        }
        dialog.show(mContext.supportFragmentManager, PaiduiHuanyingciDialogFragment::class.java.name)
    }

    private var isEnterRoom = false
    private fun requestEnterRoom() {
        // Enters the room at most once while isEnterRoom stays true. This method never resets the
        // flag.
        if (!isEnterRoom) {
            isEnterRoom = true
            ChatRoomInstance.enterRoom(mContext, objectId, ownerId, isHasShangmai)
        }
    }

    private fun requestExitRoom() {
        ChatRoomInstance.exitRoom(mContext)
    }

    private fun requestData(isFirst: Boolean = true) {
        // A first load resets paging to page 1 before the room, list and user requests are sent.
        if (isFirst) {
            setPageNum(1)
        }

        requestShenmaoKindList()

        requestUserInfoMine()

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().roomInfo(objectId), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomFragment, null)
                t.data?.also {
                    initViewData(it)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomFragment, errorInfo, null)
            }
        })
    }

    private fun fangzhuIsVoiceing() {
        // Does nothing while the owner layout is hidden, and no hide is scheduled in that case.
        if (mView.findViewById<LinearLayout>(R.id.fangzhu_info_layout).visibility != View.VISIBLE) {
            return
        }
        // The tip view's tag holds the running ViewAnimator, so a non-null tag means the pulse is
        // already playing.
        if (isVoiceingFangzhu != 0) {
            isInvokeingDelayFangzhu = false
            // Cancels any pending delayed hide, so it cannot hide the tip after speaking has
            // resumed.
            executorObjInstanceVoiceFangzhu?.destroy()
            mView.findViewById<View>(R.id.voice_tip_view_fangzhu).visibility = View.VISIBLE
            // Starts the endless pulse (600 ms, alpha 1 to 0.2, scale 0.8 to 1.0) only once;
            // repeated speaking updates reuse the animator in the tag.
            if (mView.findViewById<View>(R.id.voice_tip_view_fangzhu).tag == null) {
                mView.findViewById<View>(R.id.voice_tip_view_fangzhu).tag = ViewAnimator.animate(mView.findViewById<View>(R.id.voice_tip_view_fangzhu)).alpha(1f, 0.2f).scale(0.8f, 1.0f).interpolator(LinearInterpolator()).repeatCount(-1).duration(600).start()
            }
        } else {
            // A hide is already scheduled, so no second delay is queued. The flag is cleared when
            // speaking resumes or when the delay fires.
            if (isInvokeingDelayFangzhu) {
                return
            }
            isInvokeingDelayFangzhu = true
            // Hide the voice tip only after a short delay so brief pauses do not make it flicker
            executorObjInstanceVoiceFangzhu?.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
                override fun callBack() {
                    isInvokeingDelayFangzhu = false
                    mView.findViewById<View>(R.id.voice_tip_view_fangzhu).visibility = View.INVISIBLE
                    if (mView.findViewById<View>(R.id.voice_tip_view_fangzhu).tag != null) {
                        if (mView.findViewById<View>(R.id.voice_tip_view_fangzhu).tag is ViewAnimator) {
                            ((mView.findViewById<View>(R.id.voice_tip_view_fangzhu).tag as ViewAnimator).cancel())
                        }
                    }
                    // Clearing the tag lets the next speaking update start a fresh animator.
                    mView.findViewById<View>(R.id.voice_tip_view_fangzhu).tag = null
                }
            })
        }
    }

}
