/*
 * Shows a gift picker for either a private chat or a chat room: a category strip, a gift grid, a
 * quantity field and, in a room, a choice of recipient, then sends the chosen gift. newInstance
 * puts the simple values in the arguments, which onCreate reads back, but hands room and person
 * info over as a sticky ChatRoomInfoEvent that eventInfo picks up and onStart then clears. Loading
 * starts with requestKindList; MyHttpObserverGiftKind fills mListKind and selects the first
 * category, and requestData copies that category's gifts into mList for the grid. Confirm calls
 * requestSendGift, whose observer writes the server's fields into the selected gift, passes it to
 * mOnDismissListener, posts PaySuccessEvent and closes the dialog.
 */
package prilenix.hzy.app.custom

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getBanlanceJintiao
import hzy.app.networklibrary.util.getBanlanceZuanshi
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.custom_fragment_dialog_send_gift.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import prilenix.hzy.app.R
import prilenix.hzy.app.common.InputContentDialogFragment
import prilenix.hzy.app.duobao.HorizontalScrollBarDecoration
import prilenix.hzy.app.mine.ZhanghuActivity
import prilenix.hzy.app.util.isNoLoginToLogin

class SendGiftDialogFragment : BaseDialogFragment() {

    /**
     * Gifts of the current category, bound to the grid; after selection handling at most one has
     * isSelectBase, and that one is what confirm sends.
     */
    val mList = ArrayList<GiftListInfoBean.GiftListBean>()
    /**
     * Categories from the server, each carrying its own giftList, so switching category needs no
     * new request.
     */
    private val mListKind = ArrayList<GiftListInfoBean>()
    private var mAdapterKind: BaseRecyclerAdapter<GiftListInfoBean>? = null
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    /**
     * Measured in initView after both lists are sized, then reused by onStart to size the dialog
     * and passed to the person picker.
     */
    private var totalHeight: Int = 0

