/*
 * Shows one user's profile page for the id in objectId: a photo banner, badges, two skill rows,
 * fans, rides, gifts, a family card and the shitu relation list, all in one scrolling layout with
 * two tabs. requestData is the hub. It fires one main user-info request, whose result initViewData
 * renders and which is the only request handed the refresh layout, plus side requests that each
 * fill one section and ignore their errors. The lists mListFensi, mListZuojia, mListLiwu and
 * mListShitu are shared by reference with adapters built once in initView, so responses refill
 * them in place. The root layout is built only once the fragment is visible, and the banner's
 * runnable is posted or cancelled as visibility and lifecycle change. Single actions such as
 * adding a friend, pairing, shitu requests or joining a family send one request and toast the
 * server's message, most of them behind a loading dialog.
 */
package prilenix.hzy.app.mine

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.opensource.svgaplayer.SVGAImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.JinengInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutBanner
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import prilenix.hzy.app.R
import prilenix.hzy.app.common.AppTipDialogFragment
import prilenix.hzy.app.common.ViewPagerActivity
import prilenix.hzy.app.common.ViewPagerListActivity
import prilenix.hzy.app.custom.ChatActivityCustom
import prilenix.hzy.app.custom.ChatGroupActivityCustom
import prilenix.hzy.app.shequ.FabuPhotoVodActivity
import prilenix.hzy.app.util.ModuleUtil

//个人资料
class UserInfoFragment : BaseFragment() {


    /**
     * Taken from info.isShield on every profile load and set to 0 after a successful removal in
     * requestJiechuheimingdan. Being public, it can be read by code that holds this fragment.
     */
    var isShield = 0
    /**
     * Banner entries in display order. initViewBannerData refills this same instance, and the
     * banner click handler reads it only when a click happens. It must therefore stay one object
     * that is changed in place, not reassigned.
     */
    private val mListBanner = ArrayList<KindInfoBean>()//轮播图

    /**
     * Both values are set near the end of initView, to the display width and to 232dp in pixels.
     * They size the banner view and set the scroll threshold.
     */
    private var widthBanner = 0
    private var heightBanner = 0
    /**
     * Subtracted from heightBanner in the scroll threshold. Nothing in this class assigns it, so
     * it stays 0 and the threshold equals heightBanner.
     */
    private var topHeight = 0
    /**
     * True while the scroll offset is below the threshold and false once it reaches it. Only the
     * scroll listener in initView writes it.
     */
    private var isDefaultTop: Boolean = true
    /**
     * Makes onResume skip posting the banner runnable on the first resume that finds the root
     * built. It stays true through resumes that return early because the root is not yet built.
     */
    private var isFirstResume = true

    /**
     * The profile owner's id, read from arguments in onCreate; it is 0 when no arguments were
     * given. Every side request returns early for ids of 0 or below, but the main userInfo request
     * is still sent with the value as it is.
     */
    var objectId = 0

