package prilenix.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.setCloseWebSocketChatRoomFromMainAct
import hzy.app.networklibrary.util.StringUtil
import java.util.ArrayList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import prilenix.hzy.app.R
import prilenix.hzy.app.chatroom.trtcvoiceroom.model.TRTCVoiceRoomDelegate
import prilenix.hzy.app.float_.FloatUtil
import prilenix.hzy.app.websocket.WebSocketChatRoomUtil
import prilenix.hzy.app.websocket.WebSocketEvent

class ChatRoomFragment : BaseFragment(), TRTCVoiceRoomDelegate {
    var objectId = 0
    val mListRoom = ArrayList<PersonInfoBean>()
    private val mListPerson = ArrayList<PersonInfoBean>()
    val mListCommentTemp = ArrayList<JPushBean>()
    val mListShenmao = ArrayList<KindInfoBean>()

    private var executorObjInstanceShijiexiaoxi: ExecutorObjInstance? = null
    private var executorObjInstanceVoiceFangzhu: ExecutorObjInstance? = null
    private var executorObjInstanceVoiceRoom: ExecutorObjInstance? = null
    private var isAddWenxinTishi = false

    private var mAdapterRoom: BaseRecyclerAdapter<PersonInfoBean>? = null
    private var mAdapterPerson: BaseRecyclerAdapter<PersonInfoBean>? = null
    private var mAdapterComment: BaseRecyclerAdapter<JPushBean>? = null
    private var mAdapterShenmao: BaseRecyclerAdapter<KindInfoBean>? = null
    private var mWebSocketUtil: WebSocketChatRoomUtil? = null
    override fun initView(mView: View) {
        val lastRoomInfo = FloatUtil.getChatRoomInfo()
        if (lastRoomInfo != null) {
            // The floating room record is cleared in every branch; only when it belongs to this
            // same room is the two-argument form with false used.
            if (lastRoomInfo.chatRoomDetails.chatRoomId != objectId) {
                FloatUtil.setChatRoomInfo(null)
            } else {
                FloatUtil.setChatRoomInfo(null,false)
            }
        } else {
            FloatUtil.setChatRoomInfo(null)
        }
        FloatUtil.stopFloatView()
        FloatGiftMsgUtil.setChatInfo(null)
        FloatGiftMsgUtil.stopFloatView()


        // A missing socket instance also counts as a different room, because null never equals the
        // id string. In that case the previous voice room is exited and the shared connection is
        // closed before this room sets up TRTC below.
        if (WebSocketChatRoomUtil.getInstance()?.lastZhiboId != objectId.toString()) {
            ChatRoomInstance.exitRoom(mContext)
            setCloseWebSocketChatRoomFromMainAct(mContext, true)
            WebSocketChatRoomUtil.getInstance()?.closeConnect()
        }

        initTimeFinishUtil()
        executorObjInstanceShijiexiaoxi = ExecutorObjInstance()
        executorObjInstanceVoiceFangzhu = ExecutorObjInstance()
        executorObjInstanceVoiceRoom = ExecutorObjInstance()

        mView.findViewById<FrameLayout>(R.id.shijieliaotian_layout).visibility = View.GONE
        mView.findViewById<ImageView>(R.id.shengyin_tip_img).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.hongbao_tip_layout).visibility = View.INVISIBLE
        ChatRoomInstance.initTRTCCloud()
        viewSetLayoutParamsMarginLinear(mView.findViewById(R.id.view_temp_chatroom), 0, AppUtil.getStatusHeight(mContext), 0, 0)
        viewSetLayoutParamsMarginLinear(mView.findViewById(R.id.view_temp_chatroom_bot), 0, AppUtil.getStatusHeight(mContext), 0, 0)
        mAdapterRoom = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view_room), mListRoom)
        mAdapterPerson = initMainPersonRecyclerAdapter(mView.findViewById(R.id.recycler_view_person), mListPerson)
        // The comment list lives in FloatUtil and outlasts this fragment. The notice is added only
        // when the list is empty, so re-entering a room with existing comments does not repeat it.
        // pushType -1 sets it apart from the socket types 10 and 11 handled below.
        if (FloatUtil.getCommentList().isEmpty()){
            isAddWenxinTishi = true
            val item = JPushBean()
            item.pushType =  -1
            item.content = "温馨提示:内容凡涉及政黄暴赌毒恐等将被封号或封房处理，超管24小时在线巡查，请自觉遵守文明公约，文明聊天交友切勿发布传播违规违法内容共建绿色健康平台环境。"
            FloatUtil.getCommentList().add(item)
        }
        // The adapter is backed directly by the shared list, so later additions to it show here.
        mAdapterComment =initMainCommentRecyclerAdapter(mView.findViewById(R.id.recycler_view_comment), FloatUtil.getCommentList())

        mListCommentTemp.clear()
        mView.findViewById<LinearLayout>(R.id.xinxiao_num_tip_layout).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.xinxiao_num_tip_layout).setOnClickListener {
            // With n comments this scrolls to position n - 1, the newest entry. Then the pending
            // new-message buffer is emptied and the tip is hidden.
            smoothMoveToPosition( mView.findViewById(R.id.recycler_view_comment), mAdapterComment?.baseItemCount!! - 1)
            mListCommentTemp.clear()
            mView.findViewById<LinearLayout>(R.id.xinxiao_num_tip_layout).visibility = View.GONE
        }

        mAdapterShenmao = initMainShenmaoRecyclerAdapter(mView.findViewById(R.id.recycler_view_shenmao), mListShenmao)
        mView.findViewById<LinearLayout>(R.id.chatroom_more_info_layout).visibility = View.INVISIBLE
        mView.findViewById<FrameLayout>(R.id.shenmao_root_layout).visibility = View.INVISIBLE
        // Consume clicks so they don't reach the views underneath
        mView.findViewById<LinearLayout>(R.id.chatroom_more_info_layout).setOnClickListener { }
        mView.findViewById<FrameLayout>(R.id.shenmao_root_layout).setOnClickListener { }

        initTimer(mView.findViewById(R.id.recycler_view_comment))
    }


    private fun getWebSocketUtil(): WebSocketChatRoomUtil? {
        return mWebSocketUtil
    }

    private fun startWebSocketService(lastZhiboId:String) {
        // A socket is kept only for a logged-in user with a nonzero id; otherwise any existing
        // connection is closed.
        if (StringUtil.getIsLoginOnly() && StringUtil.getUserId() != 0) {
            setCloseWebSocketChatRoomFromMainAct(mContext, false)
            if (mWebSocketUtil != null && mWebSocketUtil?.client != null) {
                val client = mWebSocketUtil?.client
                // An open client already bound to this user and this room is reused. Anything else
                // falls through to close and reconnect.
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
            // Exceptions are only printed, so mWebSocketUtil may already point to the new instance
            // even when startWebSocket failed.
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

    /**
     * Runs on the main thread because the handlers update the UI. Messages whose parsed data is
     * null, and push types other than 10 and 11, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        val baseBsistrngBean = AppUtil.getWebSocketBean(event.message)
        if (baseBsistrngBean?.data !=null){
            if (baseBsistrngBean.data.pushType == 10){
                requestWeiguanData(baseBsistrngBean.data)
            }else  if (baseBsistrngBean.data.pushType == 11){
                requestShijiexiaoxi(baseBsistrngBean.data,true)
            }

        }


    }

}
