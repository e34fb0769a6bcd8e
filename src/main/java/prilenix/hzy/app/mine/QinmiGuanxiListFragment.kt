/*
 * Shows the couples ("CP") for one user: a header with the user and their partner, a line with the
 * total count of couples, and a paged list of couples. newInstance stores entryType and userId in
 * the arguments, and onCreate reads them back. The root layout is built in onCreateView when the
 * fragment is visible, or later in setUserVisibleHint. initView then wires the refresh layout and
 * adapter, and initData starts the first load. Each requestData call sends three requests: the
 * couple count, one page of couples, and the header user's couple info. Pages are merged into
 * mList, the same list the adapter reads, while the inherited pageNum and isLastPage track paging.
 */
package prilenix.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.image.setCircleImageUrl

import kotlinx.android.synthetic.main.mine_fragment_user_qinmiguanxi_list.view.*
import kotlinx.android.synthetic.main.mine_item_qinmiguanxi_list.view.*

import prilenix.hzy.app.R
import prilenix.hzy.app.common.ViewPagerListActivity
import prilenix.hzy.app.util.isNoLoginToLogin

/**
 * 亲密关系Fragment（自己的、他人的）
 */
class QinmiGuanxiListFragment : BaseFragment() {

    /**
     * Assigned in initView, so it stays null until the view is built; initViewData reaches it only
     * through safe calls.
     */
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    /**
     * Handed to the adapter as its data list. It is cleared and appended in place, so the adapter
     * always sees the current rows without being given a new list.
     */
    private val mList = ArrayList<PersonInfoBean>()

    private var entryType = 0

    companion object {
        const val ENTRY_TYPE_QINMIGUANXI = 0

        /**
         * @param entryType 入口类型
         * @param userId     用户ID
         */
        fun newInstance(entryType: Int, userId: Int): QinmiGuanxiListFragment {
            val fragment = QinmiGuanxiListFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putInt("userId", userId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Whose couple info fills the header. It stays 0 when no arguments were given, and
     * initViewDataUser compares it with the logged-in ID.
     */
    private var userId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            entryType = bundle.getInt("entryType")
            userId = bundle.getInt("userId")
        }
    }

    /**
     * 初始化界面
     */
    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = mView.recycler_view.initMainRecyclerAdapter(mList)

        // Pull-to-refresh reloads from page 1, while load-more continues from the pageNum that the
        // last success advanced.
        mView.srl.setOnRefreshListener { requestData(true) }
        mView.srl.setOnLoadmoreListener { requestData(false) }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_user_qinmiguanxi_list
    }

