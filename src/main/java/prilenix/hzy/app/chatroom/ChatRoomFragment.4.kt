package prilenix.hzy.app.chatroom

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.showToast
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import prilenix.hzy.app.R
import prilenix.hzy.app.chatroom.trtcvoiceroom.model.TRTCVoiceRoomDelegate
import prilenix.hzy.app.util.isNoLoginToLogin
import prilenix.hzy.app.video.comment.PinglunDialogFragment

class ChatRoomFragment : BaseFragment(),TRTCVoiceRoomDelegate {

    private var executorObjInstanceVoiceRoom: ExecutorObjInstance? = null
    private var houseUserInfo: PersonInfoBean? = null
    private var isHuodongfang = false
    private var isVoiceingFangzhu = 0
    private var mAdapterRoom: BaseRecyclerAdapter<PersonInfoBean>? = null
    private val mListRoom = ArrayList<PersonInfoBean>()

    private var objectId = 0
    private var ownerId = 0

    private var isHasShangmai = 0
    private var isInvokeingDelayRoom = false

    private var isExitingLastRoom = false//退出上个房间

    class AteUserInfoEvent {
        var userInfo: PersonInfoBean? = null
    }

    companion object {
        fun newInstance(objectId: Int, entryType: Int): ChatRoomFragment {
            val roomFragment = ChatRoomFragment()
            val bundle = Bundle()
            // The keys "entryType" and "objectId" must match the names used when the arguments are
            // read back.
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            roomFragment.arguments = bundle
            return roomFragment
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomInstance.ChatRoomCloudEvent) {
        when (event.eventType) {
            //将msg字段显示，遇到某些错误，SDK 无法解决时，会抛出回调，供应用层显示，应用层显示即可
            1 -> {
                if (event.code != 0) {
                    showToast(mContext, event.msg)
                }
            }
            //enterRoom 会有一个异步返回，result > 0 时代表进房成功，具体数值代表花费的时间，单位是毫秒（ms）。
            // result < 0 时代表进房失败，errMsg 会有报错的详细原因。
            2 -> {
                // A positive result is the entry time in ms; zero or negative means entry failed.
                if (event.result > 0) {
                    LogUtil.show("进入房间成功，耗时：${event.result}ms", "请求腾讯云")
                } else {
                    LogUtil.show("进入房间失败，result：${event.result}", "请求腾讯云")
                }
            }
            //当前用户（房主、观众）被踢出房间
            //reason;     // 离开房间的原因，0：主动调用 exitRoom 退房；1：被服务器踢出当前房间；2：当前房间整个被解散
            3 -> {
                if (isExitingLastRoom) {
                    // The flag is cleared first, so only one exit callback is turned into a
                    // re-entry.
                    isExitingLastRoom = false
                    //加入其它房间的
                    ChatRoomInstance.enterRoom(mContext, objectId, ownerId, isHasShangmai)
                } else {
                    // Only a server kick (1) or a dissolved room (2) closes the screen; a
                    // voluntary exit (0) is just logged.
                    if (event.reason == 1) {
                        showToast(mContext, "被服务器踢出当前房间")
                        mContext.finish()
                    } else if (event.reason == 2) {
                        showToast(mContext, "当前房间被解散")
                        mContext.finish()
                    } else {
                        LogUtil.show("主动退出房间成功", "请求腾讯云")
                    }
                }
            }
            //调用 switchRole() 方法时由于不满足切换条件而导致失败，您可以通过该回调获知切换失败的原因。
            4 -> {
                if (event.code != 0) {
                    showToast(mContext, "切换角色失败")
                }
            }
            //房间内有新的主播进入时，您可以收到此回调。这里的“主播”包括房主和已经连麦的观众。
            5 -> {
                LogUtil.show("主播进入房间 userId:${event.userId}", "请求腾讯云")
            }
            //房间内有主播主动或被动退出房间，sdk会发送这个回调，reason代表退出原因
            6 -> {
                // Every reason reloads the room data, so the seat list reflects the departure.
                if (event.reason == 1) {
                    LogUtil.show("主播超时退出房间 userId:${event.userId}", "请求腾讯云")
                    requestData()
                } else if (event.reason == 2) {
                    LogUtil.show("主播被踢出房间 userId:${event.userId}", "请求腾讯云")
                    requestData()
                }else if (event.reason == 3) {
                    LogUtil.show("主播下麦 userId:${event.userId}", "请求腾讯云")
                    requestData()
                }else {
                    LogUtil.show("主播主动退出房间 userId:${event.userId}", "请求腾讯云")
                    requestData()
                }
            }
            //说话音量回调
            7 -> {
                if (event.userVolumes != null) {
                    val speakings = ArrayList<String>()
                    event.userVolumes!!.forEach {
                        // Volumes of 10 or below are treated as silence.
                        if (it.volume > 10) {
                            LogUtil.show("主播userId:${it.userId}在说话  it.volume:${it.volume}", "请求腾讯云")
                            speakings.add(it.userId)
                        }
                    }
                    //如果是活动房 找到房主判断一下音量
                    if (isHuodongfang && houseUserInfo != null) {
                        // User ids are compared as strings, matching the id format in speakings.
                        isVoiceingFangzhu = if (speakings.contains("${houseUserInfo!!.userInfo.userId}")) 1 else 0
                    } else {
                        isVoiceingFangzhu = 0
                    }
                    fangzhuIsVoiceing()
                    // A speaking owner counts only when someone else is also speaking, so the
                    // owner's voice alone goes to fangzhuIsVoiceing() and never redraws the seat
                    // list.
                    if (isVoiceingFangzhu != 0 && speakings.size > 1 || isVoiceingFangzhu == 0 && speakings.isNotEmpty()) {
                        isInvokeingDelayRoom = false
                        // Fresh speech cancels any pending 500 ms clear so it cannot wipe the
                        // indicators just set.
                        executorObjInstanceVoiceRoom?.destroy()
                        val lastVoiceList = ArrayList<String>()
                        mListRoom.forEach {
                            if (it.isVoiceing != 0) lastVoiceList.add(it.userInfo.userId.toString())
                        }

                        mListRoom.forEach {
                            it.isVoiceing = 0
                            speakings.forEach { s ->
                                //此变量 是否在麦上说话
                                if (it.userInfo.userId.toString() == s) {
                                    it.isVoiceing = 1
                                }
                            }
                        }
                        val currentVoiceList = ArrayList<String>()
                        mListRoom.forEach {
                            if (it.isVoiceing != 0) currentVoiceList.add(it.userInfo.userId.toString())
                        }

                        // Lists are sorted so only a change in who speaks counts, not callback
                        // order. For example, last [12, 7] and current [7, 12] both become [12, 7]
                        // and no redraw happens.
                        currentVoiceList.sort()
                        lastVoiceList.sort()
                        //先判断数组相等
                        val isEq = !(currentVoiceList != lastVoiceList)
                        //刷新 语音动画
                        LogUtil.show("主播说话  currentVoiceList != lastVoiceList:${currentVoiceList != lastVoiceList}   currentVoiceList:${currentVoiceList}  lastVoiceList:${lastVoiceList}", "请求腾讯云")
                        if (!isEq)
                            // The "voiceAnim" payload asks for a partial rebind of the voice
                            // animation, not a full rebind of each item.
                            mAdapterRoom?.notifyItemRangeChanged(0, mListRoom.size, "voiceAnim")
                    } else if (!isInvokeingDelayRoom) {
                        isInvokeingDelayRoom = true
                        executorObjInstanceVoiceRoom?.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
                            override fun callBack() {
                                isInvokeingDelayRoom = false
                                mListRoom.forEach {
                                    it.isVoiceing = 0
                                }
                                mAdapterRoom?.notifyItemRangeChanged(0, mListRoom.size, "voiceAnim")
                            }
                        })
                    }
                }
            }
            8 -> {
                // Marks that the next exit callback (type 3) belongs to leaving the previous room,
                // so the fragment re-enters instead of finishing.
                isExitingLastRoom = true
            }
        }
    }

    override fun initData() {
        showEmptyLoading()
        requestShijiexiaoxiList()
        requestData()
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        // onResume can run before the root view exists; nothing is touched until it does.
        if (!isInitRoot()) return
        val root_layout = (mView as View).findViewById<LinearLayout>(R.id.root_layout)
        root_layout.keepScreenOn = true
        // The first resume is skipped because initData() has already requested the data.
        if (!isFirstResume) requestData()
        isFirstResume = false

    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }


    private var pinglunContent = ""

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AteUserInfoEvent) {
        // An @-mention opens the comment dialog with an empty draft.
        pinglunContent = ""
        val show = getString(R.string.canyu_pinglun_str)
        initPinglunDialog(0, show, event.userInfo)
    }

    //底部留言弹窗
    private fun initPinglunDialog(replyId: Int = 0, contentHint: String = getString(R.string.canyu_pinglun_str), ateUserInfo: PersonInfoBean? = null) {
        // Returns when the user is not logged in; isNoLoginToLogin handles the login step.
        if (!mContext.isNoLoginToLogin()) return
        val pinglunDialogFragment = PinglunDialogFragment.newInstance(0, objectId, replyId, pinglunContent, contentHint, true, ateUserInfo, false, true, true)
        pinglunDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                // The saved draft is cleared once a comment is confirmed.
                pinglunContent = ""
            }

            override fun onConfirmClick(objectId: Int, replyId: Int, content: String, ateId: String,objectType: Int,ateUserInfo: PersonInfoBean?) {
                LogUtil.show("objectId:${objectId} replyId:${replyId}   content:${content}   ateId:${ateId}  objectType:${objectType}","PinglunDialogFragment")
                // objectType 1 sends a world message; any other value sends a normal room message.
                if(objectType == 1){
                    requestSendChatRoomMsgShijie(content,ateUserInfo)
                }else{
                    requestSendChatRoomMsg(content,ateUserInfo)
                }
            }
        })
        pinglunDialogFragment.show(mContext.supportFragmentManager, PinglunDialogFragment::class.java.name)
    }
}
