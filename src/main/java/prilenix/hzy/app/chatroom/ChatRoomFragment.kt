/*
 * Runs the screen for one voice chat room. It loads room details over HTTP, enters the real-time
 * audio room through ChatRoomInstance, and keeps the seat grid, online-user strip, comment feed
 * and overlays in step with server pushes. Room data flows from requestData into initViewData,
 * which rebuilds seats, roles, listeners and mute state on every refresh. EventBus subscribers
 * turn WebSocket push types and audio SDK events into comment entries, dialogs, animations and
 * further refreshes. The comment feed lives in FloatUtil's list, so it survives when the room is
 * collapsed to the floating view and reopened. onDestroy leaves the audio room and closes the
 * socket only while isDestroyAct is still true.
 */
package prilenix.hzy.app.chatroom

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.florent37.viewanimator.ViewAnimator
import com.google.gson.Gson
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.trtc.TRTCCloudDef
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AudioVibratorUtils
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.setCloseWebSocketChatRoomFromMainAct
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.MarqueeText
import hzy.app.networklibrary.view.TextViewApp
import java.util.ArrayList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import prilenix.hzy.app.R
import prilenix.hzy.app.chatroom.trtcvoiceroom.model.TRTCVoiceRoomDef
import prilenix.hzy.app.chatroom.trtcvoiceroom.model.TRTCVoiceRoomDelegate
import prilenix.hzy.app.common.AppTipDialogFragment
import prilenix.hzy.app.common.ViewPagerListActivity
import prilenix.hzy.app.common.XieyiActivity
import prilenix.hzy.app.custom.SendGiftDialogFragment
import prilenix.hzy.app.float_.FloatUtil
import prilenix.hzy.app.mine.FensiBangListFragment
import prilenix.hzy.app.mine.JiazuBaoxiangTipDialogFragment
import prilenix.hzy.app.mine.JubaoActivity
import prilenix.hzy.app.mine.UserInfoActivity
import prilenix.hzy.app.util.ModuleUtil
import prilenix.hzy.app.util.isNoLoginToLogin
import prilenix.hzy.app.video.comment.PinglunDialogFragment
import prilenix.hzy.app.websocket.WebSocketChatRoomEvent
import prilenix.hzy.app.websocket.WebSocketChatRoomUtil
import prilenix.hzy.app.websocket.WebSocketEvent

/**
 * Implements TRTCVoiceRoomDelegate, but every delegate callback at the end of the class only logs
 * or does nothing. Seat speaking indicators come from ChatRoomCloudEvent type 7 instead, and seat
 * changes come from room pushes followed by requestData.
 */
class ChatRoomFragment : BaseFragment(), TRTCVoiceRoomDelegate {

    /**
     * Apply dialog for the owner or an admin. It is opened by push type 19 or by a pending apply
     * record in the room data. The reference is kept so a second dialog is not stacked while one
     * is showing, and the dialog's onDestroy sets it back to null.
     */
    private var shenqingShangmaiDialog: AppTipDialogFragment? = null

    /**
     * Invite dialog for push type 17 and for a pending invite record in the room data. Confirm
     * sends requestShangmaiTongyiJujue(1) and dismiss sends 0. The reference blocks duplicates
     * while a dialog is on screen.
     */
    private var yaoqingShangmaiDialog: AppTipDialogFragment? = null

    /**
     * 房间的类型
     */
    private var entryType: Int = ENTRY_TYPE_CHAT_ROOM

    //房间ID
    var objectId = 0

    /**
     * Taken from chatRoomDetails.houseUserInfo.userId on every refresh. It is compared with the
     * current user id to set isOwner and to decide whether the owner's remote audio is muted, and
     * it is passed to enterRoom and to the user and gift dialogs.
     */
    var ownerId = 0

    /**
     * Zero means the room has no red packet. initViewData then stops the wobble animation, and
     * requestHongbaoInfo and requestLingquHongbao return at once for any value of 0 or below.
     */
    var redPacketId = 0

    /**
     * Recomputed in initViewData from getUserId and ownerId. It decides which isBlanking flag the
     * microphone button reads and which menu items are shown.
     */
    var isOwner = 0 //角色，自己是否为房主 0否 1是

    /**
     * Reset to 0 on every refresh. It becomes 1 when the user's own seat is the house seat or an
     * admin seat, or when chatRoomUserCurrentRecordsInfo marks the user as admin. Only owners and
     * admins get apply dialogs.
     */
    var isAdmin = 0 //角色，自己是否为管理员 0否 1是

    //是否正在召唤招才猫
    var isZhaohuanzhong = false

    /**
     * Cleared at the start of initViewData. While it is true, seat 0 is moved out into
     * houseUserInfo, the grid uses five columns with two wide cells, and the host's speaking tip
     * is tracked on its own.
     */
    var isHuodongfang = false

    /**
     * 消息滚动定时器，触摸时不自动滚动
     */
    private var timerUtilScroll: TimerUtil? = null

    /**
     * The first onResume skips the refresh because initData has just requested room data; every
     * later resume reloads the room.
     */
    private var isFirstResume = true

    /**
     * Draft text handed to the comment dialog. It is cleared when a room message is sent
     * successfully or when a new @ target arrives.
     */
    private var pinglunContent = ""

    //房间资料
    var chatRoomInfo: DataInfoBean? = null

    /**
     * Last red packet state from requestHongbaoInfo, or null after an error. The red packet button
     * reads it to choose between claiming and opening the list dialog.
     */
    private var redPacketInfo: KindInfoBean? = null

    /**
     * Seat grid adapter over mListRoom. Speaking changes notify it with the
     * REFRESH_ITEM_VOICE_ANIM payload, so items get a partial bind instead of a full rebind.
     */
    private var mAdapterRoom: BaseRecyclerAdapter<PersonInfoBean>? = null

    //房间在麦用户列表
    val mListRoom: ArrayList<PersonInfoBean> = ArrayList()

    /**
     * Built on FloatUtil's comment list instead of a list owned by this fragment, so entries added
     * by pushes appear once notifyCommentData runs.
     */
    private var mAdapterComment: BaseRecyclerAdapter<JPushBean>? = null

    /**
     * Adapter over mListShenmao. It is set up in initView and refilled when the kind list arrives.
     */
    private var mAdapterShenmao: BaseRecyclerAdapter<KindInfoBean>? = null

    /**
     * Horizontal strip adapter over mListPerson.
     */
    private var mAdapterPerson: BaseRecyclerAdapter<PersonInfoBean>? = null

    /**
     * Online users from the latest room info, replaced in full on every refresh.
     */
    private val mListPerson: ArrayList<PersonInfoBean> = ArrayList()

    /**
     * Comments that arrived while the feed was not at its bottom. Its size is the unread count on
     * the tip. It is emptied when the feed reaches the bottom, when the list is empty, or when the
     * tip is tapped.
     */
    val mListCommentTemp: ArrayList<JPushBean> = ArrayList()

    /**
     * Set only in startWebSocketService, from WebSocketChatRoomUtil.getInstance(). It stays null
     * until the first room info arrives for a logged-in user.
     */
    private var mWebSocketUtil: WebSocketChatRoomUtil? = null

    //房间房主资料
    var houseUserInfo: PersonInfoBean? = null

    /**
     * Guards requestEnterRoom so the audio room is entered once per fragment, even though
     * initViewData runs after every refresh.
     */
    private var isEnterRoom = false

    /**
     * Set to false when the room is collapsed instead of closed. onDestroy then keeps the audio
     * room, the socket and FloatUtil's room info alive for the floating view.
     */
    private var isDestroyAct = true

    /**
     * Set to 1 when the current user appears in the seat list of the latest refresh. It shows the
     * microphone button and is passed to enterRoom when entering or re-entering.
     */
    private var isHasShangmai = 0

    /**
     * Makes sure the room notice is appended to the comment feed at most once per fragment,
     * however many refreshes run.
     */
    private var isAddGonggao = false

    /**
     * True only when this fragment found the comment list empty and added the reminder itself. The
     * notice is appended only in that case, so a feed restored from the floating view does not get
     * a second notice.
     */
    private var isAddWenxinTishi = false

    /**
     * Set to 1 when the host taken out of seat 0 in an activity room was above the volume
     * threshold in the latest volume event, and to 0 otherwise or outside activity rooms.
     */
    private var isVoiceingFangzhu = 0

    /**
     * Background chosen through SelectBgInfoEvent. An empty value means the default drawable is
     * shown.
     */
    private var backgroundUrl = ""

    /**
     * Delay before the first countdown tick. It is paired with requestTimeFinishPeriodDuration,
     * the gap between ticks.
     */
    private val requestTimeFinishDelayDuration: Long = 1 * 1000

    /**
     * Created once in initView. startTimeFinishUtil restarts it, cancelTimeFinishUtil stops it,
     * and onDestroy cancels it.
     */
    private var timerFinishUtilTime: TimerUtil? = null

    /**
     * 倒计时退出房间
     */
    private var totalFinishTime = 60

    /**
     * Each tick of the closing countdown subtracts one from totalFinishTime, so the value shown
     * counts down by one per period.
     */
    private val requestTimeFinishPeriodDuration: Long = 1 * 1000

    /**
     * 标记是否触摸
     */
    private var isTouch = false

    /**
     * True while a delayed hide of the host's voice tip is pending, so a run of silent volume
     * events schedules only one hide.
     */
    private var isInvokeingDelayFangzhu = false

    /**
     * Each ExecutorObjInstance carries one kind of delayed task, and destroy cancels it. All three
     * are created in initView and destroyed in onDestroy.
     */
    private var executorObjInstanceVoiceFangzhu: ExecutorObjInstance? = null

    private var executorObjInstanceVoiceRoom: ExecutorObjInstance? = null

    private var executorObjInstanceShijiexiaoxi: ExecutorObjInstance? = null

    /**
     * Same guard as isInvokeingDelayFangzhu, but for the delayed reset of every seat's speaking
     * flag.
     */
    private var isInvokeingDelayRoom = false

    /**
     * True from the moment a background is picked until updateRoom succeeds. While it is true,
     * initViewData leaves the background image alone, so a refresh in between does not swap the
     * new picture for the server's previous one. It stays true after a failed update, so later
     * refreshes also keep the local choice.
     */
    private var isUpdateBackUrl = false

    /**
     * The running red packet wobble. A non-null value means an animation is active, which stops
     * requestHongbaoInfo from starting a second one on top of it.
     */
    private var viewAnimatorRedPacket: ViewAnimator? = null

    /**
     * Delay and period handed to the scroll timer. Each tick moves the comment list down by 2
     * pixels.
     */
    private val requestScrollDelayDuration: Long = 2
    private val requestScrollDuration: Long = 2

    //退出上个房间
    private var isExitingLastRoom = false

    /**
     * Kinds loaded from zhaocaimaoKindList. Once the list is filled, requestShenmaoKindList skips
     * the request, so the kinds load only once per fragment.
     */
    val mListShenmao = arrayListOf<KindInfoBean>()