    /**
     * 初始化数据
     */
    override fun initData() {

        showEmptyLoading()
        requestData()
    }


    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Before the root layout exists there is no refresh layout to drive, so the click does
        // nothing.
        if (!isInitRoot) {
            return
        }
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            // The header's max drag rate is 1.0 only while autoRefresh(0) starts, then set back to
            // 2.5 for manual pulls.
            mView.srl.setHeaderMaxDragRate(1.0f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * 请求数据
     * @param isFirst 第一页
     */
    fun requestData(isFirst: Boolean = true) {
        // Only a first-page call resets paging. For example, after page 1 succeeds pageNum is 2,
        // so the next load-more asks for page 2.
        if (isFirst) {
            pageNum = 1
        }

        // The count is fetched again on every call, load-more included.
        requestCpNum()

        // Asks for pages of 6 couples, numbered from pageNum.
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.cpList(pageNum, 6), mContext, this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@QinmiGuanxiListFragment, mView.srl)
                    // With null data, the list, pageNum and isLastPage stay unchanged, but
                    // nextInfoCommon has still been called.
                    t.data?.let {
                        initViewData(isFirst, t.total, it)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@QinmiGuanxiListFragment, errorInfo, mView.srl)
                }
            }
        )

        // The header request is also sent again on each load-more.
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.userInfoCp(userId), mContext, this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@QinmiGuanxiListFragment, mView.srl)

                    t.data?.let {
                        initViewDataUser(it)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@QinmiGuanxiListFragment, errorInfo, mView.srl)
                }
            })
    }

    /**
     * 初始化数据
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        // Advanced on every successful response, even one with no rows.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // Taken before addAll so the insert range is right. For example, with 6 rows plus 4 new
        // ones it reports 4 rows inserted at position 6.
        val startPosition = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(startPosition, data.size)
        }

        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }

        // Worked example with total 10: page 1 brings 6 rows (6 < 10, more remain), and page 2
        // brings 4 rows (10 ≥ 10, last page). An empty page also ends paging, even if total is
        // higher.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)
    }

    private fun requestCpNum() {
        BaseRequestUtil.requestApiInt(
            BaseRequestUtil.httpApi.getCpNum(), mContext, this,
            object : HttpObserver<Int>(mContext) {
                override fun next(t: BaseResponse<Int>) {
                    // Unlike the two list requests, this one passes no refresh layout, only null
                    // and 1.
                    BaseRequestUtil.nextInfoCommon(mContext, this@QinmiGuanxiListFragment, null, 1)
                    t.data?.let {
                        // The count's text is passed as the part to find within the sentence,
                        // together with a color resource.
                        mView.qianshou_tip_text.text =
                            AppUtil.putStrSearch(
                                mContext, it.toString(), "目前已经有 $it 对牵手成功", R.color.color_f5c78, true
                            )
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@QinmiGuanxiListFragment, errorInfo, null, 1)
                }
            })
    }

    /**
     * 初始化数据
     */
    private fun initViewDataUser(info: PersonInfoBean) {

        // Set again each time header data arrives. isFastClick drops repeated taps before
        // ViewPagerListActivity is opened.
        mView.confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerListActivity.newInstance(
                mContext, 22, "浪漫求婚"
                , 0, 0, 0, "输入用户昵称/ID进行搜索")
        }

        mView.header_icon_img_qinmi.setCircleImageUrl(info.userInfo.headIcon)
        mView.name_text_qinmi.text = info.userInfo.nickname

        // Tells the viewer's own page apart from someone else's. It decides the button visibility
        // and the wording of the no-CP text.
        val isSelf = getUserId(mContext) == userId
        // Both the flag and a non-null partner are needed to show a partner. The button is hidden
        // only when a viewer with a CP looks at their own page.
        if (info.isHaveCp && info.cpUserInfo != null) {
            mView.confirm_text.visibility = if (isSelf) View.GONE else View.VISIBLE

            mView.header_icon_img_qinmi2.setCircleImageUrl(info.cpUserInfo.headIcon, 0)
            mView.name_text_qinmi2.text = info.cpUserInfo.nickname

            // A missing or empty start time shows one day. Otherwise the elapsed milliseconds
            // since the parsed time are turned into days.
            if (info.cpCreateTime.isNullOrEmpty()) {
                mView.cp_tip_text.text = "在一起1天"
            } else {
                mView.cp_tip_text.text = "在一起${
                    FormatTimeUtil.getDaysByMs(
                        System.currentTimeMillis() - info.cpCreateTime.timToLong()
                    )
                }天"
            }
        } else {
            mView.confirm_text.visibility = View.VISIBLE
            // A drawable placeholder stands in for the missing partner's avatar.
            mView.header_icon_img_qinmi2.setCircleImageUrl(R.drawable.circle_color_fc1c, 0)
            mView.name_text_qinmi2.text = "暂无CP"
            mView.cp_tip_text.text =
                if (isSelf) "还没有CP哦" else "Ta还没有CP哦"
        }
    }

    /**
     * 初始化适配器
     */
    private fun RecyclerView.initMainRecyclerAdapter(list: ArrayList<PersonInfoBean>)
            : BaseRecyclerAdapter<PersonInfoBean> {

        clipToPadding = false
        val mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(
            R.layout.mine_item_qinmiguanxi_list,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // Reads from the shared mList, so rows reflect whatever initViewData last
                    // merged.
                    val bean = list[position]

                    // With sex 0 the user goes on the left and the partner on the right. Any other
                    // value swaps the sides.
                    when (bean.userInfo.sex) {
                        0 -> {
                            itemView.header_icon_img_left.setCircleImageUrl(bean.userInfo.headIcon)
                            itemView.name_text_left.text = bean.userInfo.nickname

                            // The CP side is filled when cpUserInfo is present, and emptied (a
                            // recycled row may hold another pair) when it is not.
                            if (bean.cpUserInfo != null) {
                                itemView.header_icon_img_right.setCircleImageUrl(bean.cpUserInfo.headIcon)
                                itemView.name_text_right.text = bean.cpUserInfo.nickname
                            } else {
                                itemView.header_icon_img_right.setCircleImageUrl(null)
                                itemView.name_text_right.text = ""
                            }
                        }
                        else -> {
                            itemView.header_icon_img_right.setCircleImageUrl(bean.userInfo.headIcon)
                            itemView.name_text_right.text = bean.userInfo.nickname

                            if (bean.cpUserInfo != null) {
                                itemView.header_icon_img_left.setCircleImageUrl(bean.cpUserInfo.headIcon)
                                itemView.name_text_left.text = bean.cpUserInfo.nickname
                            } else {
                                itemView.header_icon_img_left.setCircleImageUrl(null)
                                itemView.name_text_left.text = ""
                            }
                        }
                    }
                    // Same day rule as the header: an empty start time shows one day.
                    if (bean.cpCreateTime.isNullOrEmpty()) {
                        itemView.time_tip_text.text = "在一起1天"
                    } else {
                        itemView.time_tip_text.text = "在一起${
                            FormatTimeUtil.getDaysByMs(
                                System.currentTimeMillis() - bean.cpCreateTime.timToLong()
                            )
                        }天"
                    }
                }
            }
        }.apply {
            setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {

                override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                }
            })
        }

        val mLayoutManager = LinearLayoutManager(mContext)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // Item change animations take no time, so a changed row updates in place.
        itemAnimator?.changeDuration = 0

        layoutManager = mLayoutManager
        adapter = mAdapter

        return mAdapter
    }

    /**
     * The base fragment places its loading and empty views over this root layout.
     */
    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    /**
     * Reloads only when isNoLoginToLogin returns true. Otherwise retry leaves the screen as it is.
     */
    override fun retry() {
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }

        // Cleared on the first resume after the root layout is built.
        isFirstResume = false
    }

    private var isFirstResume = true

    /**
     * 是否是初始化
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility can change before the view exists. Building only once isInitView is set, and
        // only if not already built, gives a single lazy build.
        if (!isInitView) {
            return
        }
        if (isVisibleToUser) {// 可见的
            if (!isInitRoot) {// rootLayout 没有初始化
                initRootLayout()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 初始化布局
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // An invisible page defers building its root layout until setUserVisibleHint reports it
        // visible. The inherited mView is returned either way.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }
}
