/*
 * Shows a paged, pull-to-refresh list of PersonInfoBean rows whose data source, row layout and
 * action button all depend on the entryType passed to newInstance. Arguments are read in onCreate,
 * and the root layout is built only once the fragment is visible. After that, initData or
 * requestSearchData call requestData, which picks one of three list endpoints and merges each page
 * through initViewData into mList, the list the adapter renders. The row button starts an
 * add-friend, invite, qiuhun, baishi or shoutu flow, each one request followed by a toast. The
 * invite flow reads chatRoomInfo, which a sticky event must have delivered earlier.
 */
package prilenix.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.opensource.svgaplayer.SVGAImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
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
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import prilenix.hzy.app.R
import prilenix.hzy.app.util.ModuleUtil
import prilenix.hzy.app.util.isNoLoginToLogin

/**
 * Every branch below keys off entryType; the eight constants cover values 0 to 7, and any other
 * value falls into the last else branch of requestData.
 */
class FensiBangListFragment : BaseFragment() {
    companion object {
        const val ENTRY_TYPE_FENSIBANG = 0  //点击粉丝榜进来
        const val ENTRY_TYPE_FENSI_LIST = 1    //点击粉丝列表进来
        const val ENTRY_TYPE_BAISHI_LIST = 2   //点击拜师列表进来
        const val ENTRY_TYPE_SHOUTU_LIST = 3   //点击收徒列表进来
        const val ENTRY_TYPE_SEARCH_PERSON_ADD_FRIEND = 4 //点击搜索人添加好友进来
        const val ENTRY_TYPE_SEARCH_PERSON_LIST = 5  //点击搜索成员进来，
        const val ENTRY_TYPE_FRIEND_LIST_YAOQINGLIAOTIAN = 6  //点击好友邀请聊天进来
        const val ENTRY_TYPE_QIUHUN_LIST = 7  //点击求婚列表进来
        /**
         * Puts both arguments in a Bundle so they are restored when the fragment manager
         * re-creates the fragment; userId defaults to 0, which requestData turns into a null
         * parameter.
         */
        fun newInstance(entryType: Int, userId: Int = 0): FensiBangListFragment {
            val fragment = FensiBangListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Whose list to load for the fensi entry types; only a value above 0 is sent to the server.
     */
    private var userId = 0
    private var entryType = 0
    /**
     * True only for ENTRY_TYPE_SEARCH_PERSON_LIST until requestSearchData runs; while it is true,
     * initData loads nothing, so a search list stays empty until a search starts.
     */
    private var isSearch = false
    /**
     * Returns the refresh layout as the area the base fragment's loading, empty and error states
     * are drawn over.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }
    /**
     * Created in initView and null before it, which is why every notify call on it is a safe call.
     */
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If no arguments are set, the fields keep 0 and false, which selects
        // ENTRY_TYPE_FENSIBANG.
        arguments?.let {
            entryType = it.getInt("entryType")
            userId = it.getInt("userId")
            isSearch = entryType == ENTRY_TYPE_SEARCH_PERSON_LIST
        }
    }

    /**
     * Holds the chat room that invitations sent from this list point to.
     */
    class ChatRoomInfoYaoqingEvent{
        var chatRoomInfo: DataInfoBean? = null
    }
    /**
     * Sticky, so an event posted before this fragment subscribes is still delivered, on the main
     * thread. The stored chatRoomInfo is read later by requestSendYaoqingLiaotian, which falls
     * back to chat room id 0 if none arrived.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: ChatRoomInfoYaoqingEvent) {
        chatRoomInfo = event.chatRoomInfo
    }

    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()

    }
    /**
     * Each isFrom check compares entryType with one constant, so exactly one of them is true for
     * entry types 0 to 7. The adapter and requestData test them in a fixed order.
     */
    private fun isFromFensiBang(): Boolean {
        return entryType == ENTRY_TYPE_FENSIBANG
    }
    private fun isFromFensiList(): Boolean {
        return entryType == ENTRY_TYPE_FENSI_LIST
    }
    /**
     * 拜师openBaishiShoutuDialog
     */
    private fun isFromBaishiList(): Boolean {
        return entryType == ENTRY_TYPE_BAISHI_LIST
    }

    private fun isFromQiuhunList(): Boolean {
        return entryType == ENTRY_TYPE_QIUHUN_LIST
    }

    /**
     * 收徒
     */
    private fun isFromShoutuList(): Boolean {
        return entryType == ENTRY_TYPE_SHOUTU_LIST
    }

    private fun isFromAddFriendList(): Boolean {
        return entryType == ENTRY_TYPE_SEARCH_PERSON_ADD_FRIEND
    }

    private fun isFromFriendListYaoqinglt(): Boolean {
        return entryType == ENTRY_TYPE_FRIEND_LIST_YAOQINGLIAOTIAN
    }

    /**
     * 搜索成员
     */
    private fun isFromSearchPersonList(): Boolean {
        return entryType == ENTRY_TYPE_SEARCH_PERSON_LIST
    }

    /**
     * 底部刷新，开始刷新
     */
    override fun clickBottomRefresh() {
        // The base handler always runs first. Nothing else happens until the root layout exists,
        // because the views looked up below are not there before it.
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
        // Only when refreshing is enabled: scrolls to the top and starts a refresh with no delay.
        // The header drag rate is capped at 1 for the automatic pull and set back to 2.5 for
        // manual pulls.
        if (mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // The root layout is built here when the fragment becomes visible after its view was
        // created but before the layout was built. onCreateView covers the case where it is
        // visible from the start.
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root layout is built here only if the fragment is already visible; otherwise
        // setUserVisibleHint builds it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // Pulling down reloads from page 1 and pulling up loads the next page. Row and button
        // clicks are set inside the adapter.
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), true)
        // mList is passed by reference, so whatever requestData and initViewData put into it,
        // followed by a notify call, is what the rows show.
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        //点击事件放在了adapter里面了
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun initData() {
        // Search mode waits for requestSearchData; every other entry type shows the loading state
        // and fetches page 1 at once.
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }

    override fun retry() {
        // Reloads page 1 only when mContext.isNoLoginToLogin() returns true; otherwise nothing is
        // requested.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun requestSearchData(isFirst: Boolean) {
        // Clears isSearch so that a later initData loads normally. Nothing is requested before the
        // root layout exists.
        isSearch = false
        if (!isInitRoot()) {
            return
        }
        // With no rows yet, the full loading state is shown. With rows already listed, only a
        // dialog loader is shown, and only while the fragment is visible.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    /**
     *  求婚
     */
    private var cpConfigInfo: KindInfoBean? = null
    /**
     * Fetches cpConfigInfo once and keeps it for the life of the fragment. With isFromClick true,
     * it shows a loader and opens the purchase dialog once the data is there. With false, as in
     * the prefetch from requestData, it only fills the cache. An error leaves the cache null, so
     * the next call requests again.
     */
    private fun requestCpConfigInfo(isFromClick: Boolean, userId: Int) {
        if (cpConfigInfo == null) {
            if (isFromClick) {
                mContext.showDialogLoading(true)
            }
            BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.httpApi.cpConfigInfo(),
                mContext,
                this,
                object : HttpObserver<KindInfoBean>(mContext) {
                    override fun next(t: BaseResponse<KindInfoBean>) {
                        // The loader is hidden even after a prefetch, where none was shown.
                        mContext.showDialogLoading(false)
                        cpConfigInfo = t.data
                        if (isFromClick) {
                            openCpDialog(cpConfigInfo, userId)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        mContext.showToast(errorInfo)
                        mContext.showDialogLoading(false)
                    }
                })
        } else {
            // Already cached: no request is made, and a click opens the dialog at once.
            if (isFromClick) {
                openCpDialog(cpConfigInfo, userId)
            }
        }
    }

    /**
     * Shows QiuhunBuyDialogFragment with the cached config. Only the confirm overload that
     * receives a BaseDataBean sends the request; the overload with no arguments does nothing.
     */
    private fun openCpDialog(cpConfigInfo: KindInfoBean?, userId: Int) {
        val qiuhunBuyDialogFragment =
            QiuhunBuyDialogFragment.newInstance(cpConfigInfo)
        qiuhunBuyDialogFragment.mOnDismissListener =
            object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(info: BaseDataBean) {
                    requestQiuhun(userId)
                }

                override fun onConfirmClick() {
                }
            }
        qiuhunBuyDialogFragment.show(
            mContext.supportFragmentManager,
            QiuhunBuyDialogFragment::class.java.name
        )
    }

    /**
     * Sends addCp with the target user id and type "2". The loader shown here is closed by the
     * shared success or error handler, which is given no refresh layout. On success, the server
     * message appears as a centred toast.
     */
    private fun requestQiuhun(userId: Int) {
        mContext.showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        info.toUserId = userId.toString()
        info.type = "2"
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.addCp(info),
            mContext,
            this,
            object : HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@FensiBangListFragment, null, 1)
                    mContext.showToastCenterText(t.msg)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@FensiBangListFragment, errorInfo, null, 1)
                }
            })
    }

    fun requestData(isFirst: Boolean = true) {
        // Loads one page into mList for the current entryType. isFirst resets pageNum to 1, and
        // initViewData advances it after each success, so a refresh followed by a load-more
        // requests pages 1 and 2.
        if (isFirst) {
            pageNum = 1
        }
        // The qiuhun list also prefetches the cp config, so the first tap on a row button can open
        // the dialog without waiting.
        if (isFromQiuhunList()) {
            requestCpConfigInfo(false, 0)
        }
        // Five entry types share the person search endpoint. An empty keyword is sent as null, the
        // third argument is 1 only for the qiuhun list, and the page size is 10.
        if (isFromAddFriendList() || isFromSearchPersonList() || isFromBaishiList() || isFromShoutuList() || isFromQiuhunList()) {
            BaseRequestUtil.requestApiList(
                BaseRequestUtil.httpApi.searchPersonList(
                    if (keyWord.isEmpty()) null else keyWord, pageNum,
                    if (isFromQiuhunList()) 1 else null,
                    10
                ), mContext, this,
                object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                        BaseRequestUtil.nextInfoCommon(
                            mContext, this@FensiBangListFragment,
                            this@FensiBangListFragment.mView.findViewById<SmartRefreshLayout>(R.id.srl)
                        )
                        // If the response data is null, the shared success handler still runs, but
                        // the list and pageNum are left unchanged.
                        t.data?.let {
                            initViewData(isFirst, t.total, it)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(
                            mContext, this@FensiBangListFragment, errorInfo,
                            this@FensiBangListFragment.mView.findViewById<SmartRefreshLayout>(R.id.srl)
                        )
                    }
                })
        } else if (isFromFensiBang() || isFromFensiList()) {
            // The fensi endpoint gets userId only when it is above 0, so the default of 0 sends
            // null; pages hold 10 rows.
            BaseRequestUtil.requestApiList(
                BaseRequestUtil.httpApi.fensiList(if (userId > 0) userId else null, pageNum, 10),
                mContext,
                this,
                object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                        BaseRequestUtil.nextInfoCommon(
                            mContext, this@FensiBangListFragment,
                            this@FensiBangListFragment.mView.findViewById<SmartRefreshLayout>(R.id.srl)
                        )
                        t.data?.let {
                            initViewData(isFirst, t.total, it)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(
                            mContext, this@FensiBangListFragment, errorInfo,
                            this@FensiBangListFragment.mView.findViewById<SmartRefreshLayout>(R.id.srl)
                        )
                    }
                })
        } else if (isFromFriendListYaoqinglt()) {
            // friendList is called without keyword or page arguments, but pageNum still advances
            // in initViewData after each success.
            BaseRequestUtil.requestApiList(
                BaseRequestUtil.httpApi.friendList(),
                mContext,
                this,
                object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                        BaseRequestUtil.nextInfoCommon(
                            mContext, this@FensiBangListFragment,
                            this@FensiBangListFragment.mView.findViewById<SmartRefreshLayout>(R.id.srl)
                        )
                        t.data?.let {
                            initViewData(isFirst, t.total, it)
                        }
                    }
                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(
                            mContext, this@FensiBangListFragment, errorInfo,
                            this@FensiBangListFragment.mView.findViewById<SmartRefreshLayout>(R.id.srl)
                        )
                    }
                })
        } else {
            // For an entryType outside 0 to 7, no request is made. The list is filled with 12
            // empty PersonInfoBean rows, and the refresh is completed at once.
            mList.clear()
            for (index in 0..11) {
                val personInfoBean = PersonInfoBean()
                mList.add(personInfoBean)
            }
            mAdapter?.notifyDataSetChanged()
            BaseRequestUtil.nextInfoCommon(mContext, this, mView.findViewById<SmartRefreshLayout>(R.id.srl))
        }
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        // Merges one page into mList. Example: with total 25 and pages of 10, the third page
        // brings mList to 25, so isLastPage becomes true and load-more is switched off. An empty
        // page or an empty list also ends paging.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // last is the index where the new rows start. Appending 10 rows to 10 existing ones
        // notifies positions 10 to 19 without rebinding the first 10.
        val last = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(last, data.size)
        }
        // The empty view appears only when the whole list is empty after merging, not when just
        // this page is empty.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    /**
     * Opens the baishi/shoutu dialog for one row. The type passed to its confirm callback, not the
     * position argument, picks the request: 0 calls requestBaishi and any other value calls
     * requestShoutu, both for the same userId.
     */
    private fun openBaishiShoutuDialog(userInfo: PersonInfoBean?, userId: Int, position: Int) {
        val baishiShoutuBuyDialogFragment =
            BaishiShoutuBuyDialogFragment.newInstance(userInfo, userId, position)
        baishiShoutuBuyDialogFragment.mOnDismissListener =
            object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(type: Int) {
                    if (type == 0) {
                        requestBaishi(userId)
                    } else {
                        requestShoutu(userId)
                    }
                }
            }
        baishiShoutuBuyDialogFragment.show(
            mContext.supportFragmentManager,
            BaishiShoutuBuyDialogFragment::class.java.name
        )
    }

    /**
     * Sends addBaishi with only the target user id. The loader and the toast follow the same
     * pattern as requestQiuhun.
     */
    private fun requestBaishi(userId: Int) {
        mContext.showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        info.toUserId = userId.toString()
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.addBaishi(info),
            mContext,
            this,
            object : HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@FensiBangListFragment, null, 1)
                    mContext.showToastCenterText(t.msg)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@FensiBangListFragment, errorInfo, null, 1)
                }
            })
    }

    /**
     * Same steps as requestBaishi, but calls addShoutu.
     */
    private fun requestShoutu(userId: Int) {
        mContext.showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        info.toUserId = userId.toString()
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.addShoutu(info),
            mContext,
            this,
            object : HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@FensiBangListFragment, null, 1)
                    mContext.showToastCenterText(t.msg)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@FensiBangListFragment, errorInfo, null, 1)
                }
            })
    }


    /**
     * The list handed to the adapter in initView; every change to it has to be followed by a
     * notify call on mAdapter so the rows match.
     */
    private val mList = ArrayList<PersonInfoBean>()
    private var isFirstResume = true//是否是第一次显示

    /**
     * Builds the row adapter over list and attaches it to recyclerView with a vertical
     * LinearLayoutManager and a divider. It returns the adapter so that mAdapter can notify it of
     * changes.
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        // With clipToPadding off, rows scroll into the padding area instead of being cut off at
        // its edge.
        recyclerView.clipToPadding = false
        val adapter =
            object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.mine_item_fensibang_list, list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                // On every reattach, the avatar frame is rebound from the bean at the holder's
                // current position. adapterPosition can be -1 or outside the list after changes,
                // and in that case nothing is touched.
                override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                    //在视图添加到窗口时调用，重新加载头像框动画
                    if (holder is MainViewHolder) {
                        val itemView = holder.itemView
                        val adapterPosition = holder.adapterPosition
                        LogUtil.show("holder.adapterPosition:" + adapterPosition, "onViewAttachedToWindow")
                        if (adapterPosition >= 0 && adapterPosition < list.size) {
                            val bean = list[adapterPosition]
                            if (bean.avatarFrameInfo != null) {
                                ModuleUtil.loadGiftAnimation(mContext, bean.avatarFrameInfo.gifUrl, "", itemView.findViewById(R.id.header_icon_img_txk_person))
                                itemView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).visibility = View.VISIBLE
                            } else {
                                itemView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).stopAnimation(true)
                                itemView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).visibility = View.INVISIBLE
                            }
                        }
                    }
                }

                // Only logs the position; no animation is stopped on detach.
                override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
                    LogUtil.show("holder.adapterPosition:" + holder.adapterPosition, "onViewDetachedFromWindow")
                }

                // Binds one row. Positions 0 to 2 show the image badges fensibang_1 to
                // fensibang_3, and later rows show their index plus one, so position 5 shows "6".
                // The whole badge area appears only for ENTRY_TYPE_FENSIBANG.
                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                        if (holder is MainViewHolder) {
                            val itemView = holder.itemView
                            val bean = list[position]
                            if (position <= 2) {
                                itemView.findViewById<ImageView>(R.id.position_img).visibility =
                                    View.VISIBLE
                                itemView.findViewById<TextViewApp>(R.id.position_text).visibility =
                                    View.INVISIBLE
                                itemView.findViewById<ImageView>(R.id.position_img)
                                    .setImageResource(
                                        if (position == 0) R.drawable.fensibang_1 else if (position == 1) R.drawable.fensibang_2
                                        else R.drawable.fensibang_3
                                    )
                            } else {
                                itemView.findViewById<ImageView>(R.id.position_img).visibility =
                                    View.INVISIBLE
                                itemView.findViewById<TextViewApp>(R.id.position_text).visibility =
                                    View.VISIBLE
                                itemView.findViewById<TextViewApp>(R.id.position_text).text =
                                    (position + 1).toString()
                            }
                            itemView.findViewById<FrameLayout>(R.id.position_layout).visibility =
                                if (isFromFensiBang()) View.VISIBLE else View.GONE

                            itemView.findViewById<CircleImageView>(R.id.image_view)
                                .setCircleImageUrl(
                                    bean.headIcon
                                )
                            // A row with avatarFrameInfo loads its gifUrl into the SVGA view. A
                            // row without one stops any running animation and hides the view,
                            // because a recycled holder can still carry the previous row's frame.
                            if (bean.avatarFrameInfo != null) {
                                ModuleUtil.loadGiftAnimation(mContext, bean.avatarFrameInfo.gifUrl, "", itemView.findViewById(R.id.header_icon_img_txk_person))
                                itemView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).visibility = View.VISIBLE
                            } else {
                                itemView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).stopAnimation(true)
                                itemView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).visibility = View.INVISIBLE
                            }
                            itemView.findViewById<TextViewApp>(R.id.name_text).text = bean.nickname
                            itemView.findViewById<TextViewApp>(R.id.sex_age_text).text =
                                bean.age.toString()
                            // The age text is marked selected when sex is 1, so the layout can
                            // draw the two cases differently.
                            itemView.findViewById<TextViewApp>(R.id.sex_age_text).isSelected =
                                bean.sex == 1
                            itemView.findViewById<TextViewApp>(R.id.content_tip_text).text = "ID：" + bean.recodeCode
                            // The contribution text and both level texts get fixed values, but all
                            // three are set to GONE, so none of them is shown.
                            itemView.findViewById<TextViewApp>(R.id.gongxian_tip_text).text = "贡献值：3456"
                            //粉丝榜屏蔽
                            itemView.findViewById<TextViewApp>(R.id.gongxian_tip_text).visibility =
                                View.GONE
                            itemView.findViewById<TextViewApp>(R.id.shifu_dengji_text).visibility =
                                View.GONE
                            itemView.findViewById<TextViewApp>(R.id.shifu_dengji_tip_text).visibility =
                                View.GONE
                            itemView.findViewById<TextViewApp>(R.id.shifu_dengji_text).text = "名师等级"
                            itemView.findViewById<TextViewApp>(R.id.shifu_dengji_tip_text).text =
                                "Lv.1"

                            // The ID line is hidden only in the friend invite list.
                            itemView.findViewById<TextViewApp>(R.id.content_tip_text).visibility =
                                if (isFromFriendListYaoqinglt()) View.GONE else View.VISIBLE

                            // The button shows for the qiuhun, invite, baishi and shoutu lists,
                            // and in the add-friend list only for users with isFriend == 0. The
                            // label is chosen in the order qiuhun, invite, baishi, add friend; any
                            // other case falls to "收徒".
                            itemView.findViewById<TextViewApp>(R.id.baishi_shoutu_text).visibility =
                                if (isFromQiuhunList() || isFromFriendListYaoqinglt()
                                    || isFromBaishiList() || isFromShoutuList()
                                    || (isFromAddFriendList() &&  bean.isFriend == 0)
                                ) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                            itemView.findViewById<TextViewApp>(R.id.baishi_shoutu_text).text =
                                if (isFromQiuhunList()) "向Ta求婚" else if (isFromFriendListYaoqinglt()) "邀请" else if (isFromBaishiList()) "拜师" else if(isFromAddFriendList() && bean.isFriend == 0) "加好友"
                                else "收徒"
                            // A new listener is set on every bind so that it captures this row's
                            // bean. Fast repeated taps are dropped, and then the entry type picks
                            // the action. Entry types whose button is hidden have no branch here.
                            itemView.findViewById<TextViewApp>(R.id.baishi_shoutu_text)
                                .setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        if (AppUtil.isFastClick()) {
                                            return
                                        }
                                        if(isFromAddFriendList()){
                                            requestTianjiaHaoyou(bean.userId)
                                        } else
                                        if (isFromFriendListYaoqinglt()) {
                                            requestSendYaoqingLiaotian(bean.userId)
                                        } else if (isFromQiuhunList()) {
                                            requestCpConfigInfo(true, bean.userId)
                                        } else if (isFromBaishiList()) {
                                            openBaishiShoutuDialog(
                                                bean,
                                                bean.userId,
                                                0
                                            )
                                        } else if (isFromShoutuList()) {
                                            openBaishiShoutuDialog(
                                                bean,
                                                bean.userId,
                                                1
                                            )
                                        }
                                    }
                                })
                        }

                }
            }
        // Tapping a row opens UserInfoActivity for that row's userId; fast repeated taps are
        // ignored.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = list[position]
                UserInfoActivity.newInstance(mContext, bean.userId)
            }
        })
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        // Rows are separated by a gray_e1 line with left and right padding; no line is drawn after
        // the last row.
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build()
        )
        // A change duration of zero makes item change updates redraw without a cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Set only by eventInfo. When it is null, the invite is still sent, with chatRoomId 0 and a
     * null name and avatar.
     */
    private var chatRoomInfo: DataInfoBean? = null
    private fun requestSendYaoqingLiaotian(
        userId: Int,
        msg: String = "[邀请聊天]"
    ) {
        // Sends one chat message to userId: a DeleteChatInfo with msgType "5". Its content is the
        // Gson JSON of a ChatInfoExtBean with msgType 3 and the text msg, which holds a nested
        // ChatInfoExtBean describing the chat room.
        mContext.showDialogLoading(true)
        val info = BaseRequestBody.DeleteChatInfo()
        info.receiveUserId = userId.toString()
        info.msgType = 5.toString()
        val chatinfo = ChatInfoExtBean()
        chatinfo.setMsgType(3)
        chatinfo.setContent(msg)
        val chatinfoH5 = ChatInfoExtBean()
        chatinfoH5.setChatRoomId(chatRoomInfo?.chatRoomDetails?.chatRoomId ?: 0)
        chatinfoH5.setName(
            chatRoomInfo?.chatRoomDetails?.name
        )
        chatinfoH5.setAvatarUrl(chatRoomInfo?.chatRoomDetails?.avatarUrl)

        chatinfo.setChatRoomInfo(chatinfoH5)
        val str = Gson().toJson(chatinfo)
        info.content = str
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.sendChatContent(info),
            mContext,
            this,
            object : HttpObserver<ChatInfoBean>(mContext) {
                // After success, a MessageEvent is posted on the default EventBus in addition to
                // the toast.
                override fun next(t: BaseResponse<ChatInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@FensiBangListFragment, null, 1)
                    mContext.showToastCenterText("已邀请")
                    EventBus.getDefault().post(MessageEvent())
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@FensiBangListFragment, errorInfo, null, 1)
                }
            })
    }

    /**
     * 添加好友
     */
    private fun requestTianjiaHaoyou(userId: Int) {
        // Sends addHaoyou with the target user id and shows the server message; the list is not
        // reloaded here.
        mContext.showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        info.toUserId = userId.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.addHaoyou(info),
            mContext,
            this,
            object : HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@FensiBangListFragment, null, 1)
                    mContext.showToastCenterText(t.msg)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@FensiBangListFragment, errorInfo, null, 1)
                }
            })
    }

}
