/*
 * Shows a bottom dialog listing a chat room's red packets in a three-column grid, where the user
 * can mark one as grabbed. onCreate reads the Bundle arguments, and onCreateView builds the layout
 * and starts the kind request. MyHttpObserverHongbaoKind stores every kind in mListKind and passes
 * the items of type-2 kinds to requestData. requestData refills mList, the list the adapter
 * shares, and resets every item to not grabbed. A grid click marks an item grabbed, and
 * MyHttpObserverSendHongbao reports the last grabbed item to mOnDismissListener; both observers
 * hold the activity and fragment weakly.
 */
package prilenix.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import java.lang.ref.WeakReference
import prilenix.hzy.app.R
import prilenix.hzy.app.duobao.HorizontalScrollBarDecoration
import prilenix.hzy.app.util.isNoLoginToLogin

class HongbaoListDialogFragment : BaseDialogFragment() {

    companion object {

        /**
         * Only chatRoomId is required; entryType defaults to 0 and isCancel to true. The values
         * travel in the arguments Bundle and are read back in onCreate.
         */
        fun newInstance(chatRoomId:Int,entryType: Int = 0, isCancel: Boolean = true): HongbaoListDialogFragment {
            val fragment = HongbaoListDialogFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("chatRoomId", chatRoomId)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }



    /**
     * Returns root_layout, so it needs mView to be inflated before it is called.
     */
    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.root_layout)
    }

    private var chatRoomId: Int = 0

    private var entryType = 0
    /**
     * If arguments is null, the fields keep their defaults: chatRoomId 0, entryType 0, isCancel
     * true.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            entryType = it.getInt("entryType")
            chatRoomId  = it.getInt("chatRoomId")
        }
    }

    /**
     * This is a second way to build the content besides onCreateView. It does nothing until
     * isInitView is set, and it only runs when the fragment becomes visible while isInitRoot is
     * still false.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Every time the view is created, the layout is built again and a new kind request is sent.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    /**
     * When this is false, the dialog ignores both touches outside it and the Back key.
     */
    private var isCancel = true
    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes Back, so the dialog stays open; every other key returns false
        // and is handled normally.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (!isCancel) return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        // The adapter gets this same mList instance, so the clear and addAll in requestData show
        // up in the grid once notifyDataSetChanged runs.
        mAdapter = initGiftRecyclerAdapter(recyclerView, mList)

        mView.findViewById<FrameLayout>(R.id.fahongbao_tip_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            setClearAlpha(false)
            // The send dialog is shown through the activity's supportFragmentManager because this
            // dialog is dismissed on the next line.
            HongbaoListSendDialogFragment.newInstance(chatRoomId).run {
                show(this@HongbaoListDialogFragment.mContext.supportFragmentManager, HongbaoListSendDialogFragment::class.java.name)
            }
            dismiss()
        }

        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            dismiss()
        }
    }

    /**
     * If the login check fails, the dialog closes. Otherwise the request shows loading, sets a
     * 100dp bottom margin, and sends chatRoomId, redPacketConfigId and num as strings.
     */
    private fun requestSendHongbao(redPacketConfigId:Int,num:Int) {

        if (!isNoLoginToLogin(mContext)) {
            dismiss()
            return
        }
        showDialogLoading(true)
        setLayoutDialogMargin(0, 0, 0, AppUtil.dp2px(100F))
        val body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = chatRoomId.toString()
        body.redPacketConfigId = redPacketConfigId.toString()
        body.num = num.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendHongbaoChatRoom(body), mContext, this, MyHttpObserverSendHongbao(mContext, this))
    }

    /**
     * measure(0, 0) passes an UNSPECIFIED spec with size 0, so measuredHeight is the content's
     * natural height. The dialog is given that height, bottom gravity and full width.
     */
    override fun onStart() {
        super.onStart()
        val rootView = mView.findViewById<FrameLayout>(R.id.root_layout)
        rootView.measure(0, 0)
        setDialogHeight(rootView.measuredHeight, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT)
    }


    /**
     * initData and retry follow the same path: show the loading state, then fetch the kinds.
     */
    private fun initData() {
        showEmptyLoading()
        requestKindList()
    }

    override fun retry() {
        showEmptyLoading()
        requestKindList()
    }

    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * mListKind holds every kind from the server, and mList holds only the grid items taken from
     * the type-2 kinds.
     */
    private val mListKind = ArrayList<KindInfoBean>()
    private val mList = ArrayList<KindInfoBean>()

    private fun requestKindList() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().getHongbaoListAndKindList( ), mContext, this, MyHttpObserverHongbaoKind(mContext, this))
    }

    private class MyHttpObserverHongbaoKind(mContext: BaseActivity, mFragment: HongbaoListDialogFragment) : HttpObserver<Any>(mContext) {
        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)

        override fun next(t: BaseResponse<Any>) {
            weakReferenceActivity.get()?.let { mActivity ->
                weakReferenceFragment.get()?.let { fragment ->
                    val list = t.data as List<KindInfoBean>?
                    if (list.isNullOrEmpty()) {
                        fragment.mView.findViewById<TextViewApp>(R.id.no_hongbao_tip_text).visibility = View.VISIBLE
                        BaseRequestUtil.nextInfoCommon(mActivity, fragment, null)
                        return
                    }
                    fragment.mListKind.clear()
                    fragment.mListKind.addAll(list)
                    // Only kinds with type 2 fill the grid. Each call replaces mList, so if
                    // several kinds have type 2 the last one wins; with none the grid is empty.
                    fragment.mListKind.forEach { hongbaoKind ->
                        if (hongbaoKind.type == 2) {
                            val dataList = hongbaoKind.items as ArrayList<KindInfoBean>
                            fragment.requestData(dataList)
                        }
                    }
                    // This call makes sure requestData still runs when no kind has type 2, so the
                    // tip visibility and nextInfoCommon are still handled.
                    if (fragment.mListKind.none { it.type == 2 }) fragment.requestData(ArrayList())
                }
            }

        }

        /**
         * On failure, the error is shown as a toast and the dialog closes; the retry path is not
         * used here.
         */
        override fun error(errorInfo: String?) {
            weakReferenceActivity.get()?.let { mActivity ->
                weakReferenceFragment.get()?.let { fragment ->
                    mActivity.showToast(errorInfo)
                    fragment.dismiss()
                }
            }
        }
    }


    /**
     * Clearing isSelectBase on every incoming item makes each one show as not grabbed. The scroll
     * is posted so it runs after the grid has laid out the new data.
     */
    private fun requestData(list: ArrayList<KindInfoBean>) {

        mList.clear()
        mList.addAll(list)
        mList.forEach {
            it.isSelectBase = false
        }
        mAdapter?.notifyDataSetChanged()
        mView.findViewById<RecyclerView>(R.id.recycler_view).post {
            mView.findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(0)
        }
        if (mList.isNullOrEmpty()) {
            mView.findViewById<TextViewApp>(R.id.no_hongbao_tip_text).visibility = View.VISIBLE
        } else {
            mView.findViewById<TextViewApp>(R.id.no_hongbao_tip_text).visibility = View.GONE
        }
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
        }
    }

    private class MyHttpObserverSendHongbao(mContext: BaseActivity, mFragment: HongbaoListDialogFragment) : HttpObserver<JPushBean>(mContext) {
        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)

        /**
         * forEach keeps overwriting hongbaoInfo, so the last selected item wins. For example, if
         * items 0 and 2 are selected, item 2 goes to onConfirmClick. PaySuccessEvent is posted and
         * the dialog closes even when nothing is selected or mList is empty.
         */
        override fun next(t: BaseResponse<JPushBean>) {
            weakReferenceActivity.get()?.let { mActivity ->
                weakReferenceFragment.get()?.let { fragment ->
                    mActivity.showDialogLoading(false)
                    fragment.showDialogLoading(false)
                    if (fragment.mList.isNotEmpty()) {
                        var hongbaoInfo: KindInfoBean? = null
                        fragment.mList.forEach {bean ->
                            if (bean.isSelectBase()) {
                                hongbaoInfo = bean
                            }
                        }
                        if (hongbaoInfo!=null) {
                            fragment.mOnDismissListener?.onConfirmClick(hongbaoInfo!!)
                        }
                    }
                    EventBusUtil.post(PaySuccessEvent())
                    fragment.dismiss()
                }
            }

        }

        /**
         * On failure, both loading indicators are hidden and the error is shown as a toast, but
         * the dialog stays open so the user can try again.
         */
        override fun error(errorInfo: String?) {
            weakReferenceActivity.get()?.let { mActivity ->
                weakReferenceFragment.get()?.let { fragment ->
                    mActivity.showDialogLoading(false)
                    fragment.showDialogLoading(false)
                    mActivity.showToast(errorInfo)
                }
            }
        }
    }

    /**
     * clipToPadding false with 8dp side padding lets items scroll under the padding instead of
     * being cut off at its edge.
     */
    private fun initGiftRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {

        val dp8 = AppUtil.dp2px(8F)
        with(recyclerView) {
            setClipToPadding(false)
            setPadding(dp8, 0, dp8, 0)
        }
        val mAdapter: BaseRecyclerAdapter<KindInfoBean> =
        object : BaseRecyclerAdapter<KindInfoBean>(R.layout.chatroom_item_hongbao_list_qiang, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // INVISIBLE, not GONE, keeps both the grab image and the grabbed text taking up space,
            // so a cell's layout does not shift when its state flips.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val mInfo = list[position]
                    with(holder.itemView) {
                        // Every cell loads the same fixed image URL, not a value taken from mInfo.
                        findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg")
                        if (mInfo.isSelectBase()) {
                            findViewById<ImageView>(R.id.qianghongbao_tip_img).visibility = View.INVISIBLE
                            findViewById<TextViewApp>(R.id.yiqiangwan_tip_text).visibility = View.VISIBLE
                        } else {
                            findViewById<ImageView>(R.id.qianghongbao_tip_img).visibility = View.VISIBLE
                            findViewById<TextViewApp>(R.id.yiqiangwan_tip_text).visibility = View.INVISIBLE
                        }
                        findViewById<TextViewApp>(R.id.gift_price).visibility = View.VISIBLE
                        findViewById<TextViewApp>(R.id.gift_price).text = AppUtil.formatPrice(mInfo.getPrice())
                    }
                }
            }
        }.apply {
            // The grabbed state exists only in the list items here, and the next requestData
            // clears it. A second click on the same item only shows a toast.
            setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                    val mInfo = list[position]
                    if (mInfo.isSelectBase()) {
                        mContext.showToastCenterText("红包已抢完")
                        return
                    }
                    // The flag is set before the redraw so the cell switches to the grabbed text.
                    // The tip dialog is then shown with a confirm callback that does nothing.
                    mInfo.isSelectBase = true
                    notifyDataSetChanged()
                    HongbaoOpenTipDialogFragment.newInstance().apply {
                        mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick() {
                            }
                        }
                        show(this@HongbaoListDialogFragment.mContext.supportFragmentManager, HongbaoOpenTipDialogFragment::class.java.name)
                    }
                }
            })
        }
        // The grid uses three columns and scrolls vertically.
        val layoutManager = androidx.recyclerview.widget.GridLayoutManager(
            mContext,
            3
        )
        layoutManager.orientation = androidx.recyclerview.widget.RecyclerView.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(
            HorizontalScrollBarDecoration()
        )
        //解决item局部刷新时，闪烁的问题
        val animator =
            recyclerView.itemAnimator
        if (animator != null) {
            animator.changeDuration = 0
        }
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    private fun calcPrice(mState: Int) {

    }

    /**
     * This layout must contain root_layout, recycler_view, no_hongbao_tip_text,
     * fahongbao_tip_layout and close_img, since the methods above look up each of these ids.
     */
    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_hongbao_list
    }

}