    companion object {

        const val ENTRY_TYPE_FROM_CHAT = 0
        const val ENTRY_TYPE_FROM_CHAT_ROOM = 1

        /**
         * Only the room and person objects go through the sticky event; when chatRoomInfo is null
         * nothing is posted, so selectPersonInfo is not delivered either.
         */
        fun newInstance(
            entryType: Int = 0,
            chatRoomId: Int = 0,
            toUserId: Int = 0,
            chatRoomInfo: DataInfoBean? = null,
            selectPersonInfo: PersonInfoBean? = null,
            isCancel: Boolean = true
        ): SendGiftDialogFragment {
            chatRoomInfo?.run {
                val event = ChatRoomInfoEvent()
                event.chatRoomInfo = this
                event.selectPersonInfo = selectPersonInfo
                EventBusUtil.postSticky(event)
            }
            val fragment =
                SendGiftDialogFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("chatRoomId", chatRoomId)
            bundle.putInt("toUserId", toUserId)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout() = mView.root_layout

    private var isCancel = true
    private var entryType = ENTRY_TYPE_FROM_CHAT
    internal var chatRoomInfo: DataInfoBean? = null
    internal var selectPersonInfo: PersonInfoBean? = null
    private var toUserId = 0
    private var chatRoomId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the field defaults stay: cancelable, chat entry, ids 0.
        arguments?.run {
            isCancel = getBoolean("isCancel")
            entryType = getInt("entryType")
            chatRoomId = getInt("chatRoomId")
            toUserId = getInt("toUserId")
        }
    }

    internal fun isFromChatRoom(): Boolean {
        return entryType == ENTRY_TYPE_FROM_CHAT_ROOM
    }

    /**
     * Does nothing until the base class has built the view; after that, becoming visible before
     * the root is initialised builds it and starts loading.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun dismiss() {
        super.dismiss()
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.custom_fragment_dialog_send_gift
    }

    /**
     * Builds the root and starts the category request as soon as the view is created.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(mView: View) {
        mAdapter = initGiftRecyclerAdapter(mView.recycler_view_gift, mList)
        mAdapterKind = initMainKindRecyclerAdapter(mView.recycler_view_kind, mListKind)
        // measure(0, 0) passes an UNSPECIFIED spec, giving the item's natural height; the grid
        // gets two rows plus 20dp, e.g. a 100px item at density 3 gives 100*2+60 = 260px.
        LayoutInflater.from(mContext).inflate(R.layout.duobao_item_gift_shangjia_list, null).run {
            measure(0, 0)
            viewSetLayoutParamsWh(mView.recycler_view_gift, -1, measuredHeight.times(2).plus(AppUtil.dp2px(20f)))
        }
        LayoutInflater.from(mContext).inflate(R.layout.duobao_item_shangjia_kind_list, null).run {
            measure(0, 0)
            viewSetLayoutParamsWh(mView.recycler_view_kind, -1, measuredHeight)
        }
        // Measured after the two lists got fixed heights, so totalHeight includes them.
        mView.root_layout.measure(0, 0)
        totalHeight = mView.root_layout.measuredHeight

        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key only when the dialog is not cancelable, so back
        // then leaves it open.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }

        // A press on the area outside the content closes a cancelable dialog; returning false lets
        // the touch carry on as usual.
        mView.view_temp_gift_dialog.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN && isCancel) {
                dismiss()
            }
            return@setOnTouchListener false
        }
        // Balances are read once, when the view is built.
        mView.jinbi_yue_tip_text.text = AppUtil.formatPrice(getBanlanceJintiao(mContext))
        mView.yue_tip_text.text = AppUtil.formatPrice(getBanlanceZuanshi(mContext))
        mView.chongzhi_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ZhanghuActivity.newInstance(mContext)
            dismiss()
        }
        // consumes clicks so they don't reach the outside area
        mView.content_root_layout.setOnClickListener {

        }
        mView.close_img.setOnClickListener { dismiss() }
        // A chosen person shows name and avatar; with none, the label reads as a gift to everyone
        // on the seats.
        selectPersonInfo?.run {
            mView.select_name_text.text = nickname
            mView.header_icon_img_send_gift.visibility = View.VISIBLE
            mView.header_icon_img_send_gift.setCircleImageUrl(this.headIcon)
            mView.juewei_tip_img.visibility = View.GONE
        } ?: run {
            mView.select_name_text.text = "送给麦上所有人"
            mView.header_icon_img_send_gift.visibility = View.GONE
            mView.juewei_tip_img.visibility = View.GONE
        }
        mView.select_name_text_layout.isSelected = false
        // The recipient picker exists only in a chat room whose info arrived through the sticky
        // event; otherwise the row is hidden.
        if (isFromChatRoom() && chatRoomInfo != null) {
            mView.select_name_text_layout.visibility = View.VISIBLE
            mView.select_name_text_layout.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                // Stays selected while the picker is open; SelectPersonDismissListener.onDismiss
                // clears it.
                mView.select_name_text_layout.isSelected = true
                val picker = SendGiftPersonListDialogFragment.newInstance(0, totalHeight, chatRoomInfo)
                picker.mOnDismissListener = SelectPersonDismissListener(this)
                picker.show(childFragmentManager, SendGiftPersonListDialogFragment::class.java.name)
            }
        } else {
            mView.select_name_text_layout.visibility = View.GONE
        }

        // The quantity starts at 1 each time the view is built.
        mView.num_text.text = "1"
        mView.num_text.isSelected = false
        mView.num_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            val input = InputContentDialogFragment.newInstance("", "输入数量", mView.num_text.text.toString(), 6, true, false, false, true, 1)
            input.mOnDismissListener = object : OnDismissListener {
                override fun onConfirmClick(content: String) {
                    // An empty entry falls back to "1" before the price is recalculated.
                    mView.num_text.text = if (content.isEmpty()) "1" else content
                    calcPrice(mView.num_text.text.toString().toInt())
                }
            }
            input.show(childFragmentManager, InputContentDialogFragment::class.java.name)
        }
        mView.confirm_text.setOnClickListener {
            // With no selected gift, e.g. an empty category, confirm does nothing.
            val bean = mList.firstOrNull { it.isSelectBase } ?: return@setOnClickListener
            requestSendGift(bean.id, mView.num_text.text.toString().toInt())
        }
    }

    /**
     * Sticky delivery lets this receive the event that newInstance posted before the fragment
     * existed; it is handled on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomInfoEvent) {
        chatRoomInfo = event.chatRoomInfo
        selectPersonInfo = event.selectPersonInfo
    }

    override fun onStart() {
        super.onStart()
        // Clearing sticky events here keeps a later dialog opened without room info from receiving
        // this room's event.
        EventBusUtil.removeAllSticky()
        viewSetLayoutParamsWh(mView.content_root_layout, -1, totalHeight)
        setDialogHeight(totalHeight)
    }

    private fun initData() {
        showEmptyLoading()
        requestKindList()
    }


    /**
     * Restarts loading from the category request, the same path as initData.
     */
    override fun retry() {
        showEmptyLoading()
        requestKindList()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
        }
    }

