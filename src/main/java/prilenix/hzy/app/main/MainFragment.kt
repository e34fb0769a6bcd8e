/*
 * Builds a home screen with a banner carousel, a horizontal strip of the top three ranked users, a
 * vertical list of rooms and a row of shortcut buttons that open other activities. The root layout
 * can be deferred until the fragment becomes visible: onCreateView builds it at once only when
 * lazy loading is off or the fragment is already visible, and setUserVisibleHint builds it
 * otherwise. Pull-to-refresh, initData and retry all go through requestData. requestData sends
 * several independent requests, and their callbacks refill the shared lists and notify the
 * adapters, store the chat room id and family id, and rebind the family button. The banner's
 * auto-scroll runnable is started and cancelled from the visibility and lifecycle callbacks, each
 * of which returns early until isInitRoot is set.
 */
package prilenix.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getChatRoomId
import hzy.app.networklibrary.util.setChatRoomId
import hzy.app.networklibrary.util.setFamilyId
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutBanner
import hzy.app.networklibrary.view.TextViewApp

import prilenix.hzy.app.R
import prilenix.hzy.app.chatroom.ChatRoomActivity
import prilenix.hzy.app.chatroom.CreateChatRoomActivity
import prilenix.hzy.app.common.SearchActivity
import prilenix.hzy.app.common.ViewPagerActivity
import prilenix.hzy.app.common.ViewPagerListActivity
import prilenix.hzy.app.mine.JiazuInfoMineActivity

class MainFragment : BaseFragment() {

    /**
     * Read from the "entryType" argument in onCreate, and stays 0 when the fragment has no
     * arguments.
     */
    private var entryType = 0

    /**
     * Both adapters are created in initView and are null before it runs, so the ?. calls in the
     * response callbacks skip notifying when a response arrives earlier.
     */
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private var mAdapterFuhao: BaseRecyclerAdapter<PersonInfoBean>? = null

