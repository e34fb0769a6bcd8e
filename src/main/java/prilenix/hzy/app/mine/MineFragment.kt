/*
 * Shows the current user's own profile page: avatar and frame, VIP and rank badges, balances, a
 * horizontal photo strip and many entry points that open other activities. Data arrives through
 * requestData, which starts four independent requests. The userInfoMine response drives
 * initViewData, which fills the views, stores the profile and updates MainActivity. The other
 * three responses set a skill text, a stored family id with the jiazu click target, and a stored
 * chat room id that the paidui button reads later. requestData runs from initData,
 * pull-to-refresh, becoming visible, later resumes and three event-bus events, and each of these
 * paths except initData first checks that the root layout exists.
 */
package prilenix.hzy.app.mine

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.opensource.svgaplayer.SVGAImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.PublishSuccessEvent
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.setUserInfo
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.getChatRoomId
import hzy.app.networklibrary.util.setChatRoomId
import hzy.app.networklibrary.util.setFamilyId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import prilenix.hzy.app.R
import prilenix.hzy.app.MainActivity
import prilenix.hzy.app.chatroom.ChatRoomActivity
import prilenix.hzy.app.chatroom.CreateChatRoomActivity
import prilenix.hzy.app.common.ViewPagerActivity
import prilenix.hzy.app.common.ViewPagerListActivity
import prilenix.hzy.app.login.LoginUtil
import prilenix.hzy.app.main.VipInfoActivity
import prilenix.hzy.app.util.ModuleUtil

class MineFragment : BaseFragment() {


    companion object {
        /**
         * Builds the fragment with entryType stored in its argument bundle, so the value is kept
         * when the framework recreates the fragment; the default is 0.
         */
        fun newInstance(entryType: Int = 0): MineFragment {
            val fragment = MineFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Returns root_layout to the base class as the empty layout; the lookup goes through mView, so
     * it only works once the view has been created.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * Read back from the arguments in onCreate; stays 0 when no arguments were set, for example
     * when the fragment was constructed directly instead of through newInstance.
     */
    private var entryType = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // mView is returned after the base call and initRootLayout, so the base class must have
        // set it by this point.
        super.onCreateView(inflater, container, savedInstanceState)

        initRootLayout()
        return mView
    }

    /**
     * Does nothing before the view exists. On a visible moment while the root is not yet built, it
     * only builds the root. Later visible moments refresh all data.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {

            if (!isInitRoot()) {
                initRootLayout()
                // Returns right after building the root, so this path does not call requestData
                // itself.
                return
            }
            requestData()
        }
    }

    /**
     * The three event handlers below share one rule: they refresh the whole page on the main
     * thread, but only once the root layout is built, because requestData and its callbacks look
     * up views through mView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PaySuccessEvent) {
        if (!isInitRoot()) {
            return
        }
        requestData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PublishSuccessEvent) {
        if (!isInitRoot()) {
            return
        }
        requestData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        if (!isInitRoot()) {
            return
        }
        requestData()
    }

    /**
     * Last profile received from userInfoMine, set in initViewData; null until the first
     * successful response.
     */
    private var userInfo: PersonInfoBean? = null

    /**
     * Asks the server for the family id, stores it with setFamilyId and binds the jiazu button. A
     * null id, a zero id and any error all store 0. Each call replaces the button's previous
     * listener, and every branch opens the same ViewPagerListActivity page. The listener is
     * attached only from these callbacks.
     */
    private fun requestJiazuFamilyId() {


        BaseRequestUtil.requestApiInt(
            BaseRequestUtil.httpApi.getFamilyIdCreate(),
            mContext,
            this,
            object : HttpObserver<Int>(mContext) {

                override fun next(t: BaseResponse<Int>) {

                    val familyId = t.data

                    // Example: data null or 0 both land here and store 0; data 57 goes to the else
                    // branch and stores 57.
                    if (familyId == null || familyId == 0) {
                        setFamilyId(mContext, 0)
                        mView.findViewById<TextViewApp>(R.id.jiazu)
                            .setOnClickListener {
                                if (AppUtil.isFastClick()) {
                                    return@setOnClickListener
                                }
                                ViewPagerListActivity.newInstance(
                                    mContext,
                                    10,
                                    "家族",
                                    0, 0, 0
                                )
                            }
                    } else {
                        setFamilyId(mContext, familyId)
                        mView.findViewById<TextViewApp>(R.id.jiazu)
                            .setOnClickListener {
                                if (AppUtil.isFastClick()) {
                                    return@setOnClickListener
                                }

                                ViewPagerListActivity.newInstance(
                                    mContext,
                                    10,
                                    "家族",
                                    0, 0, 0
                                )
                            }
                    }

                }

                // A failed request resets the stored id to 0 rather than keeping an older value.
                override fun error(errorInfo: String) {
                    setFamilyId(mContext, 0)
                    mView.findViewById<TextViewApp>(R.id.jiazu)
                        .setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            ViewPagerListActivity.newInstance(
                                mContext,
                                10,
                                "家族",
                                0, 0, 0
                            )
                        }
                }
            }
        )

    }