    /**
     * Sets up the gift grid: each cell is a third of the screen width less the 16dp side paddings,
     * e.g. 1080px wide at density 3 gives (1080-96)/3 = 328px, and a click selects one gift only.
     */
    private fun initGiftRecyclerAdapter(
        recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        val padding = AppUtil.dp2px(16f)
        recyclerView.clipToPadding = false
        recyclerView.setPadding(padding, 0, padding, padding)
        val w = (AppUtil.displayW - padding * 2) / 3
        val adapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(
            R.layout.duobao_item_gift_shangjia_list,
            list
        ) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val info = list[position]
                holder.itemView.run {
                    layoutParams.width = w
                    isSelected = info.isSelectBase
                    findViewById<ImageView>(R.id.img_gift).setImageURL(info.url)
                    findViewById<TextView>(R.id.gift_name).text = info.name
                    findViewById<TextView>(R.id.gift_price).text = AppUtil.formatPrice(info.price)
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // A click on the gift already selected is ignored; otherwise every flag is cleared
                // first so only the clicked gift stays selected.
                val bean = list[position]
                if (bean.isSelectBase) {
                    return
                }
                list.map {
                    it.isSelectBase = false
                }
                bean.isSelectBase = true
                adapter.notifyDataSetChanged()
                calcPrice(mView.num_text.text.toString().toInt())
            }

        })
        // Starts as a two-row horizontal grid; requestData replaces this manager on each category
        // load.
        val staggeredGridLayoutManager =
            GridLayoutManager(
                mContext,
                2
            )
        staggeredGridLayoutManager.orientation = GridLayoutManager.HORIZONTAL
        recyclerView.layoutManager = staggeredGridLayoutManager
        recyclerView.addItemDecoration(
            HorizontalScrollBarDecoration()
        )
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator != null) {
            itemAnimator.changeDuration = 0
        }
        recyclerView.adapter = adapter
        return adapter
    }


    /**
     * Sets up the horizontal category strip; picking another category reselects it alone and
     * reloads the grid from its stored giftList.
     */
    private fun initMainKindRecyclerAdapter(
        recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean>): BaseRecyclerAdapter<GiftListInfoBean> {
        recyclerView.clipToPadding = false
        val adapter = object : BaseRecyclerAdapter<GiftListInfoBean>(
            R.layout.duobao_item_shangjia_kind_list,
            list
        ) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                holder.itemView.isSelected = list[position].isSelectBase
                holder.itemView.findViewById<TextView>(R.id.text_item_gift_kind).text = list[position].categoryName
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean = list[position]
                if (bean.isSelectBase) {
                    return
                }
                list.map {
                    it.isSelectBase = false
                }
                bean.isSelectBase = true
                adapter.notifyDataSetChanged()
                requestData(bean, bean.giftList)
            }

        })
        val staggeredGridLayoutManager =
            LinearLayoutManager(mContext)
        staggeredGridLayoutManager.orientation = GridLayoutManager.HORIZONTAL
        recyclerView.layoutManager = staggeredGridLayoutManager
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator != null) {
            itemAnimator.changeDuration = 0
        }
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * The chat-room and private-chat entries use different endpoints; both results go to
     * MyHttpObserverGiftKind.
     */
    private fun requestKindList() {
        BaseRequestUtil.requestApiList(
            if (isFromChatRoom())
                BaseRequestUtil.httpApi.getGiftListAndKindListChatRoom()
            else
                BaseRequestUtil.httpApi.getGiftListAndKindListMessage(), mContext, this,
            MyHttpObserverGiftKind(mContext, this)
        )
    }

    /**
     * mList receives the same gift objects as the category's giftList, so clearing selection and
     * stamping categoryId also changes the category's copy.
     */
    private fun requestData(
        data: GiftListInfoBean,
        list: ArrayList<GiftListInfoBean.GiftListBean>
    ) {

        mList.clear()
        mList.addAll(list)
        mList.map {
            it.isSelectBase = false
            it.categoryId = data.categoryId
        }
        // The first gift becomes the default choice, so confirm works without a tap.
        if (!mList.isEmpty()) {
            mList.first().apply {
                isSelectBase = true
            }

            calcPrice(mView.num_text.text.toString().toInt())
        }
        // Six or fewer gifts fit a three-column vertical grid in the two-row height, e.g. 4 gifts
        // give rows of 3 and 1; more gifts, e.g. 9, use two horizontal rows of 5 columns that
        // scroll.
        if (mList.size <= 6) {
            val staggeredGridLayoutManager = GridLayoutManager(mContext, 3)
            staggeredGridLayoutManager.orientation = GridLayoutManager.VERTICAL
            mView.recycler_view_gift.layoutManager = staggeredGridLayoutManager
        } else {
            val staggeredGridLayoutManager = GridLayoutManager(mContext, 2)
            staggeredGridLayoutManager.orientation = GridLayoutManager.HORIZONTAL
            mView.recycler_view_gift.layoutManager = staggeredGridLayoutManager
        }

        mAdapter?.notifyDataSetChanged()
        // Posted so the scroll runs after the new layout manager has laid out the items.
        mView.recycler_view_gift.post {
            mView.recycler_view_gift.scrollToPosition(0)
        }
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
    }


    internal fun calcPrice(num: Int) {
    }


    /**
     * When isNoLoginToLogin returns false the dialog closes without a request.
     */
    internal fun requestSendGift(giftId: Int, num: Int) {
        if (!mContext.isNoLoginToLogin()) {
            dismiss()
            return
        }
        showDialogLoading(true)
        // Sets a 100dp bottom margin on the dialog layout before the request is sent.
        setLayoutDialogMargin(0, 0, 0, AppUtil.dp2px(100f))
        if (isFromChatRoom()) {
            //麦上请求
            BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.httpApi.sendGiftChatRoom(BaseRequestBody.ChatRoomInfo().apply {
                    this.chatRoomId = this@SendGiftDialogFragment.chatRoomId.toString()
                    // Without room info the argument toUserId is used; with room info the selected
                    // person's id is sent, which is null when the gift goes to everyone on the
                    // seats.
                    this.toUserId = if (this@SendGiftDialogFragment.chatRoomInfo == null) {
                        this@SendGiftDialogFragment.toUserId.toString()
                    } else {
                        this@SendGiftDialogFragment.selectPersonInfo?.userId?.toString()
                    }
                    this.giftId = giftId.toString()
                    this.num = num.toString()
                }), mContext, this, MyHttpObserverSendGift(
                    mContext,
                    this
                )
            )
        } else {
            //麦下请求
            BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.httpApi.sendGiftMessage(BaseRequestBody.ChatRoomInfo().apply {
                    // The private-chat request carries no chatRoomId, only recipient, gift and
                    // quantity.
                    this.toUserId = this@SendGiftDialogFragment.toUserId.toString()
                    this.giftId = giftId.toString()
                    this.num = num.toString()
                }), mContext, this, MyHttpObserverSendGift(
                    mContext,
                    this
                )
            )
        }
    }

    /**
     * Carrier for the sticky hand-off from newInstance to eventInfo.
     */
    class ChatRoomInfoEvent {
        var chatRoomInfo: DataInfoBean? = null
        var selectPersonInfo: PersonInfoBean? = null
    }

    /** The seat picker's choice: everyone on a seat, or one person. */
    private class SelectPersonDismissListener(private val fragment: SendGiftDialogFragment) : OnDismissListener {
        /**
         * The code is not read here; this path resets the recipient to everyone on the seats.
         */
        override fun onConfirmClick(code: Int) {
            fragment.selectPersonInfo = null
            fragment.mView.select_name_text.text = "送给麦上所有人"
            fragment.mView.header_icon_img_send_gift.visibility = View.GONE
        }

        /**
         * Makes the picked person the recipient shown and later read by requestSendGift.
         */
        override fun onConfirmClick(code: Int, info: BaseDataBean) {
            val person = info as PersonInfoBean
            fragment.selectPersonInfo = person
            fragment.mView.select_name_text.text = person.nickname
            fragment.mView.header_icon_img_send_gift.visibility = View.VISIBLE
            fragment.mView.header_icon_img_send_gift.setCircleImageUrl(person.headIcon)
        }

        /**
         * Called when the picker closes, whether or not a choice was made, so the row highlight
         * always clears.
         */
        override fun onDismiss() {
            fragment.mView.select_name_text_layout.isSelected = false
        }
    }

    /**
     * Holds the activity and fragment only weakly, so a late response does not keep them alive; if
     * either is gone the response is dropped.
     */
    private class MyHttpObserverGiftKind constructor(mContext: BaseActivity, mFragment: SendGiftDialogFragment) :
        HttpObserver<List<GiftListInfoBean>>(mContext) {

        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment: WeakReference<SendGiftDialogFragment> = WeakReference(mFragment)

        override fun next(t: BaseResponse<List<GiftListInfoBean>>) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity != null && fragment != null) {
                val data = t.data
                // A null or empty list shows a no-gifts toast and closes the dialog instead of
                // showing empty lists.
                if (data != null && !data.isEmpty()) {
                    fragment.mListKind.clear()
                    fragment.mListKind.addAll(data)
                    if (!fragment.mListKind.isEmpty()) {
                        // The first category is marked selected before its gifts are loaded and
                        // the strip refreshed.
                        val bean = fragment.mListKind.first().apply { isSelectBase = true }
                        fragment.requestData(
                            bean,
                            bean.giftList
                        )
                    }
                    fragment.mAdapterKind?.notifyDataSetChanged()
                    return
                }
                activity.showToastCenterText("暂无礼物数据")
                fragment.dismiss()
            }
        }

        /**
         * Any failure of the category request shows the message and closes the dialog.
         */
        override fun error(errorInfo: String?) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity != null && fragment != null) {
                activity.showToast(errorInfo)
                fragment.dismiss()
            }
        }
    }

    /**
     * Handles the send result with the same weak references as the category observer.
     */
    private class MyHttpObserverSendGift  constructor(mContext: BaseActivity, mFragment: SendGiftDialogFragment) :
        HttpObserver<GiftListInfoBean.GiftListBean>(mContext) {

        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment: WeakReference<SendGiftDialogFragment> = WeakReference(mFragment)

        override fun next(t: BaseResponse<GiftListInfoBean.GiftListBean>) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            val data = t.data
            // A success response without data ends the loading and closes the dialog, but hands no
            // gift to the listener.
            if (activity != null && fragment != null) {
                activity.showDialogLoading(false)
                fragment.showDialogLoading(false)
                if (data != null && !fragment.mList.isEmpty()) {
                    // Takes the last selected gift; after the click handlers only one is selected,
                    // and the server's values for room, quantity, category, recipient and
                    // recipient's price are written into it.
                    val bean = fragment.mList.lastOrNull {
                        it.isSelectBase
                    }
                    if (bean != null) {
                        bean.chatRoomId = data.chatRoomId
                        bean.num = data.num
                        bean.giftCategoryId = data.giftCategoryId
                        bean.toUserGetPrice = data.toUserGetPrice
                        bean.toUserId = data.toUserId
                        fragment.mOnDismissListener?.onConfirmClick(bean)
                    }
                }
                // Posted and followed by dismiss on every success, with or without data.
                EventBusUtil.post(PaySuccessEvent())
                fragment.dismiss()
            }
        }

        /**
         * Every failure hides both loading indicators and shows the message; only a balance
         * refusal also closes the dialog, other errors leave it open for another try.
         */
        override fun error(errorInfo: String?) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity != null && fragment != null) {
                activity.showDialogLoading(false)
                fragment.showDialogLoading(false)
                activity.showToast(errorInfo)
                // Refused for the balance: on to the top-up screen.
                if (errorInfo?.contains("余额不足") == true) {
                    ZhanghuActivity.newInstance(activity)
                    fragment.dismiss()
                }
            }
        }
    }

}
