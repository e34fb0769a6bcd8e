/*
 * Runs one chat screen. ChatListObserver loads paged history into mList, and
 * ConversationInfoObserver fills the header from the other user's profile. Typed text is sent with
 * its row status updated in place. Live messages arriving through EventBus, as MessageEvent or
 * WebSocketEvent, are appended when isThisChat accepts them. mList and mAdapter are shared with
 * those observers and with the click listeners, which also read and change isFriend and isShield.
 * The intent extras are stored before super.onCreate runs, so they are already set for anything
 * the base class does from it.
 */
package prilenix.hzy.app.custom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import hzy.app.chatlibrary.chat.ChatRecyclerDataCustom
import hzy.app.chatlibrary.chat.InitDataChatAdapter
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.toCustomFormat
import kotlinx.android.synthetic.main.chat_activity_custom.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import prilenix.hzy.app.R
import prilenix.hzy.app.base.AppBaseActivity
import prilenix.hzy.app.common.AppTipDialogFragment
import prilenix.hzy.app.websocket.WebSocketEvent

/**
 * Private chat with one user; conversationId is that user's id. ChatGroupActivityCustom reuses it
 * for a family chat.
 */
open class ChatActivityCustom : AppBaseActivity(), ChatRecyclerDataCustom.ChatDataListener {
    companion object {
        /** Conversation of the chat screen last shown; FloatMsgUtil shows no banner for it. */
        var conversationId: String = ""

        /**
         * Opens a private chat. start is internal so that ChatGroupActivityCustom can pass the
         * same two extras with its own class.
         */
        fun newInstance(mContext: Context, name: String?, conversationId: String) {
            start(mContext, ChatActivityCustom::class.java, name, conversationId)
        }

        /**
         * Both extras are read back in onCreate, where a missing one becomes an empty string.
         */
        internal fun start(mContext: Context, cls: Class<*>, name: String?, conversationId: String) {
            val intent = Intent(mContext, cls)
            intent.putExtra("name", name)
            intent.putExtra("conversationId", conversationId)
            mContext.startActivity(intent)
        }
    }