    /**
     * Width and height stay 0 until initView sets them, and initViewBannerData passes them to the
     * banner.
     */
    private var heightBanner = 0
    private var widthBanner = 0
    /**
     * Makes onResume skip the banner restart on the very first resume, so only resumes that follow
     * an onPause restart it.
     */
    private var isFirstResume = true
    /**
     * Each adapter is built over one of these same list instances, so clearing and refilling a
     * list and then calling notify updates what is shown without creating a new adapter.
     */
    private val mList = ArrayList<DataInfoBean>()
    private val mListFuhao = ArrayList<PersonInfoBean>()
    private val mListBanner = ArrayList<KindInfoBean>()
    /**
     * Defaults to true, so the root is built lazily unless the arguments turn it off.
     */
    private var isDelayLoad = true
    /**
     * Hands root_layout to the base class as the view used for its empty-state layout.
     */
    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are null only when the fragment is built without newInstance, in which case
        // entryType 0 and isDelayLoad true are kept.
        if (arguments != null) {
            isDelayLoad = arguments!!.getBoolean("isDelayLoad")
            entryType = arguments!!.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // With lazy loading, a fragment that is not visible yet returns mView without building the
        // root, and setUserVisibleHint builds it later; either way mView is returned.
        if (isDelayLoad) {//初始时,需要懒加载视图
            if (isUserVisible()) {
                initRootLayout()
            }
        } else {//初始时,无需懒加载视图
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes that arrive before the view exists are ignored, because onCreateView
        // checks isUserVisible itself once it runs.
        if (!isInitView) {
            return
        }
        if (isUserVisible()) {
            // The first time a lazily loaded fragment becomes visible, its root is built here. On
            // later visible states only the banner's auto-scroll is restarted.
            if (!isInitRoot) {//该界面生成rootView
                initRootLayout()
            } else {//该界面已创建rootView
                if (!isInitRoot) {
                    return
                }
                mView.findViewById<LayoutBanner>(R.id.layout_banner).postRunnable()
            }
        } else {//该界面已变为不可用的view
            // When the fragment is hidden, banner auto-scroll is cancelled. If the root was never
            // built there is no banner to touch, so nothing happens.
            if (!isInitRoot) {
                return
            }
            mView.findViewById<LayoutBanner>(R.id.layout_banner).cancelRunnable()
        }
    }

    override fun initView(mView: View) {

        //刷新控件初始化
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        val nestScrollView = mView.findViewById<NestedScrollView>(R.id.nest_scroll_view)
        //scrollView嵌套recyclerView时的方法
        ViewUtil.initSrlNestScroll(srl, nestScrollView, true)
        val viewTemp = mView.findViewById<View>(R.id.view_temp_main_fragment)
        // Sets a top margin equal to the status bar height, so the content below this spacer
        // starts under the status bar instead of behind it.
        viewSetLayoutParamsMarginLinear(viewTemp, 0, AppUtil.getStatusHeight(mContext!!), 0, 0)
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)
        val recyclerViewFuhao = mView.findViewById<RecyclerView>(R.id.recycler_view_fuhao)
        mAdapterFuhao = initMainFuhaoRecyclerAdapter(recyclerViewFuhao, mListFuhao)

        // Sizes the banner to the full display width by 280dp. For example, a 1080px-wide screen
        // at density 3 gives 1080 by 840 pixels.
        widthBanner = AppUtil.getDisplayW()
        heightBanner = AppUtil.dp2px(280f)
        viewSetLayoutParamsWh(mView.findViewById<LayoutBanner>(R.id.layout_banner), widthBanner, heightBanner)

        //下拉刷新
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            // A pull always reloads from the first page.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(true)
            }

        })

        mView.findViewById<LinearLayout>(R.id.search_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Each click handler starts with this guard, so a tap that follows too quickly
                // after the previous one is dropped.
                if (AppUtil.isFastClick()) {
                    return
                }
                SearchActivity.newInstance(mContext!!, 0, 1, "搜索用户ID/派对名称")
            }

        })

        mView.findViewById<TextViewApp>(R.id.qiandao_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                ViewPagerActivity.newInstance(mContext!!, 12)
            }

        })

        mView.findViewById<TextViewApp>(R.id.renwu_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                RenwuActivity.newInstance(mContext!!)
            }

        })

        mView.findViewById<TextViewApp>(R.id.paihangbang_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                PaihangbangActivity.newInstance(mContext!!)
            }

        })

        mView.findViewById<TextViewApp>(R.id.wodepaidui_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Uses the chat room id stored by requestChatRoomId. A nonzero id opens that room,
                // and 0 (no room, or a failed request) opens room creation. Until the first
                // response arrives, whatever value was stored earlier is used.
                if (getChatRoomId(mContext!!) != 0) {
                    ChatRoomActivity.newInstance(mContext, getChatRoomId(mContext!!));
                } else {
                    CreateChatRoomActivity.newInstance(mContext)
                }
            }

        })

        mView.findViewById<TextViewApp>(R.id.haoyouzaiwan_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                HaoyouzaiwanActivity.newInstance(mContext!!)
            }

        })

        // The ranking card opens the same ranking activity as the ranking shortcut and each item
        // in the top-three strip.
        mView.findViewById<FrameLayout>(R.id.fuhaobang_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                PaihangbangActivity.newInstance(mContext!!)
            }

        })

        mView.findViewById<TextViewApp>(R.id.yuyinfang_gengduo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Opens the list screen with type 14, a title and a search hint.
                ViewPagerListActivity.newInstance(mContext!!, 14, "语音房", 0, 0, 0, "搜索房间")
            }

        })

    }

    /**
     * Stops banner auto-scroll while the fragment is paused; onResume restarts it.
     */
    override fun onPause() {
        super.onPause()
        if (!isInitRoot) {
            return
        }
        mView.findViewById<LayoutBanner>(R.id.layout_banner).cancelRunnable()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
        // The first resume right after creation does not post the runnable. Every later resume
        // re-posts what onPause cancelled.
        if (!isFirstResume) {
            mView.findViewById<LayoutBanner>(R.id.layout_banner).postRunnable()
        }
        isFirstResume = false
    }


    /**
     * Cancels banner auto-scroll when the fragment is destroyed, but only if the root was built.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!isInitRoot) {
            return
        }
        mView.findViewById<LayoutBanner>(R.id.layout_banner).cancelRunnable()
    }

    /**
     * Copies the banner items into mListBanner, lifts the banner's indicator 60dp above the
     * bottom, and hands the items and the size computed in initView to the banner. The click
     * listener ignores items whose jumpType is -1.
     */
    private fun initViewBannerData(list: List<KindInfoBean>) {
        // A banner response can arrive before a lazily built root exists; in that case it is
        // dropped.
        if (!isInitRoot) {
            return
        }
        mListBanner.clear()
        mListBanner.addAll(list)
        viewSetLayoutParamsMarginFrame(mView.findViewById<LayoutBanner>(R.id.layout_banner).pointLayout, 0, 0, 0, AppUtil.dp2px(60f))
        mView.findViewById<LayoutBanner>(R.id.layout_banner).initViewTop(mContext, mListBanner, widthBanner, heightBanner, object : LayoutBanner.BannerClickListener {
            override fun bannerClick(info: KindInfoBean, position: Int, view: View) {
                val jumpType = info.jumpType
                if (jumpType != -1) {
                    val jumpContent = info.jumpContent
                    if (jumpContent?.isNotEmpty() == true) {
                    }
                }
            }

        }, true, 0, true, false, true, false, false, false, true, false, null)
    }

    /**
     * Shows the loading state, then loads everything from page 1. retry below does the same.
     */
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * Stores the id of the user's latest chat room, or 0 when the response has no data or no id.
     * An error also stores 0, so the party shortcut then leads to room creation.
     */
    private fun requestChatRoomId() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.roomInfoLast(), mContext!!, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                setChatRoomId(mContext!!, t.data?.chatRoomId ?: 0)
            }

            override fun error(errorInfo: String?) {
                setChatRoomId(mContext!!, 0)
            }

        });
    }

    /**
     * A nonzero family id is stored and makes the family button open that family's info screen. A
     * null or 0 id, or an error, stores 0 and points the button at the family list, type 10. The
     * listener is replaced on every refresh, so the button always follows the latest response.
     */
    private fun requestJiazuFamilyId() {
        BaseRequestUtil.requestApiInt(BaseRequestUtil.httpApi.getFamilyIdCreate(), mContext!!, this, object : HttpObserver<Int>(mContext) {
            override fun next(t: BaseResponse<Int>) {
                val familyId = t.data
                if (familyId != null && familyId != 0) {
                    setFamilyId(mContext!!, familyId)
                    this@MainFragment.mView.findViewById<FrameLayout>(R.id.wodejiazu_layout).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (AppUtil.isFastClick()) {
                                return
                            }
                            JiazuInfoMineActivity.newInstance(mContext!!, familyId)
                        }

                    })
                } else {
                    setFamilyId(mContext!!, 0)
                    this@MainFragment.mView.findViewById<FrameLayout>(R.id.wodejiazu_layout).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (AppUtil.isFastClick()) {
                                return
                            }
                            ViewPagerListActivity.newInstance(mContext!!, 10, "家族", 0, 0, 0);
                        }

                    })
                }
            }

            override fun error(errorInfo: String?) {
                setFamilyId(mContext!!, 0)
                this@MainFragment.mView.findViewById<FrameLayout>(R.id.wodejiazu_layout).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (AppUtil.isFastClick()) {
                            return
                        }
                        ViewPagerListActivity.newInstance(mContext!!, 10, "家族", 0, 0, 0);
                    }

                })
            }

        })
    }

    /**
     * Resets pageNum to 1 for a first-page load, then sends all requests without waiting between
     * them. Each response writes only its own list or setting, so they may finish in any order.
     * nextInfoCommon is called here right after sending, and again when the room list answers.
     */
    private fun requestData(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        requestJiazuFamilyId()
        requestChatRoomId()
        requestPaihangbangList()
        BaseRequestUtil.nextInfoCommon(mContext!!, this, mView.findViewById<SmartRefreshLayout>(R.id.srl))
        requestRoomList()
        requestBannerList()
    }

    /**
     * Keeps only indices 0 to 2 of the ranking: 10 entries leave three, and 2 entries leave both.
     * Null data or an error keeps the previous strip.
     */
    private fun requestPaihangbangList() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.paihangbangList(0), mContext!!, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                val list = t.data
                if (list != null) {
                    mListFuhao.clear()
                    for (i in 0 until list.size) {
                        // 取前三名的数据显示
                        if (i <= 2) {
                            mListFuhao.add(list[i])
                        }
                    }
                    mAdapterFuhao?.notifyDataSetChanged()
                }
            }

            override fun error(errorInfo: String?) {

            }
        })
    }

    private fun requestRoomList() {
        // Always asks for page 1 with 10 rooms and replaces mList entirely, so pageNum does not
        // affect this list. Errors go to errorInfoCommon together with the refresh layout.
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.roomList(null, 1, 10), mContext!!, this, object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext!!, this@MainFragment, this@MainFragment.mView.findViewById<SmartRefreshLayout>(R.id.srl))
                val list = t.data
                if (list != null) {
                    mList.clear()
                    mList.addAll(list)
                    mAdapter?.notifyDataSetChanged()
                }

            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext!!, this@MainFragment, errorInfo, this@MainFragment.mView.findViewById<SmartRefreshLayout>(R.id.srl))
            }
        })
    }

    /**
     * Null data or an error leaves the banner as it was.
     */
    private fun requestBannerList() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.getBannerList(), mContext!!, this, object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                val list = t.data
                if (list != null) {
                    initViewBannerData(list)
                }
            }

            override fun error(errorInfo: String?) {

            }

        })
    }

    /**
     * A page numbered 1 or lower clears the list and redraws it fully. Later pages are appended
     * with a ranged insert: 10 rooms followed by a page of 10 calls notifyItemRangeInserted(10,
     * 10). pageNum is incremented on each call, and lastPage is taken from the response. If the
     * list is still empty afterwards, the no-data view is shown.
     */
    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        val isFirstPage = data.pageNum <= 1
        pageNum += 1
        lastPage = data.isIsLastPage
        if (isFirstPage) {
            mList.clear()
        }
        val start = mList.size
        mList.addAll(data.list)
        if (isFirstPage) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(start, data.list.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // Scrolling is left to the enclosing NestedScrollView.
        recyclerView.isNestedScrollingEnabled = false

        // The room avatars are drawn with rounded corners of 10dp.
        val corner  = AppUtil.dp2px(10f)
        // The 10dp top padding keeps space above the first row. With clipToPadding off, items
        // still draw into that padding while scrolling.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, AppUtil.dp2px(10f), 0, 0)
        val adapter: BaseRecyclerAdapter<DataInfoBean> = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_tuijian_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val bean = list[position]
                    holder.itemView.findViewById<ImageView>(R.id.header_icon_img).setImageURLRound(bean.avatarUrl, corner)
                    holder.itemView.findViewById<TextViewApp>(R.id.title_text).text = bean.name
                    holder.itemView.findViewById<TextViewApp>(R.id.leixing_text).text = bean.chatRoomTypeName
                    // Shows the online count followed by a fixed suffix, for example 5 followed by
                    // 人在聊.
                    holder.itemView.findViewById<TextViewApp>(R.id.renshu_text).text = "${bean.onlineUserCount}人在聊"
                    // Chooses the first available text. A nickname gives "[主播]" plus the nickname.
                    // Without one, greetingText is used, then noticeText, and finally an empty
                    // string. For example, a null nickname and an empty greeting with notice "hi"
                    // show "hi".
                    val content = if (bean.nickname.isNullOrEmpty()) {
                        if (bean.greetingText.isNullOrEmpty()) {
                            if (bean.noticeText.isNullOrEmpty()) "" else bean.noticeText
                        } else bean.greetingText
                    } else "[主播]${bean.nickname}"
                    holder.itemView.findViewById<TextViewApp>(R.id.content_text).text = content
                    holder.itemView.findViewById<TextViewApp>(R.id.redu_text).text = bean.heat.toString()
                }
            }

        }
        // 设置单击事件
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                // Opens the tapped room by its chatRoomId.
                ChatRoomActivity.newInstance(mContext, bean.chatRoomId)
            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        val animator = recyclerView.itemAnimator
        // Sets change animations to zero duration, so rebinding a row swaps its content at once.
        animator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Lays out the top-three strip horizontally. Position 0 gets the sy_phb_1 background, position
     * 1 gets sy_phb_2, and any other position gets sy_phb_3. requestPaihangbangList fills this
     * list with at most three entries.
     */
    private fun initMainFuhaoRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        val adapter: BaseRecyclerAdapter<PersonInfoBean> = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.main_item_fuhaobang_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val bean = list[position]
                    holder.itemView.findViewById<ImageView>(R.id.bg_img_paihang).setBackgroundResource(
                            if (position == 0) R.drawable.sy_phb_1 else if (position == 1) R.drawable.sy_phb_2 else R.drawable.sy_phb_3
                    )
                    holder.itemView.findViewById<CircleImageView>(R.id.header_icon_img_paihang).setCircleImageUrl(bean.headIcon)
                }
            }

        }
        // 设置单击事件
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                PaihangbangActivity.newInstance(mContext!!)
            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        val animator = recyclerView.itemAnimator
        animator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Provides the layout the base class inflates into mView.
     */
    override fun getLayoutId(): Int {
        return R.layout.main_fragment_main
    }

    companion object {

        /**
         * Puts both options into the arguments bundle that onCreate reads back. Because the
         * options live in the arguments, a recreated fragment keeps them. The defaults are entry
         * type 0 with lazy loading on.
         */
        fun newInstance(entryType: Int = 0, isDelayLoad: Boolean = true): MainFragment {
            val fragment = MainFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isDelayLoad", isDelayLoad)
            fragment.arguments = bundle
            return fragment
        }

    }

}