    /**
     * The root layout is the view the base class uses for its empty and loading states.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * Reads the arguments written by newInstance. With no arguments, objectId stays 0 and
     * entryType stays ENTRY_TYPE_CHAT_ROOM.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (null != arguments) {
            entryType = arguments!!.getInt("entryType")
            objectId = arguments!!.getInt("objectId")
        }
    }


    companion object {

        /**
         * Both values go into the arguments Bundle, so they survive fragment recreation and
         * onCreate reads them back.
         */
        fun newInstance(objectId: Int, entryType: Int): ChatRoomFragment {
            val fragment = ChatRoomFragment()
            val bundle = Bundle()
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

    /**
     * EventBus payload naming a user to @. Its subscriber opens the comment dialog with that user
     * attached.
     */
    class AteUserInfoEvent {
        var userInfo: PersonInfoBean? = null
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {

        }
    }

    /**
     * Lazy set-up: the root layout is built the first time the fragment becomes visible after its
     * view exists. onCreateView covers the case where it is already visible when the view is
     * created.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }


    /**
     * Timers, delayed tasks and the red packet animation are stopped in every case. The room
     * itself is left only when isDestroyAct is still true.
     */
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
        // Skipped when the room was collapsed to the floating view, so audio and the socket keep
        // running with FloatUtil holding the room info.
        if (isDestroyAct) {
            FloatUtil.setChatRoomInfo(null)
            FloatUtil.stopFloatView()
            requestExitRoom()
            // Sets the close flag to true before closing the connection, the opposite of the false
            // that startWebSocketService sets when it connects.
            mContext.setCloseWebSocketChatRoomFromMainAct(true)
            getWebSocketUtil()?.closeConnect()
        }
    }