    companion object {
        /**
         * Puts both ints in the arguments bundle, which Android keeps across fragment recreation;
         * onCreate reads them back under the same keys "objectId" and "entryType".
         */
        fun newInstance(objectId: Int, entryType: Int): UserInfoFragment {
            val fragment = UserInfoFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Equals 0, which is also the value entryType keeps when no arguments are present.
         */
        const val ENTRY_TYPE_FROM_INFO = 0//从个人主页进入
    }

    private var entryType = 0
    /**
     * Gives the base class root_layout as the view for its empty and loading states, which
     * showEmptyLoading in initData and retry relies on.
     */
    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * When arguments are null, both entryType and objectId keep their default of 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (arguments != null) {
            entryType = arguments!!.getInt("entryType")
            objectId = arguments!!.getInt("objectId")
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root layout is built here only if the fragment is already visible. Otherwise
        // setUserVisibleHint builds it on the first visible call, so hidden pages in a pager send
        // no requests.
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Nothing is done until the base view exists. On becoming visible, the first call builds the
     * root and later calls restart the banner runnable. On becoming hidden the runnable is
     * cancelled, but only once the root is built, because the banner view is looked up inside it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            } else {
                if (!isInitRoot()) return
                mView.findViewById<LayoutBanner>(R.id.layout_banner).postRunnable()
            }
        } else {
            if (!isInitRoot()) return
            mView.findViewById<LayoutBanner>(R.id.layout_banner).cancelRunnable()
        }
    }

    override fun getLayoutId(): Int = R.layout.mine_fragment_user_info
    /**
     * Wires static views and the four list adapters once, before any data arrives. The adapters
     * hold the fragment's list instances, which later responses fill in.
     */
    override fun initView(mView: View) {
        mView.findViewById<FrameLayoutTip>(R.id.header_icon_tip_layout).setOnClickListener(HeaderIconTipNoOpClick)
        mView.findViewById<FrameLayoutTip>(R.id.header_icon_tip_layout_cp).setOnClickListener(CpHeaderIconTipNoOpClick)
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("")
        mView.findViewById<LayoutHeader>(R.id.layout_header).moreImg
            .setImageResource(R.drawable.ziliao_dian_2)
        mView.findViewById<LayoutHeader>(R.id.layout_header).bianjiImg
            .setImageResource(R.drawable.ziliaoz_jiahaoyou)
        mView.findViewById<TextViewApp>(R.id.bianji_ziliao_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            UpdateUserInfoActivity.newInstance(mContext)
        }
        mView.findViewById<TextViewApp>(R.id.fabu_dongtai_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            FabuPhotoVodActivity.newInstance(mContext)
        }
        // MoreDialogClickListener is given this fragment. The add-friend icon, bianjiImg, sends
        // requestTianjiaHaoyou for the profile owner.
        mView.findViewById<LayoutHeader>(R.id.layout_header).moreImg.setOnClickListener(MoreDialogClickListener(this))
        mView.findViewById<LayoutHeader>(R.id.layout_header).bianjiImg.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            requestTianjiaHaoyou()
        }
        // The top margin equals the status bar height, so the content below this view starts under
        // the status bar.
        val bot_layout = mView.findViewById<View>(R.id.view_temp_mine_bot)
        viewSetLayoutParamsMarginLinear(
            bot_layout, 0, AppUtil.getStatusHeight(mContext), 0, 0
        )

        // Example: at a density of 3, heightBanner is 696 px and topHeight is 0, so isDefaultTop
        // turns false once scrollY reaches 696 and turns back to true below it. Each branch writes
        // only when the flag actually changes.
        mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                LogUtil.show(
                    "   scrollX：$scrollX" +
                            "  scrollY：$scrollY" +
                            "   oldScrollX：$oldScrollX" +
                            "  oldScrollY：$oldScrollY" +
                            "  heightBanner：$heightBanner" +
                            "  topHeight：$topHeight",
                    "请求onScrollChange"
                )

                if (scrollY >= heightBanner - topHeight) {
                    if (isDefaultTop) {
                        isDefaultTop = false
                    }
                } else {
                    if (!isDefaultTop) {
                        isDefaultTop = true
                    }
                }
            }
        )

        // The first tab is selected by default, and initTabPosition sets the matching section
        // visibility before any tab event fires.
        tabPosition = 0
        initTabPosition(tabPosition)
        mView.findViewById<XTabLayout>(R.id.tab_layout_user).setOnTabSelectedListener(
            object : XTabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: XTabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: XTabLayout.Tab?) {
                }

                // A null tab is ignored. Otherwise the field is updated and the two sections are
                // switched to match the new index.
                override fun onTabSelected(tab: XTabLayout.Tab?) {
                    tab ?: return
                    tabPosition = tab.position

                    initTabPosition(tabPosition)
                }
            }
        )

        //粉丝列表
        val fensi_recycler_view =
            mView.findViewById<RecyclerView>(R.id.recycler_view_fensi)
        // Each init call sets the layout manager, padding and click handling and returns the
        // adapter. The request methods use the returned adapter to notify the RecyclerView after
        // refilling the list.
        mAdapterFensi = initMainFensiRecyclerAdapter(fensi_recycler_view, mListFensi)
        //座驾
        val zuojia_recycler_view =
            mView.findViewById<RecyclerView>(R.id.recycler_view_zuojia)
        mAdapterZuojia = initMainZuojiaRecyclerAdapter(zuojia_recycler_view, mListZuojia)
        //收到的礼物
        val liwu_recycler_view =
            mView.findViewById<RecyclerView>(R.id.recycler_view_liwu_shoudao)
        mAdapterLiwu = initMainLiwuRecyclerAdapter(liwu_recycler_view, mListLiwu)
        //师徒
        val shitu_recycler_view =
            mView.findViewById<RecyclerView>(R.id.recycler_view_shitu)
        mAdapterShitu = initMainShituRecyclerAdapter(shitu_recycler_view, mListShitu)

        ViewUtil.initSrlNestScroll(
            mView.findViewById<SmartRefreshLayout>(R.id.srl),
            mView.findViewById<NestedScrollView>(R.id.nest_scroll_view),
            false,
            false
        )
        // A pull-to-refresh reloads everything through requestData without showEmptyLoading, so
        // the current content stays on screen while requests run.
        mView.findViewById<SmartRefreshLayout>(R.id.srl)
            .setOnRefreshListener { refreshLayout -> requestData() }

        // The banner gets a fixed pixel size here. The same numbers go to initViewTop, and
        // heightBanner also sets the scroll threshold above.
        widthBanner = AppUtil.getDisplayW()
        heightBanner = AppUtil.dp2px(232f)
        viewSetLayoutParamsWh(
            mView.findViewById<LayoutBanner>(R.id.layout_banner),
            widthBanner, heightBanner
        )

    }

    /**
     * Opens the confirmation dialog with the same texts and flags as requestJiechuheimingdan. What
     * happens on confirm is decided by BlacklistJoinListener, which receives this fragment.
     */
    internal fun requestJiaruheimingdan() {
        AppTipDialogFragment.newInstance(
            "确定加入黑名单吗？", "黑名单", R.color.gray_3, true, true, "确定", "取消"
        ).apply {
            setMOnDismissListener(BlacklistJoinListener(this@UserInfoFragment))
        }.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    internal fun requestJiechuheimingdan() {
        AppTipDialogFragment.newInstance(
            "确定解除黑名单吗？", "黑名单", R.color.gray_3, true, true, "确定", "取消"
        ).apply {
            setMOnDismissListener(
                object : BaseDialogFragment.OnDismissListener {
                    // Only confirm triggers the request, which shows a loading dialog and posts
                    // jiechuLahei with the profile owner's id as a string.
                    override fun onConfirmClick() {
                        mContext.showDialogLoading(true)
                        BaseRequestUtil.requestApiEntity(
                            BaseRequestUtil.getHttpApi().jiechuLahei(BaseRequestBody.ChatRoomInfo().apply {
                                toUserId = objectId.toString()
                            }),
                            mContext, this@UserInfoFragment,
                            object : HttpObserver<JPushBean>(mContext) {
                                override fun next(t: BaseResponse<JPushBean>) {
                                    BaseRequestUtil.nextInfoCommon(mContext, this@UserInfoFragment, null, 1)
                                    mContext.showToastCenterText(t.msg)
                                    // The local flag is cleared only after the server reports
                                    // success. On error, isShield keeps its value and
                                    // errorInfoCommon handles the loading dialog and message.
                                    isShield = 0
                                }

                                override fun error(e: String?) {
                                    BaseRequestUtil.errorInfoCommon(mContext, this@UserInfoFragment, e, null, 1)
                                }
                            }
                        )
                    }
                }
            )
        }.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * Treated as not yet fetched while null, so any path that leaves it null makes the next
     * requestCpConfigInfo call fetch it again.
     */
    var cpConfigInfo: KindInfoBean? = null//开通cp级别配置
    /**
     * The config is cached after the first success. When a value is cached, a click opens the
     * dialog at once. When nothing is cached, a click shows loading, fetches the config and then
     * opens the dialog. A non-click call only fills the cache.
     */
    internal fun requestCpConfigInfo(isFromClick: Boolean, userId: Int) {

        if (cpConfigInfo == null) {
            if (isFromClick) {
                mContext.showDialogLoading(true)
            }
            // CpConfigInfoObserver is given isFromClick and userId along with the fragment, which
            // lets a click-driven fetch go on to the dialog. The call from requestData passes
            // false and 0.
            BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.getHttpApi().cpConfigInfo(),
                mContext,
                this,
                CpConfigInfoObserver(this, isFromClick, userId, mContext)
            )
        } else {
            if (isFromClick) {
                openCpDialog(cpConfigInfo!!, userId)
            }
        }
    }

    /**
     * The dialog receives the config as it is. Only the confirm variant that carries a
     * BaseDataBean sends requestQiuhun for userId; the no-argument confirm does nothing.
     */
    internal fun openCpDialog(cpConfigInfo: KindInfoBean?, userId: Int) {

        QiuhunBuyDialogFragment.newInstance(
            cpConfigInfo
        ).apply {
            setMOnDismissListener(
                object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick(info: BaseDataBean) {
                        requestQiuhun(userId)
                    }

                    override fun onConfirmClick() {
                    }
                }
            )
        }.show(mContext.supportFragmentManager, QiuhunBuyDialogFragment::class.java.name)
    }

    /**
     * Posts addCp with the target id as a string and type "2". On success the server message is
     * shown as a toast; nothing on this page is reloaded.
     */
    private fun requestQiuhun(userId: Int) {

        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().addCp(BaseRequestBody.ChatRoomInfo().apply {
                toUserId = userId.toString()
                type = "2"
            }),
            mContext, this,
            object : HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@UserInfoFragment,
                        null,
                        1
                    )

                    mContext.showToastCenterText(t.msg)
                }

                override fun error(e: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@UserInfoFragment,
                        e,
                        null,
                        1
                    )
                }
            }
        )
    }

    /**
     * Sends a friend request for the profile owner. isFriend is not changed here, so the
     * add-friend icon stays visible until the next profile load reports the new state.
     */
    private fun requestTianjiaHaoyou() {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().addHaoyou(
                BaseRequestBody.ChatRoomInfo().apply {
                    toUserId = objectId.toString()
                }
            ),
            mContext, this,
            object : HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@UserInfoFragment,
                        null,
                        1
                    )

                    mContext.showToastCenterText(t.msg)
                }

                override fun error(e: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@UserInfoFragment,
                        e,
                        null,
                        1
                    )
                }
            }
        )
    }

    /**
     * The index of the selected tab. Index 0 shows root_layout_rongyu; any other index shows
     * root_layout_guanxi and hides the first.
     */
    private var tabPosition = 0//tab选中下标
    /**
     * The parameter shadows the field, so callers pass the index explicitly.
     */
    private fun initTabPosition(tabPosition: Int) {

        if (tabPosition == 0) {
            mView.findViewById<LinearLayout>(R.id.root_layout_rongyu).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.root_layout_guanxi).visibility = View.GONE
        } else {
            mView.findViewById<LinearLayout>(R.id.root_layout_rongyu).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.root_layout_guanxi).visibility = View.VISIBLE
        }
    }

    /**
     * The first load and retry after an error both put the base class into its loading state and
     * then send the full set of requests.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Example: the page is built and shown, so the first resume only clears isFirstResume. After
     * the activity is paused (which cancels the runnable) and resumed, the runnable is posted
     * again.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        if (!isFirstResume) {
            mView.findViewById<LayoutBanner>(R.id.layout_banner).postRunnable()
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot()) return
        // Cancelling on pause keeps the banner's runnable from running while the page is not in
        // the foreground. The root check avoids looking up the banner before it exists.
        mView.findViewById<LayoutBanner>(R.id.layout_banner).cancelRunnable()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!isInitRoot()) return
        // Cancels again on destroy, in case destroy comes without a matching pause after the
        // runnable was posted.
        mView.findViewById<LayoutBanner>(R.id.layout_banner).cancelRunnable()
    }

    //修改资料后重新请求个人信息
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun eventInfo(event: UpdateUserInfoEvent) {
        // Reloads only when this page shows the signed-in user's own profile. A page opened with
        // objectId 0 never reloads from this event, even if getUserId also returns 0.
        if (!isInitRoot()) return
        if (objectId != 0 && getUserId(mContext) == objectId) {
            requestData()
        }
    }

    /**
     * All requests start at once and finish in any order. Each side request writes only its own
     * views, so no order between them is needed. requestCpConfigInfo(false, 0) only fills the
     * config cache and opens nothing.
     */
    private fun requestData() {
        requestShoudaoLiwuList()
        requestZuoqiList()
        requestFensiList()
        requestJinengInfo()
        requestCpInfo()
        requestShituInfo()
        requestCpConfigInfo(false, 0)
        // Only this request passes the refresh layout to the shared next and error helpers, so its
        // outcome alone ends a pull-to-refresh. A success without data changes nothing on screen.
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().userInfo(objectId),
            mContext,
            this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@UserInfoFragment,
                        mView.findViewById<SmartRefreshLayout>(R.id.srl)
                    )

                    t.data?.apply {
                        initViewData(this)
                    }
                }

                override fun error(e: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext, this@UserInfoFragment,
                        e, mView.findViewById<SmartRefreshLayout>(R.id.srl)
                    )
                }
            }
        )
    }

    //收到的礼物
    private val mListLiwu = ArrayList<GiftListInfoBean.GiftListBean>()
    private var mAdapterLiwu: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    /**
     * A response without data leaves the previous list and views unchanged. A non-null list, even
     * an empty one, replaces the contents and notifies the adapter. Errors are ignored.
     */
    private fun requestShoudaoLiwuList() {

        if (objectId <= 0) return

        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().shoudaoGiftList(objectId, 1),
            mContext, this,
            object : HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {

                    t.data?.apply {
                        mListLiwu.clear()
                        mListLiwu.addAll(this)
                        mAdapterLiwu?.notifyDataSetChanged()
                    }
                }

                override fun error(e: String?) {
                }
            }
        )
    }

    /**
     * The response goes to CpInfoObserver, which receives this fragment; nothing in this method
     * touches the views.
     */
    private fun requestCpInfo() {

        if (objectId <= 0) return

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().userInfoCp(objectId),
            mContext, this, CpInfoObserver(this, mContext)
        )
    }

    /**
     * Example: master M with apprentices [A, B] gives [M, A, B]; no master with [A] gives [A].
     * With neither, the add icon is shown and the list is hidden, but the list is left uncleared.
     * apprenticeUserList is read without a null check.
     */
    private fun requestShituInfo() {

        if (objectId <= 0) return

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().userInfoShitu(objectId),
            mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    t.data?.apply {
                        if (masterUserInfo != null) {
                            mView.findViewById<CircleImageView>(R.id.shitu_tianjia_text).visibility =
                                View.GONE
                            mView.findViewById<RecyclerView>(R.id.recycler_view_shitu).visibility =
                                View.VISIBLE

                            mListShitu.clear()
                            mListShitu.add(masterUserInfo)

                            if (apprenticeUserList.isNotEmpty()) {
                                mListShitu.addAll(apprenticeUserList)
                            }

                            mAdapterShitu?.notifyDataSetChanged()
                        } else {

                            if (apprenticeUserList.isEmpty()) {
                                mView.findViewById<CircleImageView>(R.id.shitu_tianjia_text).visibility =
                                    View.VISIBLE
                                mView.findViewById<RecyclerView>(R.id.recycler_view_shitu).visibility =
                                    View.GONE
                            } else {
                                mView.findViewById<CircleImageView>(R.id.shitu_tianjia_text).visibility =
                                    View.GONE
                                mView.findViewById<RecyclerView>(R.id.recycler_view_shitu).visibility =
                                    View.VISIBLE

                                mListShitu.clear()
                                mListShitu.addAll(apprenticeUserList)

                                mAdapterShitu?.notifyDataSetChanged()
                            }
                        }
                    }
                }

                override fun error(e: String?) {
                }
            }
        )
    }

    /**
     * The dialog gets the profile data, the target id and the position. Its confirm callback
     * passes a type: 0 sends requestBaishi, and any other value sends requestShoutu, both for the
     * same userId.
     */
    private fun openBaishiShoutuDialog(
        userInfo: PersonInfoBean?, userId: Int, position: Int
    ) {

        BaishiShoutuBuyDialogFragment.newInstance(userInfo, userId, position)
            .apply {
                setMOnDismissListener(
                    object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick(type: Int) {
                            if (type == 0) {
                                requestBaishi(userId)
                            } else {
                                requestShoutu(userId)
                            }
                        }
                    }
                )
            }.show(mContext.supportFragmentManager, BaishiShoutuBuyDialogFragment::class.java.name)
    }

    /**
     * Sends addBaishi with the target id as a string, behind a loading dialog. Success only shows
     * the server message; the shitu list is not reloaded.
     */
    private fun requestBaishi(userId: Int) {

        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().addBaishi(BaseRequestBody.ChatRoomInfo().apply {
                toUserId = userId.toString()
            }),
            mContext, this,
            object : HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@UserInfoFragment,
                        null,
                        1
                    )

                    mContext.showToastCenterText(t.msg)
                }

                override fun error(e: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@UserInfoFragment,
                        e,
                        null,
                        1
                    )
                }
            }
        )
    }

    /**
     * Same flow as requestBaishi, but posts to addShoutu.
     */
    private fun requestShoutu(userId: Int) {

        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().addShoutu(BaseRequestBody.ChatRoomInfo().apply {
                toUserId = userId.toString()
            }),
            mContext, this,
            object : HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@UserInfoFragment,
                        null,
                        1
                    )

                    mContext.showToastCenterText(t.msg)
                }

                override fun error(e: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@UserInfoFragment,
                        e,
                        null,
                        1
                    )
                }
            }
        )
    }

    /**
     * Sends two skill requests with type 1 and type 2 for the same user. The first drives the five
     * views without a suffix and the second drives the five ending in "2", using the same rules.
     * Errors are ignored.
     */
    private fun requestJinengInfo() {

        if (objectId <= 0) return

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().jinengInfo(1, objectId),
            mContext,
            this,
            object : HttpObserver<JinengInfoBean>(mContext) {
                override fun next(t: BaseResponse<JinengInfoBean>) {

                    t.data?.apply {

                        // With a grade of zero or below, every view in the row stops its animation
                        // and shows the first tier's static drawable.
                        if (currentSkillGradeInfo.gradeSize <= 0) {

                            mView.findViewById<SVGAImageView>(R.id.dunpai_img).stopAnimation(true)
                            mView.findViewById<SVGAImageView>(R.id.dunpai_img)
                                .setImageResource(R.drawable.jineng1_zihuangguan_2)
                            mView.findViewById<SVGAImageView>(R.id.zihuangguan_img).stopAnimation(
                                true
                            )
                            mView.findViewById<SVGAImageView>(R.id.zihuangguan_img)
                                .setImageResource(R.drawable.jineng1_zihuangguan_2)
                            mView.findViewById<SVGAImageView>(R.id.anhuangguan_img).stopAnimation(
                                true
                            )
                            mView.findViewById<SVGAImageView>(R.id.anhuangguan_img)
                                .setImageResource(R.drawable.jineng1_zihuangguan_2)
                            mView.findViewById<SVGAImageView>(R.id.huanghuangguan_img).stopAnimation(
                                true
                            )
                            mView.findViewById<SVGAImageView>(R.id.huanghuangguan_img)
                                .setImageResource(R.drawable.jineng1_zihuangguan_2)
                            mView.findViewById<SVGAImageView>(R.id.baitianshi_img).stopAnimation(
                                true
                            )
                            mView.findViewById<SVGAImageView>(R.id.baitianshi_img)
                                .setImageResource(R.drawable.jineng1_zihuangguan_2)
                        } else {

                            // Counts how many of the five views animate within the current tier:
                            // the remainder of gradeSize by 5, with 0 mapped to 5. Example:
                            // gradeSize 13 gives 3, and gradeSize 10 gives 5. The count always
                            // falls from 1 to 5.
                            var size =
                                if (currentSkillGradeInfo.gradeSize % 5 == 0) 5 else currentSkillGradeInfo.gradeSize % 5
                            var path = "jineng1_zihuangguan.svga"
                            var imgId = R.drawable.jineng1_zihuangguan_2
                            // Picks the tier from gradeSize: 1 to 5 keeps jineng1, 6 to 10 gives
                            // jineng2, 11 to 15 jineng3, 16 to 20 jineng4, 21 to 25 jineng5, and
                            // above 25 jineng6. Example: 13 is above 10 but not above 15, so it
                            // uses jineng3_anhuangguan.
                            if (currentSkillGradeInfo.gradeSize > 25) {
                                path = "jineng6_antianshi.svga"
                                imgId = R.drawable.jineng6_antianshi_2
                            } else if (currentSkillGradeInfo.gradeSize > 20) {
                                path = "jineng5_baitianshi.svga"
                                imgId = R.drawable.jineng5_baitianshi_2
                            } else if (currentSkillGradeInfo.gradeSize > 15) {
                                path = "jineng4_dunpai.svga"
                                imgId = R.drawable.jineng4_dunpai_2
                            } else if (currentSkillGradeInfo.gradeSize > 10) {
                                path = "jineng3_anhuangguan.svga"
                                imgId = R.drawable.jineng3_anhuangguan_2
                            } else if (currentSkillGradeInfo.gradeSize > 5) {
                                path = "jineng2_huanghuangguan.svga"
                                imgId = R.drawable.jineng2_huanghuangguan_2
                            }

                            // Because size is at least 1 in this branch, the first view always
                            // animates. Example: gradeSize 13 animates the first three views with
                            // the jineng3 SVGA, and the last two show the static jineng3 drawable.
                            // Above 25 the count keeps cycling: 27 lights two views of the jineng6
                            // tier.
                            if (size >= 1) {
                                ModuleUtil.loadGiftAnimation(
                                    mContext, "", path,
                                    mView.findViewById<SVGAImageView>(R.id.dunpai_img)
                                )
                            } else {
                                mView.findViewById<SVGAImageView>(R.id.dunpai_img).stopAnimation(true)
                                mView.findViewById<SVGAImageView>(R.id.dunpai_img)
                                    .setImageResource(imgId)
                            }

                            if (size >= 2) {
                                ModuleUtil.loadGiftAnimation(
                                    mContext, "", path,
                                    mView.findViewById<SVGAImageView>(R.id.zihuangguan_img)
                                )
                            } else {
                                mView.findViewById<SVGAImageView>(R.id.zihuangguan_img).stopAnimation(
                                    true
                                )
                                mView.findViewById<SVGAImageView>(R.id.zihuangguan_img)
                                    .setImageResource(imgId)
                            }

                            if (size >= 3) {
                                ModuleUtil.loadGiftAnimation(
                                    mContext, "", path,
                                    mView.findViewById<SVGAImageView>(R.id.anhuangguan_img)
                                )
                            } else {
                                mView.findViewById<SVGAImageView>(R.id.anhuangguan_img).stopAnimation(
                                    true
                                )
                                mView.findViewById<SVGAImageView>(R.id.anhuangguan_img)
                                    .setImageResource(imgId)
                            }

                            if (size >= 4) {
                                ModuleUtil.loadGiftAnimation(
                                    mContext, "", path,
                                    mView.findViewById<SVGAImageView>(R.id.huanghuangguan_img)
                                )
                            } else {
                                mView.findViewById<SVGAImageView>(R.id.huanghuangguan_img).stopAnimation(
                                    true
                                )
                                mView.findViewById<SVGAImageView>(R.id.huanghuangguan_img)
                                    .setImageResource(imgId)
                            }

                            if (size >= 5) {
                                ModuleUtil.loadGiftAnimation(
                                    mContext, "", path,
                                    mView.findViewById<SVGAImageView>(R.id.baitianshi_img)
                                )
                            } else {
                                mView.findViewById<SVGAImageView>(R.id.baitianshi_img).stopAnimation(
                                    true
                                )
                                mView.findViewById<SVGAImageView>(R.id.baitianshi_img)
                                    .setImageResource(imgId)
                            }
                        }
                    }
                }

                override fun error(e: String?) {
                }
            }
        )

        // The second row repeats the first row's thresholds and view order for skill type 2, so a
        // change to the tier rules must be made in both places.
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().jinengInfo(2, objectId),
            mContext,
            this,
            object : HttpObserver<JinengInfoBean>(mContext) {
                override fun next(t: BaseResponse<JinengInfoBean>) {

                    t.data?.apply {

                        if (currentSkillGradeInfo.gradeSize <= 0) {

                            mView.findViewById<SVGAImageView>(R.id.dunpai_img2).stopAnimation(true)
                            mView.findViewById<SVGAImageView>(R.id.dunpai_img2)
                                .setImageResource(R.drawable.jineng1_zihuangguan_2)
                            mView.findViewById<SVGAImageView>(R.id.zihuangguan_img2).stopAnimation(
                                true
                            )
                            mView.findViewById<SVGAImageView>(R.id.zihuangguan_img2)
                                .setImageResource(R.drawable.jineng1_zihuangguan_2)
                            mView.findViewById<SVGAImageView>(R.id.anhuangguan_img2).stopAnimation(
                                true
                            )
                            mView.findViewById<SVGAImageView>(R.id.anhuangguan_img2)
                                .setImageResource(R.drawable.jineng1_zihuangguan_2)
                            mView.findViewById<SVGAImageView>(R.id.huanghuangguan_img2).stopAnimation(
                                true
                            )
                            mView.findViewById<SVGAImageView>(R.id.huanghuangguan_img2)
                                .setImageResource(R.drawable.jineng1_zihuangguan_2)
                            mView.findViewById<SVGAImageView>(R.id.baitianshi_img2).stopAnimation(
                                true
                            )
                            mView.findViewById<SVGAImageView>(R.id.baitianshi_img2)
                                .setImageResource(R.drawable.jineng1_zihuangguan_2)
                        } else {

                            var size =
                                if (currentSkillGradeInfo.gradeSize % 5 == 0) 5 else currentSkillGradeInfo.gradeSize % 5
                            var path = "jineng1_zihuangguan.svga"
                            var imgId = R.drawable.jineng1_zihuangguan_2
                            if (currentSkillGradeInfo.gradeSize > 25) {
                                path = "jineng6_antianshi.svga"
                                imgId = R.drawable.jineng6_antianshi_2
                            } else if (currentSkillGradeInfo.gradeSize > 20) {
                                path = "jineng5_baitianshi.svga"
                                imgId = R.drawable.jineng5_baitianshi_2
                            } else if (currentSkillGradeInfo.gradeSize > 15) {
                                path = "jineng4_dunpai.svga"
                                imgId = R.drawable.jineng4_dunpai_2
                            } else if (currentSkillGradeInfo.gradeSize > 10) {
                                path = "jineng3_anhuangguan.svga"
                                imgId = R.drawable.jineng3_anhuangguan_2
                            } else if (currentSkillGradeInfo.gradeSize > 5) {
                                path = "jineng2_huanghuangguan.svga"
                                imgId = R.drawable.jineng2_huanghuangguan_2
                            }

                            if (size >= 1) {
                                ModuleUtil.loadGiftAnimation(
                                    mContext, "", path,
                                    mView.findViewById<SVGAImageView>(R.id.dunpai_img2)
                                )
                            } else {
                                mView.findViewById<SVGAImageView>(R.id.dunpai_img2)
                                    .stopAnimation(
                                        true
                                    )
                                mView.findViewById<SVGAImageView>(R.id.dunpai_img2)
                                    .setImageResource(imgId)
                            }

                            if (size >= 2) {
                                ModuleUtil.loadGiftAnimation(
                                    mContext, "", path,
                                    mView.findViewById<SVGAImageView>(R.id.zihuangguan_img2)
                                )
                            } else {
                                mView.findViewById<SVGAImageView>(R.id.zihuangguan_img2).stopAnimation(
                                    true
                                )
                                mView.findViewById<SVGAImageView>(R.id.zihuangguan_img2)
                                    .setImageResource(imgId)
                            }

                            if (size >= 3) {
                                ModuleUtil.loadGiftAnimation(
                                    mContext, "", path,
                                    mView.findViewById<SVGAImageView>(R.id.anhuangguan_img2)
                                )
                            } else {
                                mView.findViewById<SVGAImageView>(R.id.anhuangguan_img2).stopAnimation(
                                    true
                                )
                                mView.findViewById<SVGAImageView>(R.id.anhuangguan_img2)
                                    .setImageResource(imgId)
                            }

                            if (size >= 4) {
                                ModuleUtil.loadGiftAnimation(
                                    mContext, "", path,
                                    mView.findViewById<SVGAImageView>(R.id.huanghuangguan_img2)
                                )
                            } else {
                                mView.findViewById<SVGAImageView>(R.id.huanghuangguan_img2).stopAnimation(
                                    true
                                )
                                mView.findViewById<SVGAImageView>(R.id.huanghuangguan_img2)
                                    .setImageResource(imgId)
                            }

                            if (size >= 5) {
                                ModuleUtil.loadGiftAnimation(
                                    mContext, "", path,
                                    mView.findViewById<SVGAImageView>(R.id.baitianshi_img2)
                                )
                            } else {
                                mView.findViewById<SVGAImageView>(R.id.baitianshi_img2).stopAnimation(
                                    true
                                )
                                mView.findViewById<SVGAImageView>(R.id.baitianshi_img2)
                                    .setImageResource(imgId)
                            }
                        }
                    }
                }

                override fun error(e: String?) {
                }
            }
        )
    }

    //粉丝列表
    private val mListFensi = ArrayList<PersonInfoBean>()
    private var mAdapterFensi: BaseRecyclerAdapter<PersonInfoBean>? = null
    /**
     * The fans list drives both the strip adapter and the summary. An empty list hides the top
     * avatar and fensi_info_layout. Otherwise the first fan's head icon is shown in the top
     * avatar.
     */
    private fun requestFensiList() {

        if (objectId <= 0) return

        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().fensiList(objectId, 1),
            mContext, this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {

                    t.data?.apply {
                        mListFensi.clear()
                        mListFensi.addAll(this)
                        mAdapterFensi?.notifyDataSetChanged()

                        if (mListFensi.isEmpty()) {
                            mView.findViewById<CircleImageView>(R.id.header_icon_img_fensi_top).visibility =
                                View.GONE
                            mView.findViewById<LinearLayout>(R.id.fensi_info_layout).visibility =
                                View.GONE
                        } else {
                            mView.findViewById<CircleImageView>(R.id.header_icon_img_fensi_top).visibility =
                                View.VISIBLE
                            mView.findViewById<CircleImageView>(R.id.header_icon_img_fensi_top)
                                .setCircleImageUrl(mListFensi[0].headIcon)
                            mView.findViewById<LinearLayout>(R.id.fensi_info_layout).visibility =
                                View.VISIBLE
                        }
                    }
                }

                override fun error(e: String?) {
                }
            }
        )
    }

    //粉丝列表Cp
    internal fun requestFensiListCp(objectId: Int) {

        if (objectId <= 0) return

        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().fensiList(objectId, 1, 1),
            mContext, this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {

                    t.data?.apply {

                        // A non-null empty list hides the avatar, and a null list leaves it as it
                        // was. Otherwise the first entry's head icon is shown.
                        if (isEmpty()) {
                            mView.findViewById<CircleImageView>(R.id.header_icon_img_fensi_top_cp).visibility =
                                View.GONE
                        } else {
                            mView.findViewById<CircleImageView>(R.id.header_icon_img_fensi_top_cp).visibility =
                                View.VISIBLE
                            mView.findViewById<CircleImageView>(R.id.header_icon_img_fensi_top_cp)
                                .setCircleImageUrl(this[0].headIcon)
                        }
                    }
                }

                override fun error(e: String?) {
                }
            }
        )
    }

    //座驾
    private val mListZuojia = ArrayList<GiftListInfoBean.GiftListBean>()
    private var mAdapterZuojia: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    /**
     * Refills the rides list in place, the same way as the gift list. Null data leaves the list
     * unchanged and errors are ignored.
     */
    private fun requestZuoqiList() {

        if (objectId <= 0) return

        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().zuoqiList(objectId, 1),
            mContext, this,
            object : HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {

                    t.data?.apply {
                        mListZuojia.clear()
                        mListZuojia.addAll(this)
                        mAdapterZuojia?.notifyDataSetChanged()
                    }
                }

                override fun error(e: String?) {
                }
            }
        )
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * The most recent profile bean. It is null until the first successful load, and the shitu
     * clicks hand it to the dialog as it is.
     */
    var userInfo: PersonInfoBean? = null

    private var isFriend = 0//是否好友 1是 0否
    /**
     * Copied from subjoinParameter on each load. Being public, it can be read by code that holds
     * this fragment.
     */
    var isCare = 0
    /**
     * Renders one profile response and rebinds every click listener, so a reload replaces the
     * handlers that captured the earlier bean. Visibility is set in both branches of each choice,
     * so a reload never leaves views from an earlier state.
     */
    private fun initViewData(info: PersonInfoBean) {
        userInfo = info
        val layout = mView
        layout.findViewById<LinearLayout>(R.id.chatroom_tip_layout).visibility = View.VISIBLE
        layout.findViewById<TextViewApp>(R.id.chatroom_name_text).text = "每日情感问答"
        layout.findViewById<LinearLayout>(R.id.chatroom_tip_layout).setOnClickListener(ChatroomTipNoOpClick)

        // On the user's own page the header actions are hidden and the own bottom bar is shown. On
        // another user's page the more icon and the other bottom bar are shown, and add-friend is
        // shown only when isFriend is 0. user_bot_layout_view is visible in both cases.
        val isSelf = getUserId(mContext) == objectId
        isShield = info.isShield
        isFriend = info.subjoinParameter.isFriend
        isCare = info.subjoinParameter.isCare
        if (isSelf) {
            layout.findViewById<LayoutHeader>(R.id.layout_header).moreImg.visibility = View.GONE
            layout.findViewById<LayoutHeader>(R.id.layout_header).bianjiImg.visibility = View.GONE

            layout.findViewById<LinearLayout>(R.id.user_bot_layout).visibility = View.GONE
            layout.findViewById<View>(R.id.user_bot_layout_view).visibility = View.VISIBLE
            layout.findViewById<LinearLayout>(R.id.user_bot_layout_mine).visibility = View.VISIBLE
        } else {
            layout.findViewById<LayoutHeader>(R.id.layout_header).moreImg.visibility = View.VISIBLE
            layout.findViewById<LayoutHeader>(R.id.layout_header).bianjiImg.visibility =
                if (isFriend == 0) View.VISIBLE else View.GONE

            layout.findViewById<LinearLayout>(R.id.user_bot_layout).visibility = View.VISIBLE
            layout.findViewById<View>(R.id.user_bot_layout_view).visibility = View.VISIBLE
            layout.findViewById<LinearLayout>(R.id.user_bot_layout_mine).visibility = View.GONE
        }
        //轮播图
        val listImg = ArrayList<KindInfoBean>()
        // Appends the head icon to the bean's own album list, in place, so the avatar becomes the
        // last banner slide after the album photos. Each URL then becomes one KindInfoBean for the
        // banner.
        info.photoAlbum.add(info.headIcon)
        info.photoAlbum.forEach {
            val bean = KindInfoBean().apply {
                url = it
            }
            listImg.add(bean)
        }
        initViewBannerData(listImg, info)
        layout.findViewById<CircleImageView>(R.id.header_icon_img)
            .setCircleImageUrl(info.headIcon)
        layout.findViewById<TextViewApp>(R.id.name_text).text = info.nickname
        layout.findViewById<TextViewApp>(R.id.id_text).text = "ID：${info.recodeCode}"
        layout.findViewById<TextViewApp>(R.id.id_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            // Copies the plain recodeCode, without the "ID：" prefix shown in the text.
            AppUtil.copy(mContext, info.recodeCode, "已复制")
        }
        layout.findViewById<TextViewApp>(R.id.sex_age_text).text = info.age.toString()
        // The selected state is true only for sex == 1, so the view's drawable state selector
        // decides how the age badge looks.
        layout.findViewById<TextViewApp>(R.id.sex_age_text).isSelected = (info.sex == 1)
        layout.findViewById<TextViewApp>(R.id.dengji_text).text = "LV.55"
        layout.findViewById<TextViewApp>(R.id.dengji_text).visibility = View.GONE
        layout.findViewById<ImageView>(R.id.vip_tip_img).visibility = View.GONE
        // The title icon is shown only when the bean exists and has a non-empty URL; otherwise the
        // view is hidden.
        if (info.titleNobilityIcoInfo != null && !info.titleNobilityIcoInfo.currentIcoUrl.isNullOrEmpty()) {
            layout.findViewById<ImageView>(R.id.juewei_tip_img_user).visibility = View.VISIBLE
            layout.findViewById<ImageView>(R.id.juewei_tip_img_user)
                .setImageURL(info.titleNobilityIcoInfo.currentIcoUrl)
        } else {
            layout.findViewById<ImageView>(R.id.juewei_tip_img_user).visibility = View.GONE
        }
        if (info.vipInfo != null && !info.vipInfo.icoUrl.isNullOrEmpty()) {
            layout.findViewById<ImageView>(R.id.huiyuan_tip_img_user).visibility = View.VISIBLE
            layout.findViewById<ImageView>(R.id.huiyuan_tip_img_user)
                .setImageURL(info.vipInfo.icoUrl)
        } else {
            layout.findViewById<ImageView>(R.id.huiyuan_tip_img_user).visibility = View.GONE
        }
        layout.findViewById<TextViewApp>(R.id.chenghao_tip_text).text = "0"

        layout.findViewById<SVGAImageView>(R.id.name_tip_img).setImageResource(R.drawable.yifudangguan)
        ModuleUtil.loadGiftAnimation(
            mContext, "", "guanfangdaichong.svga",
            layout.findViewById<SVGAImageView>(R.id.chenghao_tip_img)
        )

        // With a frame bean, its gifUrl is loaded and the frame view is shown. Without one, the
        // animation is stopped and the view is set INVISIBLE rather than GONE, so the header keeps
        // its space.
        if (info.avatarFrameInfo != null) {

            ModuleUtil.loadGiftAnimation(
                mContext, info.avatarFrameInfo.gifUrl, "",
                layout.findViewById<SVGAImageView>(R.id.header_icon_img_txk)
            )
            layout.findViewById<SVGAImageView>(R.id.header_icon_img_txk).visibility = View.VISIBLE
        } else {
            layout.findViewById<SVGAImageView>(R.id.header_icon_img_txk).stopAnimation(true)
            layout.findViewById<SVGAImageView>(R.id.header_icon_img_txk).visibility = View.INVISIBLE
        }

        layout.findViewById<LinearLayout>(R.id.jineng_shiyong_tip_layout).visibility = View.GONE

        layout.findViewById<TextViewApp>(R.id.jineng_miaoshu_tip_text).text =
            AppUtil.putStrSearch(
                mContext, "九妹", "被 九妹 使用了拳打脚踢",
                R.color.main_color, true
            )

        layout.findViewById<LinearLayout>(R.id.jineng_tip_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            // Only the owner of the profile can open this page, at index 7; clicks on other users'
            // pages do nothing.
            if (getUserId(mContext) == objectId) {
                ViewPagerActivity.newInstance(
                    mContext, 7, objectId, objectId
                )
            }
        }
        layout.findViewById<TextViewApp>(R.id.fuhaobang_text).text = "上榜 12 次"
        layout.findViewById<TextViewApp>(R.id.kuangtubang_text).text = "未上榜"
        layout.findViewById<TextViewApp>(R.id.meilibang_text).text = "未上榜"
        layout.findViewById<TextViewApp>(R.id.zuojia_num).text = "0"
        layout.findViewById<TextViewApp>(R.id.toushi_num).text = "0"
        layout.findViewById<TextViewApp>(R.id.manghe_num).text = "0"
        layout.findViewById<TextViewApp>(R.id.daoju_num).text = "0"
        layout.findViewById<TextViewApp>(R.id.dianliangtujian_num).text = "0"
        layout.findViewById<LinearLayout>(R.id.shitu_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            // The owner goes to the shitu page at index 6. Anyone else gets the pairing dialog for
            // this profile. The shitu list's item clicks follow the same rule.
            if (getUserId(mContext) == objectId) {
                ViewPagerActivity.newInstance(
                    mContext, 6, objectId, objectId
                )
            } else {
                openBaishiShoutuDialog(userInfo, objectId, 0)
            }
        }

        layout.findViewById<LinearLayout>(R.id.chenghao_list_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            ViewPagerListActivity.newInstance(
                mContext, 3,
                "Ta的称号", 0, objectId, objectId
            )
        }

        layout.findViewById<TextViewApp>(R.id.fensi_tip_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerListActivity.newInstance(
                mContext, 2,
                "Ta的粉丝", 1, objectId, objectId
            )
        }

        layout.findViewById<TextViewApp>(R.id.zuojia_tip_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            ViewPagerListActivity.newInstance(
                mContext, 21,
                "Ta的座驾", 0, objectId, objectId
            )
        }

        layout.findViewById<TextViewApp>(R.id.liwuqiang_tip_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            // The bean is posted as a sticky event before the activity starts. EventBus keeps the
            // last sticky event of a type and delivers it to later subscribers, so the gift-wall
            // screen can read it when it registers. The text and the layout below do the same
            // thing.
            val eventInfo = UserLiwuqiangFragment.UserInfoEvent()
            eventInfo.info = info
            EventBusUtil.postSticky(eventInfo)
            ViewPagerListActivity.newInstance(
                mContext, 4, "礼物墙", 0, objectId,
                objectId
            )
        }

        layout.findViewById<LinearLayout>(R.id.liwuqiang_tip_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            val eventInfo = UserLiwuqiangFragment.UserInfoEvent()
            eventInfo.info = info
            EventBusUtil.postSticky(eventInfo)
            ViewPagerListActivity.newInstance(
                mContext, 4, "礼物墙", 0, objectId,
                objectId
            )
        }

        // The listener gets the activity's root_layout_parent view, this fragment and the current
        // bean.
        layout.findViewById<LinearLayout>(R.id.songliwu_layout).setOnClickListener(
            GiftSendClickListener(mContext.findViewById(R.id.root_layout_parent), this, info)
        )

        layout.findViewById<LinearLayout>(R.id.xindong_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            XindongTabDialogFragment.newInstance(objectId)
                .show(
                    mContext.supportFragmentManager,
                    XindongTabDialogFragment::class.java.name
                )
        }
        layout.findViewById<ImageView>(R.id.message_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            ChatActivityCustom.newInstance(
                mContext, info.nickname,
                objectId.toString()
            )
        }
        // The family card is shown only when joinFamilyVo is present; otherwise the card and its
        // title are hidden. The count reads as "peopleNum/maxPeopleNum", for example 12 and 50
        // give "12/50".
        if (info.joinFamilyVo != null) {
            layout.findViewById<TextViewApp>(R.id.jiazu_tip_text).visibility = View.VISIBLE
            layout.findViewById<LinearLayout>(R.id.jiazu_layout).visibility = View.VISIBLE
            layout.findViewById<LinearLayout>(R.id.jiazu_layout).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener

                JiazuInfoMineActivity.newInstance(mContext, info.joinFamilyVo.familyId)
            }
            layout.findViewById<ImageView>(R.id.jiazu_title_img)
                .setImageURLRound(
                    info.joinFamilyVo.headIcon, AppUtil.dp2px(10f)
                )
            layout.findViewById<TextViewApp>(R.id.title_tip_text_jiazu).text =
                info.joinFamilyVo.familyName
            layout.findViewById<TextViewApp>(R.id.renshu_text_jiazu).text =
                info.joinFamilyVo.peopleNum.toString() + "/" + info.joinFamilyVo.maxPeopleNum

            layout.findViewById<TextViewApp>(R.id.xingbie_tip_text_jiazu)
                .setCompoundDrawablesWithIntrinsicBounds(R.drawable.jiazu_xingbie_nv, 0, 0, 0)
            layout.findViewById<TextViewApp>(R.id.xingbie_tip_text_jiazu).text = "女生多"
            layout.findViewById<TextViewApp>(R.id.content_tip_text_jiazu).text =
                info.joinFamilyVo.greetingText
            layout.findViewById<TextViewApp>(R.id.jinruliaotian).text =
                if (info.joinFamilyVo.isJoin != 0) {
                    "进入聊天"
                } else {
                    "申请加入"
                }
            layout.findViewById<TextViewApp>(R.id.jinruliaotian).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener

                // Any non-zero isJoin opens the family group chat with familyId as the chat id.
                // Zero sends a join request. The button text follows the same test.
                if (info.joinFamilyVo.isJoin != 0) {
                    ChatGroupActivityCustom.newInstance(
                        mContext,
                        info.joinFamilyVo?.familyName,
                        info.joinFamilyVo.familyId.toString()
                    )
                } else {
                    requestJiarujiazu(info.joinFamilyVo.familyId)
                }
            }
        } else {
            layout.findViewById<TextViewApp>(R.id.jiazu_tip_text).visibility = View.GONE
            layout.findViewById<LinearLayout>(R.id.jiazu_layout).visibility = View.GONE
        }
        // Subtracts the parsed createTime from the current time in milliseconds and shows what
        // getDaysByMs returns for that span. For example, an account created exactly three days
        // ago gives 259,200,000 ms.
        layout.findViewById<TextViewApp>(R.id.time_tip_text).text =
            "来到兔友部落" + FormatTimeUtil.getDaysByMs(
                System.currentTimeMillis() - timToLong(info.createTime)
            ) + "天"

        layout.findViewById<TextViewApp>(R.id.time_tip_text).visibility = View.VISIBLE
        layout.findViewById<TextViewApp>(R.id.xingzuo_text).text =
            "星座：${info.constellation}"
        // The text is always set, but the line is hidden when constellation is null or empty.
        layout.findViewById<TextViewApp>(R.id.xingzuo_text).visibility =
            if (!info.constellation.isNullOrEmpty()) View.VISIBLE else View.GONE
        layout.findViewById<TextViewApp>(R.id.qianming_text).visibility = View.VISIBLE
        // A null or empty signature shows the fixed fallback text in place of the prefixed
        // signature.
        layout.findViewById<TextViewApp>(R.id.qianming_text).text =
            if (info.personalSignature.isNullOrEmpty()) "还未添加签名" else "签名：${info.personalSignature}"
    }

    /**
     * Posts jiaruJiazu with the family id as a string. Unlike the other single actions it shows no
     * loading dialog; success shows the server message and the card is not refreshed.
     */
    private fun requestJiarujiazu(familyId: Int) {

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().jiaruJiazu(
                BaseRequestBody.JiazuInfo().apply {
                    this.familyId = familyId.toString()
                }
            ),
            mContext, this,
            object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@UserInfoFragment,
                        null,
                        1
                    )

                    mContext.showToastCenterText(t.msg)
                }

                override fun error(e: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@UserInfoFragment,
                        e,
                        null,
                        1
                    )
                }
            }
        )
    }

    /**
     * Does nothing until the root is built. Otherwise it copies the entries into mListBanner, sets
     * the indicator's bottom margin to 24dp and hands the list, the banner size and the profile
     * bean to initViewTop.
     */
    private fun initViewBannerData(list: List<KindInfoBean>, userInfo: PersonInfoBean) {
        if (!isInitRoot()) return

        mListBanner.clear()
        mListBanner.addAll(list)
        viewSetLayoutParamsMarginFrame(
            mView.findViewById<LayoutBanner>(R.id.layout_banner).pointLayout,
            0,
            0,
            0,
            AppUtil.dp2px(24f)
        )
        mView.findViewById<LayoutBanner>(R.id.layout_banner).initViewTop(
            mContext,
            mListBanner,
            widthBanner,
            heightBanner,
            object : LayoutBanner.BannerClickListener {
                override fun bannerClick(info: KindInfoBean, position: Int, view: View) {
                    //首尾两项为循环占位，预览时跳过
                    val viewList = ArrayList<Any>()
                    // With more than one entry, the first and last indices are left out of the
                    // preview list. With a single entry, that entry is kept.
                    mListBanner.forEachIndexed { index, bean ->
                        if (mListBanner.size <= 1 || (index != 0 && index != mListBanner.size - 1)) {
                            viewList.add(
                                getImageInfo(mContext, bean.url, view)
                            )
                        }
                    }
                    // Maps the clicked index to a preview index. Example: with five entries, the
                    // preview holds indices 1 to 3; a click on 0 maps to 2, a click on 4 maps to
                    // 0, and a click on 2 maps to 1. With one entry, 0 maps to 0.
                    val realPosition = if (position == 0) {
                        viewList.size - 1
                    } else if (position == mListBanner.size - 1) {
                        0
                    } else {
                        position - 1
                    }
                    LogUtil.show("=====点击position:$position=====实际position:$realPosition", "position")
                    startPreviewImageActivity(mContext, viewList, realPosition)
                }
            },
            true,
            0,
            true,
            false,
            true,
            false,
            false,
            false,
            true,
            false,
            userInfo
        )
    }

    //师徒
    private val mListShitu = ArrayList<PersonInfoBean>()
    private var mAdapterShitu: BaseRecyclerAdapter<PersonInfoBean>? = null
    /**
     * A horizontal strip whose items show only head icons. Every item click does the same thing as
     * shitu_layout, whatever the position.
     */
    private fun initMainShituRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {

        val adapter: BaseRecyclerAdapter<PersonInfoBean> =
            object : BaseRecyclerAdapter<PersonInfoBean>(
                R.layout.mine_item_shitu_tip_list,
                list
            ) {
                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    val info = list[position]
                    holder.itemView.findViewById<ImageView>(R.id.header_icon_img)
                        ?.setCircleImageUrl(info.headIcon)
                }
            }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, mHolder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return

                if (getUserId(mContext) == objectId) {
                    ViewPagerActivity.newInstance(
                        mContext, 6, objectId, objectId
                    )
                } else {
                    openBaishiShoutuDialog(userInfo, objectId, 0)
                }
            }
        })
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // The decoration is added only when none is present, so building the adapter again does
        // not stack offsets. Every item except adapter position 0 gets an 8dp left gap.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    if (parent.getChildAdapterPosition(view) != 0) {
                        outRect.left = AppUtil.dp2px(8f)
                    }
                }
            })
        }
        // Change animations take zero time, so refreshed items are redrawn without a cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Nested scrolling is turned off so the page's NestedScrollView handles vertical scrolling.
     * With clipToPadding false, items can scroll through the 6dp side padding instead of being cut
     * at it.
     */
    private fun initMainFensiRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {

        recyclerView.clipToPadding = false
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setPadding(AppUtil.dp2px(6f), 0, AppUtil.dp2px(6f), 0)

        val adapter: BaseRecyclerAdapter<PersonInfoBean> =
            object : BaseRecyclerAdapter<PersonInfoBean>(
                R.layout.mine_item_user_fensi_list,
                list
            ) {
                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    val info = list[position]
                    holder.itemView.findViewById<ImageView>(R.id.header_icon_img)
                        ?.setCircleImageUrl(info.headIcon)
                }
            }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, mHolder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                // The clicked fan's bean is read from the shared list at click time and its userId
                // opens that user's profile activity.
                val bean = list[position]

                UserInfoActivity.newInstance(mContext, bean.userId)
            }
        })
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Uses the same padding and scroll setup as the fans strip and shows each ride's gifUrl; item
     * clicks take no action.
     */
    private fun initMainZuojiaRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<GiftListInfoBean.GiftListBean>
    ): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {

        recyclerView.clipToPadding = false
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setPadding(AppUtil.dp2px(6f), 0, AppUtil.dp2px(6f), 0)

        val adapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> =
            object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(
                R.layout.mine_item_user_zuojia_list,
                list
            ) {
                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    val info = list[position]
                    holder.itemView.findViewById<ImageView>(R.id.header_icon_img)
                        ?.setImageURL(info.gifUrl)
                }
            }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, mHolder: RecyclerView.ViewHolder) {
            }
        })
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Pads all four sides by 8dp and shows each gift's gifUrl in a horizontal list that is not
     * reversed; item clicks take no action.
     */
    private fun initMainLiwuRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<GiftListInfoBean.GiftListBean>
    ): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {

        recyclerView.clipToPadding = false
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setPadding(
            AppUtil.dp2px(8f), AppUtil.dp2px(8f),
            AppUtil.dp2px(8f), AppUtil.dp2px(8f)
        )

        val adapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> =
            object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(
                R.layout.mine_item_user_liwu_list,
                list
            ) {
                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    val info = list[position]
                    holder.itemView.findViewById<ImageView>(R.id.header_icon_img)
                        ?.setImageURL(info.gifUrl)
                }
            }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, mHolder: RecyclerView.ViewHolder) {
            }
        })
        val linearLayoutManager = LinearLayoutManager(
            mContext,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        recyclerView.layoutManager = linearLayoutManager
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.adapter = adapter
        return adapter
    }
}
