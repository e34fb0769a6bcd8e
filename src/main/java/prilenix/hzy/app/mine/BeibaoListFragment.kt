/*
 * Shows a paged, three-column grid of the user's backpack items, filtered by a horizontal row of
 * category tabs, and lets the user start or stop using an item. Loading runs in two steps: the
 * category list is fetched first, its first tab is selected, and only then is page 1 of that
 * category's items requested. The selected tab, read from the isSelectBase flags in mListKind,
 * decides which category every item request uses. Pull-to-refresh restarts at page 1, and
 * load-more appends the next page of 15. Starting or stopping an item goes through a dialog, and
 * the in-use markers of the loaded items are then rewritten.
 */
package prilenix.hzy.app.mine

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp

import prilenix.hzy.app.R
import prilenix.hzy.app.common.AppTipDialogFragment

class BeibaoListFragment : BaseFragment() {

    /**
     *  入口来源 0 背包通用
     *
     */
    private var entryType = ENTRY_TYPE_BEIBAO_LIST
    /**
     * Read from the arguments in onCreate, but no other member here reads it.
     */
    private var objectId: Int = 0

    private var isFirstResume = true

    /**
     * Both values come from the Bundle built in newInstance; getInt gives 0 for a key that is
     * missing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")
        }
    }

    /**
     * Does nothing until the root layout exists, and only acts while pull-to-refresh is enabled.
     * It scrolls to the top and then starts a refresh with no delay. The header drag rate is set
     * to 1.0 just for this refresh and then set back to 2.5 for manual pulls.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()){
            return
        }
        if (mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1.0f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Builds the root layout the first time the fragment becomes visible, if it was created while
     * hidden. The isInitView guard stops this from running before onCreateView has produced mView.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()){
            return
        }
        if (isVisibleToUser && !isInitRoot()){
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
    ): View? {
        // The root layout is built here only when the fragment is already visible; otherwise
        // setUserVisibleHint builds it later.
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()){
            initRootLayout()
        }
        return mView
    }

    /**
     * The refresh layout is handed to the base class as the view used for empty and loading
     * states.
     */
    override fun getEmptyLayout(): View? {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    /**
     * This same list instance is given to the item adapter, so every change to it must be followed
     * by a notify call on mAdapter.
     */
    val mList = ArrayList<DataInfoBean>()
    /**
     * Each tab carries its own isSelectBase flag. After the category list loads and after a tab
     * click, exactly one tab is flagged when the list is not empty.
     */
    private val mListKind = ArrayList<KindInfoBean>()
    var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private var mAdapterKind: BaseRecyclerAdapter<KindInfoBean>? = null

    /**
     * Refresh reloads from page 1 (isFirst = true), and load-more asks for the page held in
     * pageNum without clearing the list.
     */
    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), true)
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        mAdapterKind = initMainKindRecyclerAdapter(mView.findViewById(R.id.recycler_view_kind), mListKind)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }
    }

    /**
     * Categories must load before items, because requestData reads the selected category from
     * mListKind.
     */
    override fun initData() {
        showEmptyLoading()
        requestKindList()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        if (isFirstResume) {
            isFirstResume = false
        }
    }

    /**
     * Repeats the initData sequence, so a failed first load restarts with the categories.
     */
    override fun retry() {
        showEmptyLoading()
        requestKindList()
    }

    private fun requestKindList() {
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().getCategoryListGood(false),
            mContext,
            this,
            object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {

                // On success, every selection flag is cleared and the first tab is selected, so a
                // reload always goes back to the first category. If data is null, neither list is
                // touched and no item request is made.
                override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                    val info = t.data
                    if (info != null) {
                        mListKind.clear()
                        mListKind.addAll(info)
                        for (item in mListKind) {
                            item.isSelectBase = false
                        }
                        if (mListKind.isNotEmpty()) {
                            mListKind[0].isSelectBase = true
                        }
                        // This is requested only after the selection is set. If the category list
                        // is empty, currCategoryId stays null in the request.
                        mAdapterKind?.notifyDataSetChanged()
                        requestData()
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@BeibaoListFragment, errorInfo, mView.findViewById(
                        R.id.srl
                    ))
                }
            })
    }

    /**
     *  请求数据
     */
    private fun requestData(isFirst: Boolean = true) {
        // A first load resets paging. A load-more keeps the pageNum that initViewData advanced
        // after the last page.
        if (isFirst) {
            pageNum = 1
        }
        var currCategoryId:Int?=null
        // Scans the whole list, so if several tabs were flagged the last one would win; the
        // stale-answer check below uses lastOrNull to match that choice.
        for (item in mListKind) {
            if (item.isSelectBase) {
                currCategoryId = item.categoryId
            }
        }
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().getBeibaoListByCategoryId(
                currCategoryId,
                pageNum,
                15
            ),
            mContext,
            this,
            object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {

                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@BeibaoListFragment, mView.findViewById(
                        R.id.srl
                    ))
                    val info = t.data
                    // A late answer for a category no longer selected is dropped.
                    if (info != null && currCategoryId == mListKind.lastOrNull { it.isSelectBase }?.categoryId) {
                        initViewData(isFirst, t.total, info)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@BeibaoListFragment, errorInfo, mView.findViewById(
                        R.id.srl
                    ))
                }
            })
    }

    /**
     *  加载数据
     */
    private fun initViewData(
        isFirst: Boolean,
        total: Int,
        info: ArrayList<DataInfoBean>
    ) {
        // Advanced after every accepted page, so the next load-more asks for the following page.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // Example: with 15 items shown and 15 more arriving, oldSize is 15 and positions 15 to 29
        // are reported as inserted.
        val oldSize = mList.size
        mList.addAll(info)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(oldSize , info.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Example: total 40 and pages of 15 give sizes 15, 30 and then 40. At 40 >= 40 load-more
        // is turned off. An empty page also ends paging, even if the total was not reached.
        isLastPage = mList.isEmpty() || mList.size >= total || info.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }


    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>,
    ):BaseRecyclerAdapter<DataInfoBean>{
        // With clipToPadding off, items scroll through the 8dp side padding instead of being cut
        // off at it.
        recyclerView.clipToPadding = false
        val allDialogPadding = 8f
        val dpDialogPadding = AppUtil.dp2px(allDialogPadding)
        recyclerView.setPadding(dpDialogPadding, 0, dpDialogPadding, 0)
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(
            R.layout.mine_item_shangcheng_item_list,
            list
        ) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info = list[position]
                    // The expiry label is shown only when expiredTime is present, but its text is
                    // formatted for every row.
                    itemView.findViewById<TextViewApp>(R.id.daoqishijian_tip_text)?.visibility =
                        if (info.expiredTime.isNullOrEmpty()) View.GONE else View.VISIBLE
                    itemView.findViewById<TextViewApp>(R.id.daoqishijian_tip_text)?.text = "${timToLong(info.expiredTime).toCustomFormat(getSimpleDateFormat("yyyy-MM-dd"))}过期"
                    itemView.findViewById<LinearLayout>(R.id.liwu_img_layout)?.setBackgroundResource(R.drawable.corner_white_dp8)
                    itemView.findViewById<ImageView>(R.id.liwu_image)?.setImageURL(info.goodsImgUrl)
                    itemView.findViewById<TextViewApp>(R.id.name_text)?.text = info.goodsName
                    itemView.findViewById<TextViewApp>(R.id.kaitong_vip_tip_text)?.text =
                        "开通会员领取"
                    itemView.findViewById<TextViewApp>(R.id.huiyuanzhuanshu_tip_text)?.text =
                            "会员专属"
                    itemView.findViewById<TextViewApp>(R.id.kaitong_vip_tip_text)?.visibility = View.GONE
                    itemView.findViewById<TextViewApp>(R.id.price_text)?.visibility = View.GONE
                    itemView.findViewById<TextViewApp>(R.id.price_text_jinbi)?.visibility = View.GONE
                    itemView.findViewById<TextViewApp>(R.id.huiyuanzhuanshu_tip_text)?.visibility = View.GONE
                    // The status label shows one text for items that are not expired (isExpired ==
                    // 0) and another for the rest. It is hidden only for an item that is neither
                    // expired nor in use. An expired item always shows it.
                    itemView.findViewById<TextViewApp>(R.id.shiyongzhong_tip_text)?.text = if (info.isExpired == 0)"使用中" else "已过期"
                    itemView.findViewById<TextViewApp>(R.id.shiyongzhong_tip_text)?.visibility = if (info.isExpired == 0 && info.isUseIn == 0)View.GONE else View.VISIBLE
                    itemView.findViewById<TextViewApp>(R.id.yihuode_tip_text)?.visibility = View.VISIBLE
                    itemView.findViewById<TextViewApp>(R.id.yihuode_tip_text)?.text = "已获得 x${info.sumNum}"
                }
            }

        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // A rapid repeat tap is ignored, so two dialogs do not open.
                if (AppUtil.isFastClick()) {
                    return
                }
                val info = list[position]
                // Expired items only get a toast and never open the use dialog.
                if (info.isExpired != 0){
                    mContext.showToast("${info.goodsName}已过期")
                    return
                }
                val dialog = BeibaoShiyongDialogFragment.newInstance(info, true)
                dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    // The item returned by the dialog decides the action: one that is in use
                    // (isUseIn != 0) goes to the stop-use confirmation, and any other goes
                    // straight to the use request.
                    override fun onConfirmClick(info: BaseDataBean) {
                        if (info is DataInfoBean) {
                            if (info.isUseIn != 0) {
                                dialog.setClearAlpha(false)
                                requestBuShiyongGood(info.backpackId,info)
                            }else{
                                requestShiyongGood(info.backpackId,info)
                            }
                        }
                    }
                }

                dialog.show(mContext.supportFragmentManager, BeibaoShiyongDialogFragment::class.java.name)
            }
        })
        // Three columns, scrolling vertically; a zero change duration means rebinding after notify
        // calls does not cross-fade.
        val gridLayoutManager = GridLayoutManager(mContext, 3)
        gridLayoutManager.orientation =  RecyclerView.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    private fun initMainKindRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        // Same padding approach as the item grid, but 4dp and with a horizontal strip of tabs.
        recyclerView.clipToPadding = false
        val dpDialogPadding = AppUtil.dp2px(4f)
        recyclerView.setPadding(dpDialogPadding, 0, dpDialogPadding, 0)
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(
            R.layout.mine_item_beibao_type_list,
            list
        ) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val info = list[position]
                    // The selected tab is drawn at 18sp and the others at 14sp. The indicator is
                    // INVISIBLE rather than GONE, so it keeps its space and the tabs do not shift
                    // when the selection moves.
                    holder.itemView.findViewById<TextViewApp>(R.id.text_item_gift_kind)?.setBoldBySelected(true)
                    holder.itemView.findViewById<TextViewApp>(R.id.text_item_gift_kind)?.isSelected = info.isSelectBase
                    holder.itemView.findViewById<TextViewApp>(R.id.text_item_gift_kind)?.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        if (info.isSelectBase) 18f else 14f
                    )
                    holder.itemView.findViewById<TextViewApp>(R.id.text_item_gift_kind)?.text =
                        info.categoryName
                    holder.itemView.findViewById<View>(R.id.view_gift_kind_tip)?.visibility =
                        if (info.isSelectBase) View.VISIBLE else View.INVISIBLE
                }
            }

        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {

            // Tapping the tab that is already selected does nothing. Any other tab takes the
            // single selection, all tabs are rebound, and page 1 of that category is requested.
            // The selection check in requestData then drops any answer still coming back for the
            // old tab.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val info = list[position]
                if (!info.isSelectBase) {
                    for (item in list) {
                        item.isSelectBase = false
                    }
                    info.isSelectBase = true
                    adapter.notifyDataSetChanged()
                    requestData()
                } else {
                    return
                }
            }
        })

        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * On success, the in-use flag is cleared on every loaded item and set on the given one, so at
     * most one loaded item is marked in use. The loading dialog shown here is closed through the
     * nextInfoCommon or errorInfoCommon call.
     */
    private fun requestShiyongGood(backpackId:Int,info:DataInfoBean){
        mContext.showDialogLoading(true)
        // The request body carries only the backpack id, sent as a string.
        val roomInfo = BaseRequestBody.ChatRoomInfo()
        roomInfo.backpackId = backpackId.toString()
        val call = BaseRequestUtil.getHttpApi().shiyongDaoju(roomInfo)
        BaseRequestUtil.requestApiEntity(call, mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@BeibaoListFragment, null, 1)
                mContext.showToastCenterText(t.msg)
                for (item in mList){
                    item.isUseIn = 0
                }
                info.isUseIn = 1
                mAdapter?.notifyDataSetChanged()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@BeibaoListFragment, errorInfo, null, 1)
            }

        })
    }

    /**
     * Asks for confirmation first and sends the stop-use request only from the confirm callback.
     * On success, the in-use flag is cleared on every loaded item.
     */
    private fun requestBuShiyongGood(backpackId:Int,info:DataInfoBean){
        val dialog = AppTipDialogFragment.newInstance("确定不使用${info.goodsName}吗？", "提示")
        dialog.mOnDismissListener = object :BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick() {
                mContext.showDialogLoading(true)
                val roomInfo = BaseRequestBody.ChatRoomInfo()
                roomInfo.backpackId = backpackId.toString()
                val call = BaseRequestUtil.getHttpApi().bushiyongDaoju(roomInfo)
                BaseRequestUtil.requestApiEntity(call, mContext, this@BeibaoListFragment, object : HttpObserver<DataInfoBean>(mContext) {
                    override fun next(t: BaseResponse<DataInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@BeibaoListFragment, null, 1)
                        mContext.showToastCenterText(t.msg)
                        for (item in mList){
                            item.isUseIn = 0
                        }
                        mAdapter?.notifyDataSetChanged()
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@BeibaoListFragment, errorInfo, null, 1)
                    }

                })
            }
        }
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.getName())
    }

    override fun getLayoutId(): Int {
        // Both the tab strip and the item grid are looked up in this layout by id.
        return R.layout.mine_fragment_shangcheng_more_list
    }

    companion object {

        /**
         *  背包通用
         */
        const val ENTRY_TYPE_BEIBAO_LIST = 0

        /**
         * The keys written here must match the ones read in onCreate. objectId defaults to 0 when
         * left out.
         */
        fun newInstance(
            entryType: Int,
            objectId: Int=0
        ) = BeibaoListFragment().apply {
            arguments = Bundle().apply {
                putInt("entryType", entryType)
                putInt("objectId", objectId)
            }
        }
    }
}