    /**
     * The id this instance talks to. The companion field of the same name only copies it in
     * onResume.
     */
    var conversationId: String = ""
    var toUserName: String = ""
    var toUserHeadIcon: String = ""
    /**
     * isFriend and isShield hold 0 for no. ConversationInfoObserver fills them from the profile,
     * and the settings actions change them after successful requests.
     */
    var isFriend: Int = 0
    var isShield: Int = 0
    /**
     * Held oldest first, with index 0 at the top: ChatListObserver prepends older pages and
     * addMessage appends new messages at the end.
     */
    val mList = ArrayList<ChatInfoBean>()
    var mAdapter: InitDataChatAdapter? = null
    /**
     * true in the group screen, where it picks the family history call and the familyId send
     * field, and is passed on to the adapter.
     */
    protected open val isGroup = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so both fields are set before the base class does any setup
        // with them.
        conversationId = intent.getStringExtra("conversationId") ?: ""
        toUserName = intent.getStringExtra("name") ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Set on each resume, so the companion field names the conversation that most recently
        // came to the front.
        ChatActivityCustom.conversationId = conversationId
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_activity_custom
    }

    override fun getEmptyLayout(): View {
        return srl
    }

    /**
     * Reloads from the first page, replacing the whole list.
     */
    override fun retry() {
        requestChatList(true)
    }

    override fun initView() {
        name_text.text = toUserName
        chat_back_img.setOnClickListener { finish() }
        chat_more_img.setOnClickListener(ChatSettingClickListener(this))
        lianxi_kefu_tip_text.visibility = if (isKefu()) View.VISIBLE else View.GONE
        lianxi_kefu_tip_text.setOnClickListener(TextModeClickListener(this))
        yuyin_img.setOnClickListener {
            // A selected yuyin_img means voice mode is on, so a tap returns to text; otherwise the
            // tap asks for voice mode.
            if (yuyin_img.isSelected) TextModeClickListener(this).onClick(it) else VoiceModeClickListener(this).onClick(it)
        }
        chat_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                isShowFasongText()
            }
        })
        chat_fasong_text.setOnClickListener {
            val content = chat_edit.text.toString().trim()
            // Blank input is ignored. Clearing the field fires the watcher, which hides the send
            // button again before the request starts.
            if (content.isNotEmpty()) {
                chat_edit.setText("")
                requestSendContent(ChatInfoBean().also {
                    it.content = content
                    it.msgType = 1
                })
            }
        }
        // Run once so the buttons match the empty field before anything is typed.
        isShowFasongText()

        recycler_view.layoutManager = LinearLayoutManager(mContext)
        // dp is one dp in pixels, and the sizes below are multiples of it; if dp2px(1f) gives 3,
        // then 150 * dp is 450 px and 8 * dp is 24 px.
        val dp = AppUtil.dp2px(1f)
        mAdapter = InitDataChatAdapter(ChatRecyclerDataCustom(), mList, mContext, this, isGroup, "chat", conversationId,
            AppUtil.getDisplayW() / 2, 150 * dp, 120 * dp, MediaManager(), 8 * dp, 6 * dp,
            R.layout.chat_item_tip, R.layout.chat_item_text_left, R.layout.chat_item_text_right,
            R.layout.chat_item_photo_left, R.layout.chat_item_photo_right, R.layout.chat_item_voice_left,
            R.layout.chat_item_voice_right, R.layout.chat_item_vod_left, R.layout.chat_item_vod_right,
            R.layout.chat_item_mingpian_left, R.layout.chat_item_mingpian_right, R.layout.chat_item_zixun_left,
            R.layout.chat_item_zixun_right, R.layout.chat_item_gift_left_baoxiang, R.layout.chat_item_gift_right_baoxiang,
            R.layout.chat_item_gift_left_baoxiang, R.layout.chat_item_gift_right_baoxiang, R.layout.chat_item_jineng_left,
            R.layout.chat_item_jineng_right, R.layout.chat_item_yaoqing_room_left, R.layout.chat_item_yaoqing_room_right,
            R.layout.chat_item_loading)
        recycler_view.adapter = mAdapter
        // Pull-to-refresh loads the next older page instead of reloading the list.
        srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestChatList(false)
            }
        })
        requestChatList(true)
        // History and profile load side by side. With false, the profile reply never adds a
        // greeting.
        requestConversationInfo(false)
    }

    /**
     * Used for the tip text here, and in ChatListObserver to choose between a profile-based
     * greeting and the placeholder on an empty chat.
     */
    fun isKefu(): Boolean = conversationId == ChatRecyclerDataCustom.FROM_KEFU_ID

    /** Voice messages need no verification here. */
    fun isNeedRenzheng(): Boolean = false

    /** The panel under the input bar gets the keyboard's usual height. */
    fun setHeightEmoji() {
        // Fixed at 260 dp whatever the real keyboard height is.
        flAction.layoutParams.height = AppUtil.dp2px(260f)
        flAction.requestLayout()
    }

    /** In text mode with text typed, the send button stands in place of the add button. */
    fun isShowFasongText() {
        // Visibility is checked first, so in voice mode, where chat_edit is GONE, the add button
        // shows even if text is still in the field.
        val show = chat_edit.visibility == View.VISIBLE && chat_edit.text.toString().isNotBlank()
        chat_fasong_text.visibility = if (show) View.VISIBLE else View.GONE
        add_img.visibility = if (show) View.GONE else View.VISIBLE
    }

    /** History pages come newest first; pageNum counts the pages loaded. */
    fun requestChatList(isFirst: Boolean) {
        if (isFirst) {
            // ChatListObserver increments pageNum after each non-null page, so later refreshes
            // request pages 2, 3 and so on.
            pageNum = 1
        }
        // isGroup picks the family history call; both calls take conversationId and pageNum.
        BaseRequestUtil.requestApiList(if (isGroup) BaseRequestUtil.getHttpApi().chatJiluListByFamilyId(conversationId, pageNum)
            else BaseRequestUtil.getHttpApi().chatJiluList(conversationId, pageNum), mContext, this, ChatListObserver(this, isFirst, mContext))
    }

    open fun requestConversationInfo(isFromChatList: Boolean) {
        // The loading dialog opened here is closed by ConversationInfoObserver on success and on
        // error.
        showDialogLoading(true)
        // userInfo takes an Int, so conversationId must be a decimal integer, or toInt throws
        // NumberFormatException.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(conversationId.toInt()), mContext, this,
            ConversationInfoObserver(this, isFromChatList, mContext))
    }

    /** The message stands in the list at once, marked as sending, then as sent or failed. */
    fun requestSendContent(info: ChatInfoBean) {
        // A resend passes a bean that is already in mList, so it keeps its sender and time and is
        // not added twice. contains and indexOf go by the bean's equals.
        if (!mList.contains(info)) {
            info.sendUserId = getUserId(mContext)
            info.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
            addMessage(info)
        }
        // Status is 2 while sending, 0 after success and 1 after an error. The row is redrawn each
        // time.
        info.messageStatus = 2
        mAdapter?.notifyItemChanged(mList.indexOf(info))
        val body = BaseRequestBody.DeleteChatInfo()
        // Only one target field is set: familyId in a group, receiveUserId otherwise.
        if (isGroup) body.familyId = conversationId else body.receiveUserId = conversationId
        body.msgType = info.msgType.toString()
        body.content = info.content
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(body), mContext, this, object : HttpObserver<ChatInfoBean>(mContext) {
            override fun next(t: BaseResponse<ChatInfoBean>) {
                // The index is looked up again because the list may have changed during the
                // request; a first-page reload clears it. If the bean is gone, nothing is
                // replaced.
                val index = mList.indexOf(info)
                info.messageStatus = 0
                if (index >= 0) {
                    // The server's copy replaces the local bean at the same position. Without
                    // data, the local bean stays, now with status 0.
                    mList[index] = t.data ?: info
                    mAdapter?.notifyItemChanged(index)
                }
            }

            override fun error(errorInfo: String?) {
                info.messageStatus = 1
                mAdapter?.notifyItemChanged(mList.indexOf(info))
                mContext.showToastCenterText(errorInfo)
            }
        })
    }

    /**
     * From ChatDataListener. The bean passed in is reused, so requestSendContent updates its
     * existing row rather than adding a new one.
     */
    override fun resend(info: ChatInfoBean) {
        requestSendContent(info)
    }

    /**
     * Appends at the bottom and scrolls to it. Used for sent messages and for EventBus and
     * WebSocket arrivals.
     */
    private fun addMessage(info: ChatInfoBean) {
        mList.add(info)
        mAdapter?.notifyItemInserted(mList.size - 1)
        recycler_view.scrollToPosition(mList.size - 1)
    }

    /** A message of this conversation: received from it, or sent to it from elsewhere. */
    protected open fun isThisChat(info: ChatInfoBean): Boolean {
        // isFamily 0 keeps group messages out. With conversationId "42", a message from user 42
        // passes, and so does one the current user sent to 42 from elsewhere.
        return info.isFamily == 0 && (info.sendUserId.toString() == conversationId
                || (info.sendUserId == getUserId(mContext) && info.toUserId.toString() == conversationId))
    }

    /**
     * Both handlers run on the main thread through ThreadMode.MAIN, where the list and adapter are
     * changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MessageEvent) {
        event.chatInfo?.let { if (isThisChat(it)) addMessage(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        val data = AppUtil.getWebSocketBean(event.message)?.data
        // Only chat pushes with details accepted by isThisChat are appended; a null bean or null
        // data adds nothing.
        if (data != null && data.pushType == FloatMsgUtil.PUSH_TYPE_CHAT && data.details != null && isThisChat(data.details)) {
            addMessage(data.details)
        }
    }

    fun requestTianjiaHaoyou() {
        val info = BaseRequestBody.ChatRoomInfo()
        info.toUserId = conversationId
        // On success the profile is fetched again, which refreshes isFriend and the header,
        // instead of setting isFriend here.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().addHaoyou(info), mContext, this, toastObserver { requestConversationInfo(false) })
    }

    fun requestShanchuHaoyou() {
        // The delete request is sent only after confirmation. Success sets isFriend to 0 without
        // fetching the profile again.
        confirm("确定删除好友吗？", "好友") {
            val info = BaseRequestBody.ChatRoomInfo()
            info.toUserId = conversationId
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().deleteHaoyou(info), mContext, this, toastObserver { isFriend = 0 })
        }
    }

    fun requestJiaruheimingdan() {
        AppTipDialogFragment.newInstance("确定加入黑名单吗？", "黑名单", R.color.gray_3, true, true, "确定", "取消").apply {
            // Uses JiaruheimingdanConfirmListener, whose observer sets isShield to 1 on success.
            mOnDismissListener = JiaruheimingdanConfirmListener(this@ChatActivityCustom)
        }.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    fun requestJiechuheimingdan() {
        confirm("确定解除黑名单吗？", "黑名单") {
            val info = BaseRequestBody.ChatRoomInfo()
            info.toUserId = conversationId
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().jiechuLahei(info), mContext, this, toastObserver { isShield = 0 })
        }
    }

    /**
     * onConfirm runs only from onConfirmClick, so cancelling the dialog sends no request.
     */
    private fun confirm(content: String, title: String, onConfirm: () -> Unit) {
        AppTipDialogFragment.newInstance(content, title, R.color.gray_3, true, true, "确定", "取消").apply {
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    onConfirm()
                }
            }
        }.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /** Toasts the server's answer and, on success, runs onSuccess. */
    private fun toastObserver(onSuccess: () -> Unit) = object : HttpObserver<JPushBean>(mContext) {
        override fun next(t: BaseResponse<JPushBean>) {
            BaseRequestUtil.nextInfoCommon(mContext, this@ChatActivityCustom, null, 1)
            mContext.showToastCenterText(t.msg)
            // Runs only on the success path, after the toast.
            onSuccess()
        }

        override fun error(errorInfo: String?) {
            BaseRequestUtil.errorInfoCommon(mContext, this@ChatActivityCustom, errorInfo, null, 1)
        }
    }
}