    /**
     * Stores the id from roomInfoLast with setChatRoomId. A missing body, a missing chatRoomId and
     * a failed request all store 0. The paidui button reads this stored value at click time.
     */
    private fun requestChatRoomId() {

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.roomInfoLast(),
            mContext,
            this,
            object : HttpObserver<DataInfoBean>(mContext) {

                override fun next(t: BaseResponse<DataInfoBean>) {


                    setChatRoomId(mContext, t.data?.chatRoomId ?: 0)


                }

                override fun error(errorInfo: String) {
                    setChatRoomId(mContext, 0)
                }
            }
        )

    }

    /**
     * Fills jineng_tip_text from jinengInfoMine. A null or empty string and any error both show
     * the fixed fallback text, so a failed refresh replaces any earlier value with the fallback.
     */
    private fun requestJinengInfoMine() {

        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.jinengInfoMine(),
            mContext,
            this,
            object : HttpObserver<String>(mContext) {

                @SuppressLint("SetTextI18n")
                override fun next(t: BaseResponse<String>) {

                    val skillText = t.data


                    if (skillText.isNullOrEmpty()) {
                        mView.findViewById<TextViewApp>(R.id.jineng_tip_text).text = "暂无技能"
                    } else {
                        mView.findViewById<TextViewApp>(R.id.jineng_tip_text).text =
                            skillText
                    }


                }

                @SuppressLint("SetTextI18n")
                override fun error(errorInfo: String) {
                    mView.findViewById<TextViewApp>(R.id.jineng_tip_text).text = "暂无技能"
                }
            }
        )

    }


    /**
     * Wires the views once: the status-bar spacer, the refresh layout, the photo adapter and the
     * click targets. Every click handler here returns without doing anything when
     * AppUtil.isFastClick() is true.
     */
    override fun initView(mView: View) {
        // Applies the status bar height as a margin on view_temp_mine, with the other three margin
        // values set to 0.
        viewSetLayoutParamsMarginLinear(
            mView.findViewById(R.id.view_temp_mine),
            0,
            AppUtil.getStatusHeight(mContext),
            0,
            0
        )
        ViewUtil.initSrlNestScroll(
            mView.findViewById(R.id.srl),
            mView.findViewById(R.id.nest_scroll_view),
            true,
            false
        )

        // mAdapter is created here around mList itself, so later refills of mList only need
        // notifyDataSetChanged.
        mAdapter = initMainRecyclerAdapter(
            mView.findViewById(R.id.recycler_view_xiangce),
            mList
        )

        // Pull-to-refresh reruns the full requestData, which hands this same refresh layout to the
        // common success and error handlers.
        mView.findViewById<SmartRefreshLayout>(R.id.srl)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    requestData()
                }

            })
        // The profile header, the signature and the album row all open UserInfoActivity for the
        // current user id.
        mView.findViewById<LinearLayout>(R.id.user_info_layout)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                UserInfoActivity.newInstance(mContext, getUserId(mContext))
            }
        mView.findViewById<TextViewApp>(R.id.sign_text)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                UserInfoActivity.newInstance(mContext, getUserId(mContext))
            }
        mView.findViewById<LinearLayout>(R.id.wodexiangce_layout)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                UserInfoActivity.newInstance(mContext, getUserId(mContext))
            }

        mView.findViewById<ImageView>(R.id.setting_img)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                SettingActivity.newInstance(mContext)

            }

        mView.findViewById<LinearLayout>(R.id.vip_info_layout)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                VipInfoActivity.newInstance(mContext)
            }


        // The balance tiles open ZhanghuActivity: jintiao passes 1, jinbi passes 2, and zuanshi
        // and yuechongzhi use the call without a second argument.
        mView.findViewById<FrameLayout>(R.id.jintiao_text_layout)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                ZhanghuActivity.newInstance(mContext, 1)
            }


        mView.findViewById<FrameLayout>(R.id.jinbi_text_layout)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                ZhanghuActivity.newInstance(mContext, 2)
            }
        mView.findViewById<FrameLayout>(R.id.zuanshi_text_layout)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                ZhanghuActivity.newInstance(mContext)
            }
        mView.findViewById<TextViewApp>(R.id.yuechongzhi)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                ZhanghuActivity.newInstance(mContext)
            }
        // fensibang, chenghao and cp_text open ViewPagerListActivity with their own page number
        // and title, passing 0 and then the current user id twice.
        mView.findViewById<TextViewApp>(R.id.fensibang)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                ViewPagerListActivity.newInstance(
                    mContext,
                    2,
                    "粉丝榜",
                    0,
                    getUserId(mContext),
                    getUserId(mContext)
                )
            }
        mView.findViewById<TextViewApp>(R.id.shitu)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                ViewPagerActivity.newInstance(
                    mContext,
                    6,
                    getUserId(mContext),
                    getUserId(mContext)
                )

            }
        mView.findViewById<TextViewApp>(R.id.shangcheng)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                ViewPagerActivity.newInstance(mContext, 8)

            }
        mView.findViewById<TextViewApp>(R.id.chenghao)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                ViewPagerListActivity.newInstance(
                    mContext,
                    3,
                    "我的称号",
                    0,
                    getUserId(mContext),
                    getUserId(mContext)
                )
            }
        mView.findViewById<TextViewApp>(R.id.beibao)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                ViewPagerListActivity.newInstance(
                    mContext,
                    13,
                    "背包",
                    0
                )
            }
        mView.findViewById<TextViewApp>(R.id.cp_text)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                ViewPagerListActivity.newInstance(
                    mContext,
                    8,
                    "cp",
                    0,
                    getUserId(mContext),
                    getUserId(mContext)
                )

            }

        // Decides at click time from the stored chat room id. A nonzero id, for example 12, opens
        // ChatRoomActivity for room 12. A stored 0, which requestChatRoomId also writes on
        // failure, opens CreateChatRoomActivity instead.
        mView.findViewById<TextViewApp>(R.id.paidui)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                if (mContext.getChatRoomId() != 0) {
                    ChatRoomActivity.newInstance(mContext, mContext.getChatRoomId())
                } else {
                    CreateChatRoomActivity.newInstance(mContext)
                }

            }
        // jineng and wodejineng_layout open the same ViewPagerActivity page, 7, for the current
        // user.
        mView.findViewById<TextViewApp>(R.id.jineng)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                ViewPagerActivity.newInstance(
                    mContext,
                    7,
                    getUserId(mContext),
                    getUserId(mContext)
                )
            }
        mView.findViewById<LinearLayout>(R.id.wodejineng_layout)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                ViewPagerActivity.newInstance(
                    mContext,
                    7,
                    getUserId(mContext),
                    getUserId(mContext)
                )
            }
        mView.findViewById<LinearLayout>(R.id.wodejuewei_layout)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                ViewPagerActivity.newInstance(
                    mContext,
                    10,
                    getUserId(mContext),
                    getUserId(mContext)
                )
            }
        mView.findViewById<TextViewApp>(R.id.yaoqinghaoyou)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                ViewPagerActivity.newInstance(mContext, 11)
            }
        mView.findViewById<TextViewApp>(R.id.bangzhu_fankui)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                ViewPagerListActivity.newInstance(
                    mContext,
                    18,
                    "帮助与反馈"
                )
            }

    }

    /**
     * Initial load, using the same requestData as refresh, resume and the events.
     */
    override fun initData() {
        requestData()
    }

    /**
     * Refreshes on every resume except the first one that gets past isInitRoot, which only clears
     * isFirstResume. Resumes before the root exists return early and leave the flag true.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }

        if (!isFirstResume) {

            requestData()

        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Stays true until onResume has passed the isInitRoot check once.
     */
    private var isFirstResume = true

    /**
     * Starts four requests without waiting for one another, so their responses can arrive in any
     * order. Only the userInfoMine callbacks call the shared success and error handlers with the
     * refresh layout.
     */
    private fun requestData() {

        requestJinengInfoMine()
        requestJiazuFamilyId()
        requestChatRoomId()

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.userInfoMine(),
            mContext,
            this,
            object : HttpObserver<PersonInfoBean>(mContext) {

                override fun next(t: BaseResponse<PersonInfoBean>) {

                    // The shared handler runs before the null check, so it is reached even when
                    // the body has no data; a null body leaves every view as it was.
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@MineFragment,
                        mView.findViewById<SmartRefreshLayout>(R.id.srl),
                        1
                    )
                    val info = t.data
                    if (info != null) {
                        initViewData(info)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@MineFragment,
                        errorInfo,
                        mView.findViewById<SmartRefreshLayout>(R.id.srl),
                        1
                    )

                }
            }
        )

    }

    /**
     * Applies one profile to the page. Besides filling the views, it stores the bean in userInfo,
     * persists it with setUserInfo, signs in through LoginUtil.loginIMTencent and, when hosted by
     * MainActivity, sets the tab image and starts the WebSocket service. All of this repeats on
     * every successful refresh.
     */
    private fun initViewData(info: PersonInfoBean) {

        userInfo = info
        setUserInfo(mContext, info)
        LoginUtil.loginIMTencent(mContext, info)

        (mContext as? MainActivity)?.apply {
            // The as? cast makes this block a no-op when the fragment's context is any other
            // activity.
            setTabMineImg()

            startWebSocketService()
        }

        mView.findViewById<CircleImageView>(R.id.header_icon_img_mine)
            .setCircleImageUrl(
                info.headIcon
            )

        // With a frame, its animation is loaded from gifUrl into the SVGA view and the view is
        // shown. Without one, the animation is stopped and the view is made INVISIBLE, which,
        // unlike GONE, keeps its space in the layout.
        if (info.avatarFrameInfo != null) {
            ModuleUtil.loadGiftAnimation(
                mContext,
                info.avatarFrameInfo.gifUrl,
                "",
                mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_mine)
            )


            mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_mine)
                .visibility = View.VISIBLE
        } else {
            mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_mine)
                .stopAnimation(true)

            mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_mine)
                .visibility = View.INVISIBLE

        }
        // With vipInfo, the activation prompts are hidden, the text shows the expiry time plus a
        // suffix, and vipType picks the image. Without it, the default image, fixed title and both
        // prompts return. The else branch resets everything the VIP branch changes, because the
        // same views are reused across refreshes.
        if (info.vipInfo != null) {

            mView.findViewById<TextViewApp>(R.id.vip_kaitong_tip_text)
                .visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.vip_kaitong_text)
                .visibility =
                View.GONE
            // vipType 1 maps to ziliao_vip_baiyin, 2 to ziliao_vip_huangjin, and every other
            // value, such as 0 or 3, to ziliao_vip_heika.
            mView.findViewById<TextViewApp>(R.id.vip_tip_text)
                .text = "${info.vipInfo.expireTime}到期"
            // vip_baiyin vip_heika vip_huangjin
            if (info.vipInfo.vipType == 1) {
                mView.findViewById<ImageView>(R.id.vip_tip_img)
                    .setImageResource(R.drawable.ziliao_vip_baiyin)
            } else if (info.vipInfo.vipType == 2) {
                mView.findViewById<ImageView>(R.id.vip_tip_img)
                    .setImageResource(R.drawable.ziliao_vip_huangjin)
            } else {
                mView.findViewById<ImageView>(R.id.vip_tip_img)
                    .setImageResource(R.drawable.ziliao_vip_heika)
            }
        } else {
            mView.findViewById<ImageView>(R.id.vip_tip_img)
                .setImageResource(R.drawable.ziliao_vip)
            mView.findViewById<TextViewApp>(R.id.vip_tip_text)
                .text = "会员中心"
            mView.findViewById<TextViewApp>(R.id.vip_kaitong_tip_text)
                .visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.vip_kaitong_text)
                .visibility =
                View.VISIBLE

        }

        // juewei_tip_text is made visible before the branch, and both branches then set its text.
        // The icon is hidden only when titleNobilityIcoInfo is null.
        mView.findViewById<TextViewApp>(R.id.juewei_tip_text)
            .visibility = View.VISIBLE
        if (info.titleNobilityIcoInfo != null) {
            mView.findViewById<ImageView>(R.id.juewei_tip_img)
                .visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.juewei_tip_img)
                .setImageURL(info.titleNobilityIcoInfo.currentIcoUrl)

            mView.findViewById<TextViewApp>(R.id.juewei_tip_text)
                .text = info.titleNobilityIcoInfo.currentName

        } else {
            mView.findViewById<ImageView>(R.id.juewei_tip_img)
                .visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.juewei_tip_text)
                .text = "暂无爵位"

        }

        // sex_age_text shows only the age, and its selected state is true only for sex == 1, so 0,
        // 2 or any other value gives the unselected style. The signature falls back to fixed text
        // when it is null or empty.
        mView.findViewById<TextViewApp>(R.id.name_text_mine).text = info.nickname
        mView.findViewById<TextViewApp>(R.id.id_text_mine).text = "ID：${info.recodeCode}"
        mView.findViewById<TextViewApp>(R.id.sex_age_text).text = "${info.age}"
        mView.findViewById<TextViewApp>(R.id.sex_age_text)
            .isSelected = info.sex == 1
        mView.findViewById<TextViewApp>(R.id.sign_text)
            .text = if (info.personalSignature.isNullOrEmpty()) "还未填写个性签名" else info.personalSignature

        // Each balance goes through AppUtil.formatPrice before display.
        mView.findViewById<TextViewApp>(R.id.zuanshi_text).text =
            AppUtil.formatPrice(info.masonryBalance)

        mView.findViewById<TextViewApp>(R.id.jintiao_text).text =
            AppUtil.formatPrice(info.goldBarBalance)

        mView.findViewById<TextViewApp>(R.id.jinbi_text).text =
            AppUtil.formatPrice(info.goldBalance)


        // Rebuilds the album list in place: each photoAlbum entry becomes a new DataInfoBean whose
        // headIcon holds the URL that the adapter loads. mList is the instance the adapter was
        // built with, so it is cleared and refilled rather than replaced, and the adapter is
        // notified afterwards.
        mList.clear()
        info.photoAlbum.forEach {
            val bean = DataInfoBean()
            bean.headIcon = it
            mList.add(bean)
        }
        mAdapter?.notifyDataSetChanged()
        // The strip hides when the album is empty: 3 photos give 3 items and a visible list, while
        // 0 photos give a GONE list.
        mView.findViewById<RecyclerView>(R.id.recycler_view_xiangce).isVisible =
            !mList.isNullOrEmpty()

    }

    /**
     * Stays null until initView assigns it, which is why the notify call uses ?.
     */
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    /**
     * Backing list for the album adapter, which reads it by position.
     */
    private val mList = ArrayList<DataInfoBean>()

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // With nested scrolling off, clipToPadding false and 8 dp padding on left, right and
        // bottom, items scroll through the padding area instead of being cut at its edge.
        recyclerView.isNestedScrollingEnabled = false
        val margin = AppUtil.dp2px(8f)
        recyclerView.clipToPadding = false
        recyclerView.setPadding(margin, 0, margin, margin)
        // Corner radius in pixels for each photo, converted once and captured by the adapter.
        val radius = AppUtil.dp2px(6f)

        val adapter =
            object : BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_xiangce_list, list) {
                override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
                    return MainViewHolder(itemView)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        // Reads from the list passed in, which is mList, so a position matches
                        // what initViewData last filled.
                        val bean = list[position]
                        holder.itemView.findViewById<ImageView>(R.id.photo_mine)
                            .setImageURLRound(
                                bean.headIcon,
                                radius
                            )

                    }
                }
            }


        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }

            }

        })

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // Change animations get zero duration, so changed items redraw at once.
        recyclerView.itemAnimator?.apply {
            changeDuration = 0
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }


    /**
     * Layout resource id handed to the base class for this fragment.
     */
    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_mine
    }


}