    /**
     * The owner gets a confirm dialog. Confirm closes the room on the server through
     * requestGuanbiRoom and finishes the activity without waiting for the reply. Anyone else
     * finishes at once, and onDestroy then runs the leave path.
     */
    private fun finishRoomIsFromOwner() {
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
                    requestGuanbiRoom()
                    mContext.finish()
                }
            }
            dia.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
        } else {
            mContext.finish()
        }
    }

    /**
     * Back press handling. Unless the closing countdown is showing, the room is collapsed instead
     * of left: chatRoomInfo is stored in FloatUtil and isDestroyAct is cleared before the activity
     * finishes. It returns true in every case, so the caller treats back as consumed.
     */
    fun isBackPressShouqi(): Boolean {
        val tuichuTipText = mView.findViewById<TextViewApp>(R.id.tuichu_tip_text)
        // A visible countdown means the owner has left, so the room is not kept alive in the
        // floating view.
        if (tuichuTipText.visibility != View.VISIBLE) {
            isDestroyAct = false
            FloatUtil.setChatRoomInfo(chatRoomInfo)
        }

        mContext.finish()
        return true
    }

    /**
     * Both callbacks are empty. The activity finishes right after this call, so the result is
     * never used.
     */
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


    /**
     * The base class inflates mView. initRootLayout runs here only if the fragment is already
     * visible; otherwise setUserVisibleHint runs it later.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Runs before any data loads. It settles what a previous room left behind, creates the
     * countdown timer and the delayed-task holders, and binds the adapters, so later push handlers
     * and initViewData can use them.
     */
    override fun initView(mView: View) {
        val lastRoomInfo = FloatUtil.getChatRoomInfo()
        // If the floating view holds another room, its info is cleared. For the same room,
        // setChatRoomInfo is called with a second argument of false. In both cases the floating
        // view is stopped, because the full screen is now showing.
        if (lastRoomInfo != null) {
            if (lastRoomInfo.chatRoomDetails.chatRoomId != objectId) {
                FloatUtil.setChatRoomInfo(null)
            } else {
                FloatUtil.setChatRoomInfo(null,false)
            }
        } else {
            FloatUtil.setChatRoomInfo(null)
        }
        // Floating gift messages from an earlier screen are cleared and stopped as well.
        FloatUtil.stopFloatView()
        FloatGiftMsgUtil.setChatInfo(null)
        FloatGiftMsgUtil.stopFloatView()


        // The shared socket still points at a different room. That room's audio session is exited
        // and its socket closed before this room connects.
        if (WebSocketChatRoomUtil.getInstance()?.lastZhiboId != objectId.toString()) {
            ChatRoomInstance.exitRoom(mContext)
            setCloseWebSocketChatRoomFromMainAct(mContext, true)
            WebSocketChatRoomUtil.getInstance()?.closeConnect()
        }

        // The countdown and the executors are created here, before any push handler can call
        // startTimeFinishUtil or delayInvoke on them.
        initTimeFinishUtil()
        executorObjInstanceShijiexiaoxi = ExecutorObjInstance()
        executorObjInstanceVoiceFangzhu = ExecutorObjInstance()
        executorObjInstanceVoiceRoom = ExecutorObjInstance()

        mView.findViewById<FrameLayout>(R.id.shijieliaotian_layout).visibility = View.GONE
        mView.findViewById<ImageView>(R.id.shengyin_tip_img).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.hongbao_tip_layout).visibility = View.INVISIBLE
        // Called before any room info arrives, so it always runs before the enterRoom call made
        // from initViewData.
        ChatRoomInstance.initTRTCCloud()
        // Both spacer views get a top margin equal to the status bar height, so the content below
        // them starts under the status bar.
        viewSetLayoutParamsMarginLinear(mView.findViewById(R.id.view_temp_chatroom), 0, AppUtil.getStatusHeight(mContext), 0, 0)
        viewSetLayoutParamsMarginLinear(mView.findViewById(R.id.view_temp_chatroom_bot), 0, AppUtil.getStatusHeight(mContext), 0, 0)
        mAdapterRoom = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view_room), mListRoom)
        mAdapterPerson = initMainPersonRecyclerAdapter(mView.findViewById(R.id.recycler_view_person), mListPerson)
        // The reminder is added only to an empty feed, so a feed carried over from the floating
        // view keeps its entries without a repeat. It uses pushType -1, a value no push handler in
        // this class produces.
        if (FloatUtil.getCommentList().isEmpty()){
            isAddWenxinTishi = true
            val item = JPushBean()
            item.pushType =  -1
            item.content = "温馨提示:内容凡涉及政黄暴赌毒恐等将被封号或封房处理，超管24小时在线巡查，请自觉遵守文明公约，文明聊天交友切勿发布传播违规违法内容共建绿色健康平台环境。"
            FloatUtil.getCommentList().add(item)
        }
        mAdapterComment =initMainCommentRecyclerAdapter(mView.findViewById(R.id.recycler_view_comment), FloatUtil.getCommentList())

        // The unread count starts empty each time the view is built.
        mListCommentTemp.clear()
        mView.findViewById<LinearLayout>(R.id.xinxiao_num_tip_layout).visibility = View.GONE
        // Tapping the unread tip scrolls to the last adapter item and clears the count, which
        // hides the tip.
        mView.findViewById<LinearLayout>(R.id.xinxiao_num_tip_layout).setOnClickListener {
            smoothMoveToPosition( mView.findViewById(R.id.recycler_view_comment), mAdapterComment?.baseItemCount!! - 1)
            mListCommentTemp.clear()
            mView.findViewById<LinearLayout>(R.id.xinxiao_num_tip_layout).visibility = View.GONE
        }

        mAdapterShenmao = initMainShenmaoRecyclerAdapter(mView.findViewById(R.id.recycler_view_shenmao), mListShenmao)
        // Both overlay panels start hidden. INVISIBLE keeps their layout space, so showing them
        // later does not move other views.
        mView.findViewById<LinearLayout>(R.id.chatroom_more_info_layout).visibility = View.INVISIBLE
        mView.findViewById<FrameLayout>(R.id.shenmao_root_layout).visibility = View.INVISIBLE
        // Consume clicks so they don't reach the views underneath
        mView.findViewById<LinearLayout>(R.id.chatroom_more_info_layout).setOnClickListener { }
        mView.findViewById<FrameLayout>(R.id.shenmao_root_layout).setOnClickListener { }

        // Only sets up the scroll timer. It starts ticking once notifyCommentData finds the feed
        // at its bottom.
        initTimer(mView.findViewById(R.id.recycler_view_comment))
    }

    private fun getWebSocketUtil(): WebSocketChatRoomUtil? {
        return mWebSocketUtil
    }

    /**
     * Keeps one connection per user and room. An open client already bound to the same user id and
     * room id is reused. Anything else is closed and a new connection is started through
     * WebSocketChatRoomUtil.getInstance(). A logged-out user, or a user id of 0, only closes the
     * current connection.
     */
    private fun startWebSocketService(lastZhiboId:String) {
        if (StringUtil.getIsLoginOnly() && StringUtil.getUserId() != 0) {
            setCloseWebSocketChatRoomFromMainAct(mContext, false)
            if (mWebSocketUtil != null && mWebSocketUtil?.client != null) {
                val client = mWebSocketUtil?.client
                // Reuse condition: the client is not closed, and both lastUserId and lastZhiboId
                // match. For example, a refresh in the same room returns here, while a change of
                // user falls through and reconnects.
                if (mWebSocketUtil == null
                        || (client == null || !client.isClosed)
                            && (mWebSocketUtil?.lastUserId ==StringUtil.getUserId()
                                &&  mWebSocketUtil?.lastZhiboId ==lastZhiboId)
                ) {
                    LogUtil.show("心跳包检测WebSocket连接状态：已连接  " + HttpClient.getWebSocketChatRoomUrl(lastZhiboId),
                            "WebSocketChatRoomUtil")

                    return
                }
            }
            // Exceptions from closing or starting are printed and not rethrown, so initViewData
            // carries on binding the room.
            try {
                mWebSocketUtil?.closeConnect()
                mWebSocketUtil = WebSocketChatRoomUtil.getInstance()
                mWebSocketUtil?.startWebSocket(lastZhiboId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            mWebSocketUtil?.closeConnect()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        val webSocketBean = AppUtil.getWebSocketBean(event.message)
        if (webSocketBean?.data !=null){
            if (webSocketBean.data.pushType == 10){
                requestWeiguanData(webSocketBean.data)
            }else  if (webSocketBean.data.pushType == 11){
                requestShijiexiaoxi(webSocketBean.data,true)
            }

        }


    }

    /**
     * Dispatches room socket pushes by pushType. Types 2, 6, 7, 24 and 26 only refresh. Types 3,
     * 18 and 20 only add a comment. Most others do both, some with extra steps. Any type not
     * listed, such as 13, does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun eventInfo(event: WebSocketChatRoomEvent) {
        val webSocketBean = AppUtil.getWebSocketBean(event.message)
        val data = webSocketBean?.data
        if(data == null) {
            return
        }
        //只处理当前房间的消息
        if(data.getChatRoomId() != objectId.toString()) {
            return
        }

        LogUtil.show("WebSocketEvent ChatRoomFragment  推送data.type:" + data?.getPushType() + "   data.content:" + data?.getContent() + "   data.title:" + data?.getTitle(), "WebSocketUtil")
        when (data.getPushType()) {
            // Type 1 adds a comment and refreshes. It then plays the sender's entrance effect and
            // mount animation when the sender has them. Each animation plays once (loops = 1), and
            // its view is hidden again in onFinished.
            1 -> {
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
                    // The loop count and finish callback are set before the load call, so they are
                    // already in place for whatever playback the load starts.
                    ModuleUtil.loadGiftAnimation(mContext,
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
                    // The mount uses gift_gif_img, the same view as gift pushes. A gift arriving
                    // during a mount animation replaces the callback set here.
                    ModuleUtil.loadGiftAnimation(mContext,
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
                // When the push names the current user as sender, the audio role switches to
                // TRTCRoleAnchor. Case 5 switches back to TRTCRoleAudience when the current user
                // is the toUserId.
                requestData()
                if(data.getDetails().getSendUserId() == getUserId(mContext)) {
                    ChatRoomInstance.switchRole(mContext, TRTCCloudDef.TRTCRoleAnchor)
                }
            }
            5 -> {
                requestData()
                if(data.getDetails().getToUserId() == getUserId(mContext)) {
                    ChatRoomInstance.switchRole(mContext, TRTCCloudDef.TRTCRoleAudience)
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
                // Only the removed user leaves, with a toast and finish. Everyone else just sees
                // the comment and a refresh.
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
                EventBusUtil.post(PaySuccessEvent())

                //飘屏礼物消息
                FloatGiftMsgUtil.setChatInfo(data.getDetails())
                // The gift data also goes to FloatGiftMsgUtil for its floating message. Then the
                // gift animation is loaded into gift_gif_img with the same one-loop,
                // hide-on-finish setup as the mount.
                FloatGiftMsgUtil.startFloatView(mContext)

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
                ModuleUtil.loadGiftAnimation(mContext,
                        data.getDetails().giftInfo.gifUrl,
                        "",
                        (mView.findViewById(R.id.gift_gif_img) as SVGAImageView),
                        (mView.findViewById(R.id.root_layout_parent) as FrameLayout))
            }
            17 -> {
                //邀请上麦
                FloatUtil.commentList.add(data)
                notifyCommentData()
                // The push is always recorded in the feed. The dialog is shown only when isAttach
                // is true, because showing it uses the activity's supportFragmentManager.
                if(!isAttach) {
                    return
                }

                //去除重复弹窗
                if(yaoqingShangmaiDialog?.getDialog() != null && yaoqingShangmaiDialog?.dialog!!.isShowing) {
                    return
                }

                //邀请上麦弹窗：同意/拒绝
                yaoqingShangmaiDialog = AppTipDialogFragment.newInstance(data.content ?: "", "邀请上麦", R.color.gray_3, true, false, "同意", "拒绝")
                // The new dialog replaces the stored reference. Its onDestroy clears the
                // reference, so the duplicate check above passes again once it has gone.
                yaoqingShangmaiDialog?.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        requestShangmaiTongyiJujue(1)
                    }

                    override fun onDismissClick() {
                        requestShangmaiTongyiJujue(0)
                    }

                    override fun onDestroy() {
                        yaoqingShangmaiDialog = null
                    }

                })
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

                // Ordering matters here. The sender check and the role check both run before the
                // comment is added, so ordinary users never see apply pushes in their feed.
                if(isOwner == 0 && isAdmin == 0) {
                    //不是房主也不是管理员不能审核
                    return
                }

                FloatUtil.commentList.add(data)
                notifyCommentData()
                if(!isAttach) {
                    return
                }

                //去除重复弹窗
                if(shenqingShangmaiDialog?.getDialog() != null && shenqingShangmaiDialog?.dialog!!.isShowing) {
                    return
                }

                //申请上麦弹窗：同意/拒绝申请人上麦
                shenqingShangmaiDialog = AppTipDialogFragment.newInstance(data.content ?: "", "申请上麦", R.color.gray_3, true, false, "同意", "拒绝")
                shenqingShangmaiDialog?.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        // The listener captures this push's data, so the answer goes to this
                        // sender even if later pushes arrive.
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
                // Starts the closing countdown. Another type 21 restarts it from 60 instead of
                // running a second timer.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomInstance.ChatRoomCloudEvent) {
        // Handles audio SDK events that ChatRoomInstance relays through EventBus. Types 3 and 8
        // together carry out a switch of rooms, and type 7 drives the seat speaking indicators.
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
                if (event.result > 0) {
                    LogUtil.show("进入房间成功，耗时：${event.result}ms", "请求腾讯云")
                } else {
                    LogUtil.show("进入房间失败，result：${event.result}", "请求腾讯云")
                }
            }
            //当前用户（房主、观众）被踢出房间
            //reason;     // 离开房间的原因，0：主动调用 exitRoom 退房；1：被服务器踢出当前房间；2：当前房间整个被解散
            3 -> {
                // A type 8 event set this flag. The exit event that follows is then answered by
                // entering this room with the current objectId, ownerId and isHasShangmai, with no
                // toast and no finish.
                if (isExitingLastRoom) {
                    isExitingLastRoom = false
                    //加入其它房间的
                    ChatRoomInstance.enterRoom(mContext, objectId, ownerId, isHasShangmai)
                } else {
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
                // Every exit reason ends the same way: the log line differs, and each branch
                // reloads the room so the seat grid catches up.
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
                    // Volume above 10 counts as speaking. For example, volumes 5, 30 and 11 for
                    // users 1, 2 and 3 give speakings = [2, 3].
                    val speakings = ArrayList<String>()
                    event.userVolumes!!.forEach {
                        if (it.volume > 10) {
                            LogUtil.show("主播userId:${it.userId}在说话  it.volume:${it.volume}", "请求腾讯云")
                            speakings.add(it.userId)
                        }
                    }
                    //如果是活动房 找到房主判断一下音量
                    if (isHuodongfang && houseUserInfo != null) {
                        // The user id is compared as a string, because speakings holds the SDK's
                        // string user ids.
                        isVoiceingFangzhu = if (speakings.contains("${houseUserInfo!!.userInfo.userId}")) 1 else 0
                    } else {
                        isVoiceingFangzhu = 0
                    }
                    // The host panel is updated on every volume event, before the seat grid logic
                    // below.
                    fangzhuIsVoiceing()
                    // Seat flags are updated only when someone besides the host of an activity
                    // room is speaking. If the host is speaking, that takes at least two speakers;
                    // otherwise one is enough. For example, speakings = [8] with host 8 takes the
                    // delayed branch, and all seats are cleared after 500 ms.
                    if (isVoiceingFangzhu != 0 && speakings.size > 1 || isVoiceingFangzhu == 0 && speakings.isNotEmpty()) {
                        isInvokeingDelayRoom = false
                        executorObjInstanceVoiceRoom?.destroy()
                        // The speaking seats before and after the update are collected and sorted,
                        // so their order does not affect the comparison. The grid is notified only
                        // when the set changes, which avoids a rebind on every volume event.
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

                        currentVoiceList.sort()
                        lastVoiceList.sort()
                        //先判断数组相等
                        val isEq = !(currentVoiceList != lastVoiceList)
                        //刷新 语音动画
                        LogUtil.show("主播说话  currentVoiceList != lastVoiceList:${currentVoiceList != lastVoiceList}   currentVoiceList:${currentVoiceList}  lastVoiceList:${lastVoiceList}", "请求腾讯云")
                        if (!isEq)
                            mAdapterRoom?.notifyItemRangeChanged(0, mListRoom.size, REFRESH_ITEM_VOICE_ANIM)
                    } else if (!isInvokeingDelayRoom) {
                        isInvokeingDelayRoom = true
                        executorObjInstanceVoiceRoom?.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
                            override fun callBack() {
                                isInvokeingDelayRoom = false
                                mListRoom.forEach {
                                    it.isVoiceing = 0
                                }
                                mAdapterRoom?.notifyItemRangeChanged(0, mListRoom.size, REFRESH_ITEM_VOICE_ANIM)
                            }
                        })
                    }
                }
            }
            8 -> {
                // Marks that the next exit event, type 3, belongs to leaving the previous room and
                // not to this one.
                isExitingLastRoom = true
            }
        }
    }

    /**
     * Shows loading, fetches the latest world message and loads the room.
     */
    override fun initData() {
        showEmptyLoading()
        requestShijiexiaoxiList()
        requestData()
    }

    /**
     * The screen is kept on while the room is showing.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        val root_layout = mView.findViewById<LinearLayout>(R.id.root_layout)
        root_layout.keepScreenOn = true
        if (!isFirstResume) requestData()
        isFirstResume = false

    }

    /**
     * Retry from the error state repeats only the room request, not the world message.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AteUserInfoEvent) {
        // The draft is cleared before the dialog opens, so the @ target starts with empty text.
        pinglunContent = ""
        initPinglunDialog(0, getString(R.string.canyu_pinglun_str), event.userInfo)
    }

    //底部留言弹窗
    fun initPinglunDialog(replyId: Int = 0, contentHint: String = getString(R.string.canyu_pinglun_str), ateUserInfo: PersonInfoBean? = null) {
        // Returns when isNoLoginToLogin() is false; otherwise opens the comment dialog with the
        // saved draft. The dialog reports objectType: 1 sends the text to the world channel
        // through requestSendChatRoomMsgShijie, and any other value posts to this room.
        if (!mContext.isNoLoginToLogin()) return
        val pinglunDialogFragment = PinglunDialogFragment.newInstance(0, objectId, replyId, pinglunContent, contentHint, true, ateUserInfo, false, true, true)
        pinglunDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                pinglunContent = ""
            }

            override fun onConfirmClick(objectId: Int, replyId: Int, content: String, ateId: String,objectType: Int,ateUserInfo: PersonInfoBean?) {
                LogUtil.show("objectId:${objectId} replyId:${replyId}   content:${content}   ateId:${ateId}  objectType:${objectType}","PinglunDialogFragment")
                if(objectType == 1){
                    requestSendChatRoomMsgShijie(content,ateUserInfo)
                }else{
                    requestSendChatRoomMsg(content,ateUserInfo)
                }
            }
        })
        pinglunDialogFragment.show(mContext.supportFragmentManager, PinglunDialogFragment::class.java.name)
    }

    /**
     * With an @ target, content is the Gson JSON of a JPushBean holding the text and ateUserInfo;
     * receivers parse it back, as requestShijiexiaoxi does through AppUtil.getJpushBean. Plain
     * text is sent as it is. The draft is cleared only on success, so a failed send keeps it.
     */
    private fun requestSendChatRoomMsg(content: String, ateUserInfo: PersonInfoBean?) {
        val info = BaseRequestBody.ChatRoomInfo()
        info.chatRoomId = objectId.toString()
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
                pinglunContent = ""
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomFragment, errorInfo, null, 1)
            }
        })
    }

    /**
     * Same JSON-or-text encoding as requestSendChatRoomMsg. The room-name suffix is added inside
     * the text in both forms, so it survives the JSON round trip.
     */
    private fun requestSendChatRoomMsgShijie(content: String, ateUserInfo: PersonInfoBean?) {
        val info = BaseRequestBody.ChatRoomInfo()
        // The world message carries the name of the room it was sent from
        if (ateUserInfo != null) {
            val bean = JPushBean()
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

    /**
     * Returns false before the root is built, so callers can ask before the views exist.
     * hideOrShowMoreInfoLayout has no such check and should be called only after the root layout
     * is built.
     */
    fun isShowMoreInfoLayout(): Boolean {
        if (!isInitRoot()) {
            return false
        }
        return mView.findViewById<LinearLayout>(R.id.chatroom_more_info_layout).visibility == android.view.View.VISIBLE
    }

    fun hideOrShowMoreInfoLayout(visibility: Int) {
        mView.findViewById<LinearLayout>(R.id.chatroom_more_info_layout).visibility = visibility
    }

    /**
     * Same pattern for the shenmao panel, with the same need for a built root before the setter is
     * used.
     */
    fun isShowShenmaoInfoLayout(): Boolean {
        if (!isInitRoot()) {
            return false
        }
        return mView.findViewById<FrameLayout>(R.id.shenmao_root_layout).visibility == android.view.View.VISIBLE
    }

    fun hideOrShowShenmaoInfoLayout(visibility: Int) {
        mView.findViewById<FrameLayout>(R.id.shenmao_root_layout).visibility = visibility
    }

    /**
     * Shows the chosen background at once, then saves it. An empty headIcon falls back to the
     * default drawable. The more-info panel is hidden afterwards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomBgListFragment.SelectBgInfoEvent) {
        if (event.info != null) {
            isUpdateBackUrl = true
            backgroundUrl = event.info.headIcon ?: ""
            if (backgroundUrl.isEmpty()) {
                mView.findViewById<ImageView>(R.id.chat_room_bg).setImageURLRound(R.drawable.chat_room_bg_tip, 0, true, 0, 0, 0)
            } else {
                mView.findViewById<ImageView>(R.id.chat_room_bg).setImageURLRound(backgroundUrl, 0, true, 0, 0, 0)
            }
            requestUpdateRoom(backgroundUrl)
            hideOrShowMoreInfoLayout(View.INVISIBLE)
        }
    }

    /**
     * On success it clears isUpdateBackUrl and reloads the room, so the server's value is used
     * again. On error the flag stays set.
     */
    private fun requestUpdateRoom(backgroundUrl: String) {
        mContext.showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        info.backgroundUrl = backgroundUrl
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().updateRoom(info), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                isUpdateBackUrl = false
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomFragment, null, 1)
                mContext.showToastCenterText(t.msg)
                requestData()
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomFragment, errorInfo, null, 1)
            }
        })
    }

    /**
     * Any dismissal of this dialog reloads the room.
     */
    private fun openPaiduihuanyinciDialog(info: DataInfoBean) {
        val dialog = PaiduiHuanyingciDialogFragment.newInstance(info.chatRoomDetails.greetingText
                ?: "")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onDismiss() {
                requestData()
            }
        }
        dialog.show(mContext.supportFragmentManager, PaiduiHuanyingciDialogFragment::class.java.name)
    }

    /**
     * Called from every initViewData run, but only the first call reaches
     * ChatRoomInstance.enterRoom.
     */
    private fun requestEnterRoom() {
        if (!isEnterRoom) {
            isEnterRoom = true
            ChatRoomInstance.enterRoom(mContext, objectId, ownerId, isHasShangmai)
        }
    }

    private fun requestExitRoom() {
        ChatRoomInstance.exitRoom(mContext)
    }

    /**
     * One refresh sends up to three requests: the shenmao kinds, only while that list is empty;
     * the user's own info, through UserInfoMineObserver; and the room info, whose data goes to
     * initViewData. A response with null data is ignored.
     */
    private fun requestData(isFirst: Boolean = true) {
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

    /**
     * Shows or hides the host's speaking tip from isVoiceingFangzhu. It does nothing while the
     * host panel is hidden, and initViewData hides that panel outside activity rooms.
     */
    private fun fangzhuIsVoiceing() {
        if (mView.findViewById<LinearLayout>(R.id.fangzhu_info_layout).visibility != View.VISIBLE) {
            return
        }
        if (isVoiceingFangzhu != 0) {
            isInvokeingDelayFangzhu = false
            executorObjInstanceVoiceFangzhu?.destroy()
            mView.findViewById<View>(R.id.voice_tip_view_fangzhu).visibility = View.VISIBLE
            // The pulsing animator is kept in the view's tag. A non-null tag means it is already
            // running, so repeated volume events do not start another. repeatCount(-1) repeats it
            // until it is cancelled.
            if (mView.findViewById<View>(R.id.voice_tip_view_fangzhu).tag == null) {
                mView.findViewById<View>(R.id.voice_tip_view_fangzhu).tag = ViewAnimator.animate(mView.findViewById<View>(R.id.voice_tip_view_fangzhu)).alpha(1f, 0.2f).scale(0.8f, 1.0f).interpolator(LinearInterpolator()).repeatCount(-1).duration(600).start()
            }
        } else {
            if (isInvokeingDelayFangzhu) {
                return
            }
            isInvokeingDelayFangzhu = true
            // Hide the voice tip only after a short delay so brief pauses do not make it flicker
            executorObjInstanceVoiceFangzhu?.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
                override fun callBack() {
                    isInvokeingDelayFangzhu = false
                    mView.findViewById<View>(R.id.voice_tip_view_fangzhu).visibility = View.INVISIBLE
                    // Cancelling the animator and clearing the tag lets the next speaking event
                    // start a fresh one.
                    if (mView.findViewById<View>(R.id.voice_tip_view_fangzhu).tag != null) {
                        if (mView.findViewById<View>(R.id.voice_tip_view_fangzhu).tag is ViewAnimator) {
                            ((mView.findViewById<View>(R.id.voice_tip_view_fangzhu).tag as ViewAnimator).cancel())
                        }
                    }
                    mView.findViewById<View>(R.id.voice_tip_view_fangzhu).tag = null
                }
            })
        }
    }

    /**
     * Rebuilds the whole screen from one room info response. It runs on every refresh, so click
     * listeners are reassigned each time and flags such as isAdmin and isHasShangmai are
     * recomputed from scratch. It also connects the room socket, enters the audio room once,
     * applies local and remote mute state, and shows pending apply and invite records again as
     * dialogs.
     */
    private fun initViewData(datainfo: DataInfoBean) {
        // Reset before the seat loop. The loop and the layout choice below both read this flag.
        isHuodongfang = false
        chatRoomInfo = datainfo
        redPacketId = datainfo.chatRoomDetails.redPacketId
        ownerId = datainfo.chatRoomDetails.houseUserInfo.userId
        // Example: current user 42 and house user 42 give isOwner = 1. That hides the follow
        // buttons, shows the owner-only menu items and makes the microphone button use
        // chatRoomDetails.isBlanking.
        isOwner = if (getUserId(mContext) == ownerId) {
            1
        } else {
            0
        }
        // Runs on every refresh. startWebSocketService returns early when the connection for this
        // user and room is already open.
        startWebSocketService(objectId.toString())
        // Skipped while a background change is still being saved; see isUpdateBackUrl.
        if (!isUpdateBackUrl) {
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


            // Owners cannot follow their own room, so both follow buttons are removed for them.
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


            // The button style follows the label set just above: unfollowed gets the gradient
            // background, followed gets the translucent white one, on both the large and the small
            // header.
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
                .setOnClickListener(GuanzhuClickListener(mView, this@ChatRoomFragment, datainfo))
            //小图 关注
            findViewById<FrameLayout>(R.id.guanzhu_tip_text_layout_bot)
                .setOnClickListener(GuanzhuClickListener(mView, this@ChatRoomFragment, datainfo))
            findViewById<TextViewApp>(R.id.person_num_text).text =
                datainfo.chatRoomDetails.onlineUserCount.toString()
            // AppUtil.isFastClick() guards every click handler in this method against rapid
            // repeated taps.
            findViewById<TextViewApp>(R.id.person_num_text).setOnClickListener {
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
                // The notice is added as a pushType 15 entry, the same type the push handler
                // appends for type 15. It is skipped when the room has no notice text, and
                // isAddGonggao is set either way, so later refreshes do not try again.
                isAddGonggao = true
                val pushBean = JPushBean()
                if (!datainfo.chatRoomDetails.noticeText.isNullOrEmpty()) {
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
                    SendGiftDialogFragment.ENTRY_TYPE_FROM_CHAT_ROOM, objectId, ownerId, datainfo, datainfo.chatRoomDetails.houseUserInfo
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
                // Posted as a sticky event, so the dialog's content can read the room info even
                // though it subscribes after this post.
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
                // Without a red packet the wobble stops. Otherwise requestHongbaoInfo decides
                // whether it runs.
                viewAnimatorRedPacket?.cancel()
                viewAnimatorRedPacket = null
            } else {
                requestHongbaoInfo()
            }
            findViewById<ImageView>(R.id.hongbao_img).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // A packet that can be claimed and has not been claimed yet (isCanDrawDown 1,
                // isDrawDown 0) goes to the claim confirm. Any other state, including no info yet,
                // opens the red packet list.
                if (redPacketInfo?.isCanDrawDown == 1 && redPacketInfo?.isDrawDown == 0) {
                    requestLingquHongbao()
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
                // Same collapse rule as isBackPressShouqi, but it stores this response's datainfo
                // in FloatUtil.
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
                // Sticky for the same reason as the chat dialog: ViewPagerListActivity's list
                // reads the room info after it starts.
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
                ShangmaimoshiClickListener(
                    this@ChatRoomFragment,
                    datainfo
                )
            )
            //更多 退出语聊
            findViewById<TextViewApp>(R.id.tuichu_text_more).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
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
            // Owners see the world summon and invite entries. Everyone else sees report and leave
            // instead. The owner's info tip layout follows the same split.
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
                ShenmaoClickListener(
                    mView,
                    this@ChatRoomFragment,
                    datainfo
                )
            )


            // The online strip is replaced in full with this response's list.
            mListPerson.clear()
            mListPerson.addAll(datainfo.chatRoomDetails.onlineUserList)
            mAdapterPerson?.notifyDataSetChanged()


            // Seat parsing: isAdmin and isHasShangmai are rebuilt from the seat list and the
            // user's own record, and seats are trimmed before mListRoom is filled.
            mListRoom.clear()
            isAdmin = 0
            isHasShangmai = 0
            var isRemove = false
            // Walking from the last index down keeps removeAt safe, because removing the current
            // element never shifts the indices still to visit. Example outside an activity room
            // with seat user ids [11, 0, 12, 0]: index 3 is empty and removed, isRemove then
            // blocks index 1, so the list becomes [11, 0, 12], and the seat at index 1 is flagged
            // isEmpty.
            for (index in datainfo.chatRoomDetails.microphoneUserList.size - 1 downTo 0) {
                val element = datainfo.chatRoomDetails.microphoneUserList[index]

                // A user id of 0 marks an empty seat.
                element.isEmpty = if (element.userInfo.userId == 0) 1 else 0

                if (element.userInfo.userId == getUserId(mContext)) {
                    isHasShangmai = 1
                    // Holding the house seat counts as admin rights too.
                    if (element.isHouseUser != 0 || element.isAdmin != 0) {
                        isAdmin = 1
                    }
                }

                // In an activity room, seat 0 is taken out as the host and shown in its own panel
                // by initFangzhuView.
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
            // The user's own record can grant admin even when the user holds no seat.
            if (datainfo.chatRoomUserCurrentRecordsInfo.userId == getUserId(mContext)) {
                if (datainfo.chatRoomUserCurrentRecordsInfo.isAdmin != 0) {
                    isAdmin = 1
                }
            }
            // Entered only after isHasShangmai is known, because enterRoom receives it.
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
            // The selected state mirrors the muted flag: owners read chatRoomDetails.isBlanking,
            // everyone else reads their own record. The local microphone is muted to match, so the
            // button and the audio agree after each refresh.
            if (findViewById<ImageView>(R.id.shengyin_tip_img).isSelected) {
                ChatRoomInstance.muteLocalAudio(mContext, true)
            } else {
                ChatRoomInstance.muteLocalAudio(mContext, false)
            }
            findViewById<ImageView>(R.id.shengyin_tip_img).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }

                // Flips the flag in datainfo, so the next tap sees the new state before a refresh
                // replaces datainfo. It mutes or unmutes locally, then reports the change through
                // requestBimaiKaimai with the user's own id.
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
                requestBimaiKaimai(getUserId(mContext))
            }
            //屏蔽
            findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).setOnClickListener(
                ShengyinPingpiClickListener(
                    mView,
                    this@ChatRoomFragment,
                    datainfo
                )
            )


            // mListRoom is filled only after the trimming above. The same seat objects are also
            // put into chatRoomInfo.currentMaiweiPersonList, and chatRoomInfo is passed to the
            // dialogs opened here.
            mListRoom.addAll(datainfo.chatRoomDetails.microphoneUserList)
            chatRoomInfo?.currentMaiweiPersonList?.clear()
            chatRoomInfo?.currentMaiweiPersonList?.addAll(mListRoom)
            if (isHuodongfang) {
                initFangzhuView(houseUserInfo)
                // Activity rooms use five columns, and positions 2 and 6 take two spans. Tracing
                // the spans: positions 0, 1, 2 and 3 fill 1 + 1 + 2 + 1 = 5, and positions 4, 5, 6
                // and 7 fill the next row the same way.
                val manager = GridLayoutManager(mContext, 5)
                manager.orientation = GridLayoutManager.VERTICAL
                manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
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
                // Other rooms use a plain four-column grid and hide the host panel.
                val manager = GridLayoutManager(mContext, 4)
                manager.orientation = GridLayoutManager.VERTICAL
                findViewById<RecyclerView>(R.id.recycler_view_room).layoutManager = manager
                mAdapterRoom?.notifyDataSetChanged()
            }
            //麦位是否静音
            for (index in 0 until mListRoom.size) {
                // Every other seated user, and the owner when the owner is someone else, is muted
                // or unmuted remotely to match the selected state of the block button.
                if (mListRoom[index].userInfo.userId != getUserId(mContext)) {
                    ChatRoomInstance.muteRemoteAudio(
                        mContext,
                        mListRoom[index].userInfo.userId.toString(),
                        findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).isSelected
                    )
                }
            }
            if (ownerId != getUserId(mContext)) {
                ChatRoomInstance.muteRemoteAudio(
                    mContext,
                    ownerId.toString(),
                    findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).isSelected
                )
            }
            // Shows an apply request found in the room data again. This happens only for a request
            // sent by someone else for this room, and only for the owner or an admin.
            if (datainfo.applyWheatServingRecords.details.sendUserId != getUserId(mContext) && datainfo.applyWheatServingRecords.chatRoomId == objectId.toString()) {
                var isShow = if (datainfo.applyWheatServingRecords.details.sendUserId != getUserId(mContext)) {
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
            // Shows a pending invite for this room again, unless an invite dialog is already on
            // screen.
            if (datainfo.inviteWheatServingRecords.chatRoomId == objectId.toString() && isAttach) {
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
                                    requestShangmaiTongyiJujue(1)

                                }

                                override fun onDismissClick() {
                                    requestShangmaiTongyiJujue(0)
                                }

                                override fun onDestroy() {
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
     * Every callback is empty, so closing the chest dialog triggers no further action here.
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
     * Every callback is empty, so the world summon dialog's buttons have no effect in this
     * fragment.
     */
    private class ShijiezhaohuanDismissListener : BaseDialogFragment.OnDismissListener {
        override fun onConfirmClick() {
        }

        override fun onDismissClick() {

        }

        override fun onDestroy() {

        }
    }

    /**
     * 初始化房主布局
     */
    private fun initFangzhuView(info:PersonInfoBean?){
        // Fills the host panel of an activity room from the seat taken out of the list. A null
        // seat leaves the panel as it was.
        if(info == null)return
        val layout = mView.findViewById<LinearLayout>(R.id.fangzhu_info_layout)
        layout.visibility = View.VISIBLE

        val jingyinImg = mView.findViewById<ImageView>(R.id.jingyin_tip_img_fangzhu)
        // The mute mark shows when the host seat is muted or banned from posting.
        jingyinImg.visibility = if(info.isBlanking != 0 || info.isBannedToPost != 0) View.VISIBLE else View.GONE

        // An empty host seat shows the placeholder image and the tap tip, and hides the name and
        // badges.
        if(info.isEmpty != 0){//空位
            val imgHead = mView.findViewById<CircleImageView>(R.id.header_icon_img_fangzhu)
            setCircleImageUrl(imgHead, R.drawable.yyf_kongwei_2,R.drawable.yyf_kongwei_2)
            val dianjiSmTip = mView.findViewById<TextViewApp>(R.id.dianji_shangmai_tip_fangzhu)
            dianjiSmTip.visibility = View.VISIBLE
            val text = mView.findViewById<TextViewApp>(R.id.name_text_fangzhu)
            text.visibility = View.GONE
            val img = mView.findViewById<ImageView>(R.id.juewei_tip_img_comment_fangzhu)
            img.visibility = View.GONE
            val imgVip = mView.findViewById<ImageView>(R.id.huiyuan_tip_img_comment_fangzhu)
            imgVip.visibility = View.GONE
        }else{
            val imgHead = mView.findViewById<CircleImageView>(R.id.header_icon_img_fangzhu)
            setCircleImageUrl(imgHead, info.userInfo.headIcon,R.drawable.yyf_kongwei_2)
            val dianjiSmTip = mView.findViewById<TextViewApp>(R.id.dianji_shangmai_tip_fangzhu)
            dianjiSmTip.visibility = View.GONE
            val text = mView.findViewById<TextViewApp>(R.id.name_text_fangzhu)
            text.visibility = View.VISIBLE
            text.text = info.userInfo.nickname
            if(info.userInfo.titleNobilityIcoInfo != null && info.userInfo.titleNobilityIcoInfo.currentIcoUrl != null && info.userInfo.titleNobilityIcoInfo.currentIcoUrl!!.isNotEmpty()){
                val img = mView.findViewById<ImageView>(R.id.juewei_tip_img_comment_fangzhu)
                img.visibility = View.GONE
                val img2 = mView.findViewById<ImageView>(R.id.juewei_tip_img_comment_fangzhu)
                setImageURL(img2, info.userInfo.titleNobilityIcoInfo.currentIcoUrl)
            }else{
                val img = mView.findViewById<ImageView>(R.id.juewei_tip_img_comment_fangzhu)
                img.visibility = View.GONE
            }
            if(info.userInfo.vipInfo != null && info.userInfo.vipInfo.icoUrl != null && info.userInfo.vipInfo.icoUrl!!.isNotEmpty()){
                val imgVip = mView.findViewById<ImageView>(R.id.huiyuan_tip_img_comment_fangzhu)
                imgVip.visibility = View.GONE
                val imgVip2 = mView.findViewById<ImageView>(R.id.huiyuan_tip_img_comment_fangzhu)
                setImageURL(imgVip2, info.userInfo.vipInfo.icoUrl)
            }else{
                val imgVip = mView.findViewById<ImageView>(R.id.huiyuan_tip_img_comment_fangzhu)
                imgVip.visibility = View.GONE
            }
        }
        // The avatar frame animation runs only when avatarFrameInfo is present. Otherwise it is
        // stopped and the view hidden, because the panel is refilled on every refresh and could
        // still show an earlier frame.
        if(info.userInfo.avatarFrameInfo != null){
            ModuleUtil.loadGiftAnimation(mContext,
                info.userInfo.avatarFrameInfo.gifUrl,
                "",
                mView.findViewById(R.id.header_icon_img_txk_fangzhu)
            )
            mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_fangzhu).visibility = View.VISIBLE
        }else{
            mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_fangzhu).stopAnimation(true)
            mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_fangzhu).visibility = View.INVISIBLE
        }

        val fangzhuText = mView.findViewById<TextViewApp>(R.id.fangzhu_tip_text)//房间主/管理员
        fangzhuText.text = "房主"
        // The owner label takes precedence: the admin label shows only for an admin who is not the
        // house user.
        fangzhuText.visibility = if(info.isHouseUser != 0)View.VISIBLE else View.GONE
        val guanliText = mView.findViewById<TextViewApp>(R.id.guanliyuan_tip_text_fangzhu)//房间主/管理员
        guanliText.text = "管理员"
        guanliText.visibility = if(info.isHouseUser == 0 && info.isAdmin != 0)View.VISIBLE else View.GONE

        mView.findViewById<LinearLayout>(R.id.fangzhu_info_layout).setOnClickListener {
            if(AppUtil.isFastClick()){
                return@setOnClickListener
            }
            // Tapping an empty host seat: a user already seated switches seats through
            // requestQiehuanMaiwei(1), and anyone else is asked to confirm an apply with wheatBit
            // 1.
            if(info.isEmpty != 0){//麦上没人，点击上麦
                var personInfo:PersonInfoBean? = null
                var index = -1
                var isMaishang = false
                for(i in mListRoom.indices){
                    val itemInfo = mListRoom[i]
                    if(itemInfo.userInfo.userId == getUserId(mContext)){
                        index = i
                        isMaishang = true
                        personInfo = itemInfo
                    }
                }
                // houseUserInfo is also checked. It is always set when this panel was filled
                // through initViewData.
                if(isMaishang && personInfo != null && index >= 0 && index <= mListRoom.size - 1 && houseUserInfo!=null){//本人在麦上，点击切换麦位
                    requestQiehuanMaiwei(1)
                }else{//点击申请上麦
                    requestShenqingShangmai(1)
                }
            }else{
                //点击用户头像，弹出用户信息
                ChatRoomUserInfoDialogFragment.newInstance(isOwner,isAdmin,info.userInfo.userId,objectId,ownerId, chatRoomInfo = chatRoomInfo)
                    .show(mContext.supportFragmentManager,ChatRoomUserInfoDialogFragment::class.java.name)
            }
        }
    }

    /**
     * 召唤招才猫
     */
    internal fun requestZhaohuanzhaocaimao(catId:Int){
        // isZhaohuanzhong blocks a second summon until the first request answers, with either
        // success or error. The sound plays before the request is sent, so each accepted tap plays
        // it once.
        if(isZhaohuanzhong){
            return
        }
        AudioVibratorUtils.playVoice(mContext.applicationContext,true,2,false,false)
        isZhaohuanzhong = true
        val chatRoomInfo = BaseRequestBody.ChatRoomInfo()
        chatRoomInfo.chatRoomId = objectId.toString()
        chatRoomInfo.catId = catId.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.zhaohuanZhaocaimao(chatRoomInfo),mContext, this,
            object : HttpObserver<DataInfoBean>(mContext){
                override fun next(t: BaseResponse<DataInfoBean>) {
                    isZhaohuanzhong = false
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomFragment, errorInfo, null, 1)
                    isZhaohuanzhong = false
                }
            })
    }

    //初始化围观广播布局
    private fun requestWeiguanData(data: JPushBean){
        // Shows the broadcast banner with the push content. Its image opens the room named in the
        // push and finishes this one, with isDestroyAct unchanged.
        val layout = mView.findViewById<LinearLayout>(R.id.weiguan_tip_layout)
        layout.visibility = View.VISIBLE
        val text = mView.findViewById<MarqueeText>(R.id.weiguan_tip_text)
        text.text = data.content
        mView.findViewById<ImageView>(R.id.weiguan_tip_img).setOnClickListener{
            if(AppUtil.isFastClick()){
                return@setOnClickListener
            }
            ChatRoomActivity.newInstance(mContext, data.details.chatRoomId)
            mContext.finish()
        }
    }

    //请求最新一条世界消息并显示
    private fun requestShijiexiaoxiList() {
        // Calls chatListShijie with (1, 1) and copies the first result's sender fields into a
        // JPushBean, so requestShijiexiaoxi renders stored and pushed world messages the same way.
        // An empty result or an error leaves the banner hidden, as initView set it.
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().chatListShijie(1, 1),
                mContext, this, object : HttpObserver<ArrayList<ChatInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<ChatInfoBean>>) {
                val result = t.data
                if (result != null && result.isNotEmpty()) {
                    val jpush = JPushBean()
                    val chatInfoBean = result[0]
                    jpush.details.sendUserInfo.headIcon = chatInfoBean.sendUserHeadIcon
                    jpush.details.sendUserInfo.avatarFrameInfo = chatInfoBean.avatarFrameInfo
                    jpush.details.sendUserInfo.titleNobilityIcoInfo = chatInfoBean.titleNobilityIcoInfo
                    jpush.details.sendUserInfo.vipInfo = chatInfoBean.vipInfo
                    jpush.details.sendUserInfo.nickname = chatInfoBean.sendUserNickname
                    jpush.details.sendUserInfo.userId = chatInfoBean.sendUserId
                    jpush.content = chatInfoBean.content
                    jpush.details.sendUserId = chatInfoBean.sendUserId

                    // Passing false skips the fade-in, which is used only for live pushes.
                    requestShijiexiaoxi(jpush, false)
                }
            }

            override fun error(errorInfo: String?) {
            }

        })
    }

    //显示世界消息
    private fun requestShijiexiaoxi(jpushBean: JPushBean, isFormNewMsg: Boolean) {
        // Shows one world message in the banner, replacing whatever it showed before, and rebinds
        // both click handlers to this message.
        mView.findViewById<FrameLayout>(R.id.shijieliaotian_layout).visibility = View.VISIBLE

        if (isFormNewMsg) { //透明度过渡效果
            ViewAnimator.animate(mView.findViewById<View>(R.id.shijieliaotian_layout))
                    .alpha(0f, 1f)
                    .interpolator(LinearInterpolator())
                    .duration(420)
                    .start()
        }

        mView.findViewById<CircleImageView>(R.id.header_icon_img_sjlt_comment).setCircleImageUrl(jpushBean.details.sendUserInfo.headIcon)
        mView.findViewById<FrameLayout>(R.id.shijieliaotian_layout).setBackgroundResource(R.drawable.chatroom_shijieliaotian_tip_bg)

        //爵位
        if (jpushBean.details.sendUserInfo.titleNobilityIcoInfo != null && jpushBean.details.sendUserInfo.titleNobilityIcoInfo.currentIcoUrl != null && jpushBean.details.sendUserInfo.titleNobilityIcoInfo.currentIcoUrl.isNotEmpty()) {
            mView.findViewById<ImageView>(R.id.juewei_tip_img_shijie).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.juewei_tip_img_shijie).setImageURL(jpushBean.details.sendUserInfo.titleNobilityIcoInfo.currentIcoUrl)
        } else {
            mView.findViewById<ImageView>(R.id.juewei_tip_img_shijie).visibility = View.GONE
        }

        //vip显示
        if (jpushBean.details.sendUserInfo.vipInfo != null && jpushBean.details.sendUserInfo.vipInfo.icoUrl != null && jpushBean.details.sendUserInfo.vipInfo.icoUrl.isNotEmpty()) {
            mView.findViewById<ImageView>(R.id.huiyuan_tip_img_shijie).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.huiyuan_tip_img_shijie).setImageURL(jpushBean.details.sendUserInfo.vipInfo.icoUrl)
        } else {
            mView.findViewById<ImageView>(R.id.huiyuan_tip_img_shijie).visibility = View.GONE
        }

        mView.findViewById<TextViewApp>(R.id.name_text_sjlt_comment).text = jpushBean.details.sendUserInfo.nickname
        mView.findViewById<ImageView>(R.id.chenghao_tip_img_sjlt_comment).setImageURL(R.drawable.yh_chenhao)
        mView.findViewById<ImageView>(R.id.chenghao_tip_img_sjlt_comment).visibility = View.GONE

        // The content may be the JSON form built by the send methods. When it parses and names an
        // @ user, the text is rebuilt from the parsed content by AppUtil.putStrSearch with
        // '@nickname' and main_color. Otherwise the raw content is shown.
        val jpushInfo = AppUtil.getJpushBean(jpushBean.content)
        if (jpushInfo != null) {
            if (jpushInfo.ateUserInfo != null) {
                val put = "@" + jpushInfo.ateUserInfo.nickname
                val src = jpushInfo.content ?: ""
                mView.findViewById<TextViewApp>(R.id.content_text_sjlt_comment).text = AppUtil.putStrSearch(mContext, put, src, R.color.main_color)
            } else {
                mView.findViewById<TextViewApp>(R.id.content_text_sjlt_comment).text = jpushBean.content
            }
        } else {
            mView.findViewById<TextViewApp>(R.id.content_text_sjlt_comment).text = jpushBean.content
        }

        mView.findViewById<TextViewApp>(R.id.sjlt_tip_text_sjlt_comment).text = "世界聊天"

        // The avatar opens the sender's profile by sendUserId, which requestShijiexiaoxiList also
        // fills.
        mView.findViewById<CircleImageView>(R.id.header_icon_img_sjlt_comment).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                //点击头像
                UserInfoActivity.newInstance(mContext, jpushBean.details.sendUserId)
            }
        })

        // Tapping the banner posts chatRoomInfo as a sticky event before opening the chat dialog
        // with second argument 1, so the dialog can read the event after it subscribes.
        mView.findViewById<FrameLayout>(R.id.shijieliaotian_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return

                val chatRoomInfoShijieEvent = ChatRoomLiaotianShijieFragment.ChatRoomInfoShijieEvent()
                chatRoomInfoShijieEvent.chatRoomInfo = chatRoomInfo
                EventBusUtil.postSticky(chatRoomInfoShijieEvent)
                ChatRoomLiaotianDialogFragment.newInstance(objectId, 1).show(mContext.getSupportFragmentManager(), ChatRoomLiaotianDialogFragment::class.java.name)
            }
        })

    }

    private fun requestShenmaoKindList() {
        // The kind list is fetched only once per fragment, because refreshes call this every time.
        if (mListShenmao.isNotEmpty()) return
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().zhaocaimaoKindList(), mContext, this,
            object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomFragment, null, 1)
                    t.data?.apply {
                        mListShenmao.clear()
                        // Images are chosen by name: a name containing 银 uses index 0, one
                        // containing 金 uses index 1, and any other name uses index 2. The 银 kind
                        // also starts selected. nameTitle shows the price formatted by
                        // AppUtil.formatPrice.
                        val imgLeft = arrayOf(R.drawable.yinmao_1, R.drawable.jinmao_1, R.drawable.zhuanshimao_1)
                        val img = arrayOf(R.drawable.yinmao, R.drawable.jinmao, R.drawable.zhuanshimao)
                        for (i in indices) {
                            this[i].apply {
                                isSelectBase = name.contains("银")
                                imgResources = if (name.contains("银")) img[0] else (if (name.contains("金")) img[1] else img[2])
                                imgResourcesLeft = if (name.contains("银")) imgLeft[0] else (if (name.contains("金")) imgLeft[1] else imgLeft[2])
                                nameTitle = "${AppUtil.formatPrice(price)}钻石/次"
                            }
                            mListShenmao.add(this[i])
                        }
                        mAdapterShenmao?.notifyDataSetChanged()
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomFragment, errorInfo, null, 1)
                }
            }
        )
    }

    /**
     * The response goes to UserInfoMineObserver, which receives this fragment.
     */
    internal fun requestUserInfoMine() {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().userInfoMine(),
            mContext,
            this,
            UserInfoMineObserver(this, mContext)
        )
    }

    /**
     * The seat grid starts with four columns, and initViewData replaces the layout manager on each
     * refresh. changeDuration 0 removes the change cross-fade when voice payload updates rebind
     * items.
     */
    private fun initMainRecyclerAdapter(mRecyclerMain: RecyclerView, mList: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        mRecyclerMain.clipToPadding = false
        val mAdapter = MainRecyclerAdapter(
            this, mList, R.layout.chatroom_item_room_person_list, mList
        )
        val mLayoutManager = GridLayoutManager(mContext, 4)
        mLayoutManager.orientation = GridLayoutManager.VERTICAL
        mRecyclerMain.itemAnimator?.changeDuration = 0
        mRecyclerMain.layoutManager = mLayoutManager
        mRecyclerMain.adapter = mAdapter
        return mAdapter
    }

    /**
     * Reports a microphone toggle for userId. Both callbacks are empty, so the local mute set
     * before the call stays in place whatever the server answers.
     */
    private fun requestBimaiKaimai(userId: Int) {
        val params = BaseRequestBody.ChatRoomInfo()
        params.chatRoomId = objectId.toString()
        params.toUserId = userId.toString()
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().kaimaibimai(params),
            mContext,
            this,
            object : HttpObserver<String>(mContext) {
                override fun error(errorInfo: String?) {
                }

                override fun next(t: BaseResponse<String>) {
                }
            }
        )
    }

    /**
     * Owner or admin answer to an apply: isAgree is 1 or 0, sent with the applicant's id. The
     * loading dialog is shown here, and ShangmaiShenheObserver handles the response.
     */
    private fun requestShangmaiShenhe(isAgree: Int, applyUserId: Int) {
        mContext.showDialogLoading(true)
        val params = BaseRequestBody.ChatRoomInfo()
        params.chatRoomId = objectId.toString()
        params.isAgree = isAgree.toString()
        params.applyUserId = applyUserId.toString()
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().shangmaiShenhe(params),
            mContext,
            this,
            ShangmaiShenheObserver(this, isAgree, mContext)
        )
    }

    /**
     * The invited user's own answer. Only the room id and isAgree are sent, and
     * ShangmaiTongyiJujueObserver handles the response.
     */
    private fun requestShangmaiTongyiJujue(isAgree: Int) {
        mContext.showDialogLoading(true)
        val params = BaseRequestBody.ChatRoomInfo()
        params.chatRoomId = objectId.toString()
        params.isAgree = isAgree.toString()
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().shangmaiTongyiJujue(params),
            mContext,
            this,
            ShangmaiTongyiJujueObserver(this, isAgree, mContext)
        )
    }

    /**
     * Every response replaces redPacketInfo. An error clears it and stops the wobble, so a later
     * tap opens the list dialog.
     */
    internal fun requestHongbaoInfo() {
        if (redPacketId <= 0) return
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().getHongbaoInfo(redPacketId),
            mContext,
            this,
            object : HttpObserver<KindInfoBean>(mContext) {
                override fun next(t: BaseResponse<KindInfoBean>) {
                    redPacketInfo = t.data
                    if (redPacketInfo != null && redPacketInfo!!.isCanDrawDown == 1 && redPacketInfo!!.isDrawDown == 0) {
                        // Only one wobble runs at a time. It repeats until it is cancelled here,
                        // in initViewData or in onDestroy.
                        if (viewAnimatorRedPacket == null) {
                            viewAnimatorRedPacket = ViewAnimator.animate(mView.findViewById<ImageView>(R.id.hongbao_img))
                                .scale(1f, 1.2f, 1f)
                                .rotation(0f, -6f, 0f, 6f, 0f)
                                .repeatCount(-1)
                                .duration(600).interpolator(LinearInterpolator()).start()
                        }
                    } else {
                        viewAnimatorRedPacket?.cancel()
                        viewAnimatorRedPacket = null
                    }
                }

                override fun error(errorInfo: String?) {
                    viewAnimatorRedPacket?.cancel()
                    viewAnimatorRedPacket = null
                    redPacketInfo = null
                }
            }
        )
    }

    /**
     * Confirm dialog whose choice is handled by LingquHongbaoDismissListener, which receives this
     * fragment.
     */
    private fun requestLingquHongbao() {
        if (redPacketId <= 0) return
        val dialog = AppTipDialogFragment.newInstance("确定领取房间内红包吗？", "领取红包", R.color.gray_3, true, true, "确定", "取消")
        dialog.mOnDismissListener = LingquHongbaoDismissListener(this)
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * Shows a toast on success. Errors go through errorInfoCommon.
     */
    internal fun requestQiehuanMaiwei(wheatBit: Int) {
        val params = BaseRequestBody.ChatRoomInfo()
        params.chatRoomId = objectId.toString()
        params.wheatBit = wheatBit.toString()
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().qiehuanmaiwei(params),
            mContext,
            this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    mContext.showToastCenterText("上麦成功")
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomFragment, errorInfo, null, 1)
                }
            }
        )
    }

    /**
     * Asks for confirmation first. ShenqingShangmaiDismissListener receives this fragment and the
     * wheatBit.
     */
    internal fun requestShenqingShangmai(wheatBit: Int) {
        val dialog = AppTipDialogFragment.newInstance("确定申请上麦吗？", "申请上麦", R.color.gray_3, true, true, "确定", "取消")
        dialog.mOnDismissListener = ShenqingShangmaiDismissListener(this, wheatBit)
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * Confirm dialog for userId. XiamaiDismissListener handles the choice.
     */
    private fun requestXiamai(userId: Int) {
        val dialog = AppTipDialogFragment.newInstance("确定下麦吗？", "下麦", R.color.gray_3, true, true, "确定", "取消")
        dialog.mOnDismissListener = XiamaiDismissListener(this, userId)
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * Sends the new notice with the loading dialog shown and displays the server's message on
     * success.
     */
    internal fun requestUpdateGonggao(content: String) {
        mContext.showDialogLoading(true)
        val params = BaseRequestBody.ChatRoomInfo()
        params.chatRoomId = objectId.toString()
        params.noticeText = content
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().updateRoomGonggao(params),
            mContext,
            this,
            object : HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomFragment, null, 1)
                    mContext.showToastCenterText(t.msg)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomFragment, errorInfo, null, 1)
                }
            }
        )
    }

    /**
     * Sends the new mode as wheatServingType with the loading dialog shown and displays the
     * server's message on success.
     */
    internal fun requestUpdateShangmaiMoshi(type: Int) {
        mContext.showDialogLoading(true)
        val params = BaseRequestBody.ChatRoomInfo()
        params.chatRoomId = objectId.toString()
        params.wheatServingType = type.toString()
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().updateShangmaiMoshi(params),
            mContext,
            this,
            object : HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomFragment, null, 1)
                    mContext.showToastCenterText(t.msg)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomFragment, errorInfo, null, 1)
                }
            }
        )
    }

    /**
     * Horizontal strip of online users. Tapping any entry opens the full person list, whatever its
     * position.
     */
    private fun initMainPersonRecyclerAdapter(
        recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {

        val mAdapter = MainPersonRecyclerAdapter(
            list, R.layout.chatroom_item_guanzhong_top_person_list, list
        )

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val mOJBean = list[position]

                val newInstance = ChatRoomPersonListDialogFragment.newInstance(
                    objectId, 0, isOwner, isAdmin, ownerId, chatRoomInfo
                )
                newInstance.show(
                    mContext.supportFragmentManager, ChatRoomPersonListDialogFragment::class.java.name
                )
            }
        })

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL

        // A change duration of 0 stops the cross-fade when the strip is rebound after each
        // refresh.
        recyclerView.itemAnimator?.changeDuration = 0L

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * Call after each addition to FloatUtil's comment list. The bottom check runs right after
     * notifyDataSetChanged and before the new layout, so it reflects where the user was. At the
     * bottom, the unread tip is cleared and the scroll timer restarts after layout through post.
     * Above it, the newest comment is counted as unread and the timer stops. Example: if the user
     * has scrolled up while three pushes arrive, the tip text shows 3.
     */
    private fun notifyCommentData() {
        mAdapterComment?.notifyDataSetChanged()

        if (mView.findViewById<RecyclerView>(R.id.recycler_view_comment).isSlideBot()) {
            mListCommentTemp.clear()
            mView.findViewById<LinearLayout>(R.id.xinxiao_num_tip_layout).visibility = View.GONE

            mView.findViewById<RecyclerView>(R.id.recycler_view_comment).post {
                cancelTimer()
                startTimer()
            }
        } else if (FloatUtil.commentList.isNotEmpty()) {
            // Only the last entry is counted, because each push adds exactly one comment before
            // calling this.
            mListCommentTemp.add(FloatUtil.commentList[FloatUtil.commentList.size - 1])
            mView.findViewById<LinearLayout>(R.id.xinxiao_num_tip_layout).setVisibility(
                if (mListCommentTemp.isNotEmpty()) View.VISIBLE else View.GONE
            )
            mView.findViewById<TextViewApp>(R.id.xinxiao_num_tip_text).text =
                "${mListCommentTemp.size}条新消息"

            cancelTimer()

        } else {
            // An empty comment list has nothing to count, so the tip is hidden.
            mListCommentTemp.clear()
            mView.findViewById<LinearLayout>(R.id.xinxiao_num_tip_layout).visibility = View.GONE

            cancelTimer()
        }

    }

    /**
     * Creates the closing countdown without starting it. Each tick subtracts one from
     * totalFinishTime. At 0 or below, the tip keeps its final text, the room-closed dialog opens
     * and the timer is cancelled.
     */
    private fun initTimeFinishUtil() {
        mView.findViewById<TextViewApp>(R.id.tuichu_tip_text).visibility = View.GONE

        timerFinishUtilTime = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                totalFinishTime--

                mView.findViewById<TextViewApp>(R.id.tuichu_tip_text).visibility = View.VISIBLE
                if (totalFinishTime <= 0) {
                    mView.findViewById<TextViewApp>(R.id.tuichu_tip_text).text =
                        "房主已退出，房间即将关闭"
                    tuichuTipDialog()
                    cancelTimeFinishUtil()
                } else {
                    // Example: at 45 the text ends with '45s', and that substring is passed to
                    // putStrSearch with white.
                    val result = "房主已退出，房间即将关闭  ${totalFinishTime}s"
                    mView.findViewById<TextViewApp>(R.id.tuichu_tip_text).text =
                        AppUtil.putStrSearch(mContext, "${totalFinishTime}s", result, R.color.white)
                }
            }
        })
    }

    /**
     * Only the confirm button finishes the activity. The room screen stays open until it is
     * pressed.
     */
    private fun tuichuTipDialog() {
        val newInstance =
            AppTipDialogFragment.newInstance("房间已关闭", "温馨提示", R.color.gray_3, true, false, "我知道了", "取消", R.color.gray_9, R.color.green_a8c593, 0, 0, true)

        newInstance.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext.finish()
            }

        }

        newInstance.show(
            mContext.supportFragmentManager, AppTipDialogFragment::class.java.name
        )
    }

    /**
     * Cancels any running countdown first, so repeated type 21 pushes restart from 60 instead of
     * running two timers. The first text is drawn here because the first tick comes only after
     * requestTimeFinishDelayDuration. Starting at 60, the dialog opens on the 60th tick.
     */
    private fun startTimeFinishUtil() {
        cancelTimeFinishUtil()
        totalFinishTime = 60
        mView.findViewById<TextViewApp>(R.id.tuichu_tip_text).visibility = View.VISIBLE

        val result = "房主已退出，房间即将关闭  ${totalFinishTime}s"
        mView.findViewById<TextViewApp>(R.id.tuichu_tip_text).text =
            AppUtil.putStrSearch(mContext, "${totalFinishTime}s", result, R.color.white)

        timerFinishUtilTime?.startTimer(
            mContext, requestTimeFinishDelayDuration, requestTimeFinishPeriodDuration
        )
    }

    private fun cancelTimeFinishUtil() {
        timerFinishUtilTime?.cancelTime()
    }

    private fun startTimer() {
        timerUtilScroll?.startTimer(mContext, requestScrollDelayDuration, requestScrollDuration)
    }

    private fun cancelTimer() {
        timerUtilScroll?.cancelTime()
    }

    /**
     * True when the list cannot scroll further down, which also holds when all items fit on
     * screen.
     */
    private fun RecyclerView.isSlideBot(): Boolean {
        return !this.canScrollVertically(1)
    }

    /**
     * True when the list cannot scroll further up.
     */
    private fun RecyclerView.isSlideTop(): Boolean {
        return !this.canScrollVertically(-1)
    }

    /**
     * Sets up auto-scroll for the comment list. A timer moves it down 2 pixels per tick unless it
     * is being touched or is already at the bottom. Every scroll-state change or touch cancels the
     * timer, and it restarts only from notifyCommentData when the list is at its bottom.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initTimer(recyclerView: RecyclerView) {
        isTouch = false
        //处理定时滚动
        timerUtilScroll = TimerUtil(object : TimerUtil.TimerListener {
            // Once the bottom is reached the timer keeps ticking but does nothing, until a new
            // comment or a touch changes the state.
            override fun periodTime() {
                if (FloatUtil.commentList.isNotEmpty()) {
                    if (!recyclerView.isSlideBot()) {
                        if (!isTouch) {
                            recyclerView.scrollBy(0, 2)
                        }
                    }
                }
            }
        })
        //监听滚动，包括惯性滑动
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                LogUtil.show("onScrollStateChanged:$newState", "RecyclerView触摸")
                cancelTimer()
                when (newState) {
                    // Idle clears isTouch, so the timer may scroll again once restarted. Dragging
                    // and fling settling both count as touch.
                    RecyclerView.SCROLL_STATE_IDLE -> isTouch = false
                    RecyclerView.SCROLL_STATE_DRAGGING -> isTouch = true
                    RecyclerView.SCROLL_STATE_SETTLING -> isTouch = true
                }
            }
        })
        //按下时的Y坐标
        var downY = 0f
        //监听触摸事件，解决嵌套滚动问题
        recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(
                rv: RecyclerView,
                e: MotionEvent
            ): Boolean {
                cancelTimer()
                LogUtil.show("onInterceptTouchEvent:${e.action}===${MotionEvent.actionToString(e.action)}", "RecyclerView触摸")
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        isTouch = true
                        downY = e.rawY
                        // Claims the gesture from the parent on press, so an outer container does
                        // not take it. The gesture is given back on up or cancel.
                        recyclerView.getParent().requestDisallowInterceptTouchEvent(true)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        isTouch = true
                    }
                    MotionEvent.ACTION_UP -> {
                        isTouch = false
                        recyclerView.getParent().requestDisallowInterceptTouchEvent(false)
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        recyclerView.getParent().requestDisallowInterceptTouchEvent(false)
                    }
                }
                // Returning false leaves normal RecyclerView scrolling in place. This listener
                // only observes touches and stops the timer.
                return false
            }

            override fun onTouchEvent(
                rv: RecyclerView,
                e: MotionEvent
            ) {
                LogUtil.show("onTouchEvent:${e.action}===${MotionEvent.actionToString(e.action)}", "RecyclerView触摸")
                cancelTimer()
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        recyclerView.getParent().requestDisallowInterceptTouchEvent(true)
                        isTouch = true
                    }
                    MotionEvent.ACTION_MOVE -> isTouch = true
                    MotionEvent.ACTION_UP -> {
                        recyclerView.getParent().requestDisallowInterceptTouchEvent(false)
                        isTouch = false
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        recyclerView.getParent().requestDisallowInterceptTouchEvent(false)
                    }
                }
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                LogUtil.show("onRequestDisallowInterceptTouchEvent", "RecyclerView触摸")
            }
        })
        // A listener that returns false does not consume any touch.
        recyclerView.setOnTouchListener { _, _ -> false }
    }

    /**
     * stackFromEnd anchors items to the bottom, so a short feed sits at the bottom edge and new
     * entries appear there.
     */
    private fun initMainCommentRecyclerAdapter(recyclerView: RecyclerView,list: ArrayList<JPushBean>): BaseRecyclerAdapter<JPushBean> {
        val dp6 = AppUtil.dp2px(6f)
        val dp56 = AppUtil.dp2px(56f)
        val dp4 = AppUtil.dp2px(4f)
        val mAdapter = MainCommentAdapter(
            this,
            list,
            dp4,
            dp6,
            dp56,
            R.layout.chatroom_item_room_comment_list,
            list
        )
        mAdapter.setOnItemClickListener(CommentItemClickListener())
        val manager = LinearLayoutManager(mContext)
        manager.stackFromEnd = true
        manager.orientation = RecyclerView.VERTICAL
        val animator: RecyclerView.ItemAnimator? = recyclerView.itemAnimator
        if (animator != null)   animator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * 选择列表，切换对应的动图
     */
    private fun initMainShenmaoRecyclerAdapter(recyclerView: RecyclerView,list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        val mAdapter = ShenmaoAdapter(
            list,
            R.layout.chatroom_item_shenmao_select_list,
            list
        )
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(
                i: Int,
                holder: RecyclerView.ViewHolder
            ) {
                super.onItemLongClickListener(i, holder)
            }

            override fun onItemClickListener(
                position: Int,
                holder: RecyclerView.ViewHolder
            ) {
                // Tapping the kind that is already selected does nothing. Otherwise only the
                // tapped kind becomes selected, and the large image switches by the same name rule
                // as requestShenmaoKindList: 银 to yinmao_gif, 金 to jinmao_gif, and any other name
                // to zuanshimao_gif.
                val info = list[position]
                if (info.isSelectBase) {
                    return
                }
                list.forEach {
                    it.isSelectBase = false
                }
                info.isSelectBase = true
                //切换图片
                val index: Int = if (info.name.contains("银")) {
                    0
                } else if (info.name.contains("金")) {
                    1
                } else {
                    2
                }
                mAdapter.notifyDataSetChanged()
                //更新图片
                when (index) {
                    0 -> setImageURL(mView!!.findViewById<ImageView>(R.id.shenmao_gif_img), R.drawable.yinmao_gif, 0)
                    1 -> setImageURL(mView!!.findViewById<ImageView>(R.id.shenmao_gif_img), R.drawable.jinmao_gif, 0)
                    2 -> setImageURL(mView!!.findViewById<ImageView>(R.id.shenmao_gif_img), R.drawable.zuanshimao_gif, 0)
                    else -> setImageURL(mView!!.findViewById<ImageView>(R.id.shenmao_gif_img), R.drawable.yinmao_gif, 0)
                }
            }
        })
        // Three-column grid for the kinds, with the change cross-fade turned off like the other
        // lists.
        val manager = GridLayoutManager(mContext,3)
        manager.orientation = RecyclerView.VERTICAL
        val animator: RecyclerView.ItemAnimator? = recyclerView.itemAnimator
        if (animator != null)   animator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_chatroom_info
    }

    /**
     * Each TRTCVoiceRoomDelegate callback from here to the end only logs under the same tag. Seat
     * and speaking changes are handled through ChatRoomCloudEvent and room pushes instead.
     */
    override fun onError(code: Int, message: String?) {
        LogUtil.show(
            "onError code:${code}  message:${message}",
            "请求腾讯云"
        )
    }

    override fun onWarning(code: Int, message: String?) {
        LogUtil.show(
            "onWarning code:${code}  message:${message}",
            "请求腾讯云"
        )
    }

    override fun onDebugLog(message: String?) {
        LogUtil.show(
            "onDebugLog  message:${message}",
            "请求腾讯云"
        )
    }

    override fun onRoomDestroy(roomId: String?) {
        LogUtil.show(
            "onRoomDestroy  roomId:${roomId}",
            "请求腾讯云"
        )
    }

    override fun onRoomInfoChange(roomInfo: TRTCVoiceRoomDef.RoomInfo?) {
        LogUtil.show(
            "onRoomInfoChange  roomInfo:${roomInfo}",
            "请求腾讯云"
        )
    }

    override fun onSeatListChange(seatInfoList: MutableList<TRTCVoiceRoomDef.SeatInfo>?) {
        LogUtil.show(
            "onSeatListChange  seatInfoList:${seatInfoList}",
            "请求腾讯云"
        )
    }

    override fun onAnchorEnterSeat(index: Int, user: TRTCVoiceRoomDef.UserInfo?) {
        LogUtil.show(
            "onAnchorEnterSeat  index:${index}  user:${user}",
            "请求腾讯云"
        )
    }

    override fun onAnchorLeaveSeat(index: Int, user: TRTCVoiceRoomDef.UserInfo?) {
        LogUtil.show(
            "onAnchorLeaveSeat  index:${index}  user:${user}",
            "请求腾讯云"
        )
    }

    override fun onSeatMute(index: Int, isMute: Boolean) {
        LogUtil.show(
            "onSeatMute  index:${index}  isMute:${isMute}",
            "请求腾讯云"
        )
    }

    override fun onSeatClose(index: Int, isClose: Boolean) {
        LogUtil.show(
            "onSeatClose  index:${index}  isClose:${isClose}",
            "请求腾讯云"
        )
    }

    override fun onAudienceEnter(userInfo: TRTCVoiceRoomDef.UserInfo?) {
        LogUtil.show(
            "onAudienceEnter  userInfo:${userInfo}",
            "请求腾讯云"
        )
    }

    override fun onAudienceExit(userInfo: TRTCVoiceRoomDef.UserInfo?) {
        LogUtil.show(
            "onAudienceExit  userInfo:${userInfo}",
            "请求腾讯云"
        )
    }

    override fun onRecvRoomTextMsg(message: String?, userInfo: TRTCVoiceRoomDef.UserInfo?) {
        LogUtil.show(
            "onRecvRoomTextMsg  message:${message}  userInfo:${userInfo}",
            "请求腾讯云"
        )
    }

    override fun onRecvRoomCustomMsg(cmd: String?, message: String?, userInfo: TRTCVoiceRoomDef.UserInfo?) {
        LogUtil.show(
            "onRecvRoomCustomMsg  cmd:${cmd}  message:${message}  userInfo:${userInfo}",
            "请求腾讯云"
        )
    }

    override fun onReceiveNewInvitation(
        id: String?,
        inviter: String?,
        cmd: String?,
        content: String?
    ) {
        LogUtil.show(
            "onReceiveNewInvitation  id:${id}  inviter:${inviter}  cmd:${cmd}  content:${content} isAttach:${isAttach}",
            "请求腾讯云"
        )
    }

    override fun onInviteeAccepted(id: String?, invitee: String?) {
        LogUtil.show(
            "onInviteeAccepted  id:${id}  invitee:${invitee} ",
            "请求腾讯云"
        )
    }

    override fun onInviteeRejected(id: String?, invitee: String?) {
        LogUtil.show(
            "onInviteeRejected  id:${id}  invitee:${invitee} ",
            "请求腾讯云"
        )
    }

    override fun onInvitationCancelled(id: String?, inviter: String?) {
        LogUtil.show(
            "onInvitationCancelled  id:${id}  inviter:${inviter} ",
            "请求腾讯云"
        )
    }

    /**
     * Left empty. Volume handling happens in the ChatRoomCloudEvent type 7 branch.
     */
    override fun onUserVolumeUpdate(
        userVolumes: List<TRTCCloudDef.TRTCVolumeInfo?>,
        totalVolume: Int
    ) {

    }

    override fun onUserMicrophoneMute(userId: String?, mute: Boolean) {
        LogUtil.show(
            "onUserMicrophoneMute  userId:${userId}  mute:${mute}",
            "请求腾讯云"
        )
    }

}
