package prilenix.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.setCloseWebSocketChatRoomFromMainAct
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.view.TextViewApp
import prilenix.hzy.app.R
import prilenix.hzy.app.chatroom.trtcvoiceroom.model.TRTCVoiceRoomDelegate
import prilenix.hzy.app.common.AppTipDialogFragment
import prilenix.hzy.app.float_.FloatUtil
import prilenix.hzy.app.websocket.WebSocketChatRoomUtil

class ChatRoomFragment : BaseFragment(), TRTCVoiceRoomDelegate {

    private var shenqingShangmaiDialog: AppTipDialogFragment? = null

    private var yaoqingShangmaiDialog: AppTipDialogFragment? = null

    private var entryType: Int = ENTRY_TYPE_CHAT_ROOM

    var objectId = 0

    var ownerId = 0

    var redPacketId = 0

    var isOwner = 0 //角色，自己是否为房主 0否 1是

    var isAdmin = 0 //角色，自己是否为管理员 0否 1是

    var isZhaohuanzhong = false

    var isHuodongfang = false

    private var timerUtilScroll: TimerUtil? = null

    private var isFirstResume = true

    private var pinglunContent = ""

    var chatRoomInfo: DataInfoBean? = null

    private var redPacketInfo: KindInfoBean? = null

    private lateinit var mAdapterRoom: BaseRecyclerAdapter<PersonInfoBean>

    val mListRoom: ArrayList<PersonInfoBean> = ArrayList()

    private lateinit var mAdapterComment: BaseRecyclerAdapter<JPushBean>

    private lateinit var mAdapterShenmao: BaseRecyclerAdapter<KindInfoBean>

    private var mAdapterPerson: BaseRecyclerAdapter<PersonInfoBean>? = null

    private val mListPerson: ArrayList<PersonInfoBean> = ArrayList()

    val mListCommentTemp: ArrayList<JPushBean> = ArrayList()

    private var mWebSocketUtil: WebSocketChatRoomUtil? = null

    var houseUserInfo: PersonInfoBean? = null

    private var isEnterRoom = false

    private var isDestroyAct = true

    private var isHasShangmai = 0

    private var isAddGonggao = false

    private var isAddWenxinTishi = false

    private var isVoiceingFangzhu = 0

    private var backgroundUrl = ""

    private val requestTimeFinishDelayDuration: Long = 1 * 1000

    private var timerFinishUtilTime: TimerUtil? = null

    private var totalFinishTime = 60

    private val requestTimeFinishPeriodDuration: Long = 1 * 1000

    private var isTouch = false

    private var isInvokeingDelayFangzhu = false

    private var executorObjInstanceVoiceFangzhu: ExecutorObjInstance? = null

    private var executorObjInstanceVoiceRoom: ExecutorObjInstance? = null

    private var executorObjInstanceShijiexiaoxi: ExecutorObjInstance? = null

    private var isInvokeingDelayRoom = false

    private var isUpdateBackUrl = false

    private var viewAnimatorRedPacket: ViewAnimator? = null

    private val requestScrollDelayDuration: Long = 2
    private val requestScrollDuration: Long = 2

    private var isExitingLastRoom = false

    val mListShenmao = arrayListOf<KindInfoBean>()

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, entryType stays ENTRY_TYPE_CHAT_ROOM and objectId stays 0. A missing
        // key also reads as 0, which equals ENTRY_TYPE_CHAT_ROOM.
        if (null != arguments) {
            entryType = arguments!!.getInt("entryType")
            objectId = arguments!!.getInt("objectId")
        }
    }


    companion object {

        fun newInstance(objectId: Int, entryType: Int): ChatRoomFragment {
            val fragment = ChatRoomFragment()
            val bundle = Bundle()
            // These keys must match the ones read in onCreate.
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }

        const val ENTRY_TYPE_CHAT_ROOM: Int = 0
        const val ENTRY_TYPE_CHAT_ROOM_ZHUBO_CREATE: Int = 1

        //语音动画
        const val REFRESH_ITEM_VOICE_ANIM: String = "voiceAnim"
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {

        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This can be called before onCreateView, when there is no view yet. Then onCreateView
        // does the first layout if the page is already visible.
        if (!isInitView()) return
        // The root layout is built once, on the first time the page becomes visible, so hidden
        // pages skip it.
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        cancelTimer()
        cancelTimeFinishUtil()
        if (null != executorObjInstanceVoiceFangzhu) {
            executorObjInstanceVoiceFangzhu!!.destroy()
        }
        if (null != executorObjInstanceVoiceRoom) {
            executorObjInstanceVoiceRoom!!.destroy()
        }
        if (null != executorObjInstanceShijiexiaoxi) {
            executorObjInstanceShijiexiaoxi!!.destroy()
        }
        if (null != viewAnimatorRedPacket) {
            viewAnimatorRedPacket!!.cancel()
        }
        viewAnimatorRedPacket = null
        // isDestroyAct stays true unless the room was minimised to the float window from
        // isBackPressShouqi. Only a real exit clears the float info, leaves the room and closes
        // the socket; a minimised exit keeps all three alive.
        if (isDestroyAct) {
            // The info is cleared before the float view stops, so that view is not left pointing
            // at the room being left.
            FloatUtil.setChatRoomInfo(null)
            FloatUtil.stopFloatView()
            requestExitRoom()
            mContext.setCloseWebSocketChatRoomFromMainAct(true)
            getWebSocketUtil()?.closeConnect()
        }
    }

    private fun finishRoomIsFromOwner() {
        // Any non-zero value counts as owner. The owner must confirm, and then the room is closed
        // for everyone before finishing. Others just leave.
        if (isOwner != 0) {
            val dia = AppTipDialogFragment.newInstance(
                "确定退出房间吗？",
                "退出房间",
                R.color.gray_3,
                true,
                true,
                "确定",
                "取消"
            )
            dia.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    // The close request is sent and the activity finishes at once, without
                    // waiting. The response and any error are not acted on.
                    requestGuanbiRoom()
                    mContext.finish()
                }
            }
            dia.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
        } else {
            mContext.finish()
        }
    }

    fun isBackPressShouqi(): Boolean {
        val findViewById = mView.findViewById<TextViewApp>(R.id.tuichu_tip_text)
        if (findViewById.visibility != View.VISIBLE) {
            // The exit tip is hidden, so this back press minimises instead of exiting. The room
            // info is handed to FloatUtil, and onDestroy skips the exit steps.
            isDestroyAct = false
            FloatUtil.setChatRoomInfo(chatRoomInfo)
        }

        // The activity always finishes, and returning true always consumes the back press, whether
        // it minimised or exited.
        mContext.finish()
        return true
    }

    private fun requestGuanbiRoom() {
        val bean = BaseRequestBody.ChatRoomInfo()
        bean.chatRoomId = objectId.toString()
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.guanbiRoom(
                bean
            ),
            mContext,
            this,
            object : HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                }

                override fun error(errorInfo: String) {
                }
            })
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // A page that is not visible yet defers building its layout to setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }


}
