/*
 * Shows a dialog page where the user picks an item and uses a skill on another user (objectId),
 * comparing both sides' skill grades. initData builds the three-page item pager, then loads both
 * users' profiles and skill records for skill type 1. RefreshCurrentJinengEvent reloads only the
 * skill records, and only when the selected item's skill type differs from the last one loaded.
 * Tapping the send area turns the selected item into a chat message to the target. On success it
 * posts chat and payment events and closes the parent XindongTabDialogFragment.
 */
package prilenix.hzy.app.mine

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson

import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.JinengInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getBanlanceJinbi
import hzy.app.networklibrary.util.getBanlanceZuanshi
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import prilenix.hzy.app.R
import prilenix.hzy.app.common.Star

/**
 * Must be hosted as a child of XindongTabDialogFragment for the close button and the post-send
 * dismissal to work, since both look up parentFragment by that type.
 */
class XindongTabFragment : BaseFragment() {

    /**
     * Filled from arguments in onCreate; the shown code reads only objectId afterwards.
     */
    private var entryType = 0
    private var categoryId = 0

    //被打被亲吻人
    private var objectId = 0

    //是否是搜索列表进入
    private var isSearch = false

    /**
     * Marker event with no fields; posting it makes this fragment re-check which skill type the
     * selected item uses.
     */
    class RefreshCurrentJinengEvent
    /**
     * Skipped until the root layout is built, because getSelectDaoju reads the pager and mList,
     * which exist only after initViewpager. Passing false means a repeat of the same skill type
     * sends no request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshCurrentJinengEvent) {
        if (!isInitRoot()) return
        getSelectDaoju()?.apply {
            requestUserInfo(skillType, false)
        }
    }

    /**
     * Argument keys here must match those written in newInstance; absent keys leave the defaults 0
     * and false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also { b ->
            entryType = b.getInt("entryType")
            categoryId = b.getInt("categoryId")
            objectId = b.getInt("objectId")
            isSearch = b.getBoolean("isSearch")
        }
    }

    /**
     * Builds the root only if the page is already visible; otherwise the visibility callbacks
     * below build it later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return getMView()
    }

    /**
     * Needed for pager-hosted use, where visibility arrives through this hint. The isInitRoot
     * guard keeps a second visibility change from rebuilding the root.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    /**
     * Same lazy build as setUserVisibleHint, for when the fragment is shown or hidden with a
     * transaction rather than paged.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) return
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun initView(mView: View) {
        // The isFastClick guard drops rapid repeat taps. A plain dismiss is done only when the
        // parent is the dialog fragment.
        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            parentFragment?.apply {
                if (this is XindongTabDialogFragment) {
                    dismiss()
                }
            }
        }

        // Sends nothing without a selected item and shows a prompt instead. Skill type 1 sends one
        // bracketed label as message text, and any other type sends the other.
        mView.findViewById<LinearLayout>(R.id.xindong_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            getSelectDaoju()?.also {
                requestSendJinengShiyong(objectId, if (it.skillType == 1) "[拳打脚踢]" else "[口吻生花]", it)
            } ?: getMContext().showToast("请选择使用的技能")
        }
    }

    /**
     * Builds a chat message whose content field holds a JSON-serialized ChatInfoExtBean (inner
     * msgType 2) carrying the text and skill record. The outer message goes to userId with msgType
     * "5".
     */
    private fun requestSendJinengShiyong(userId: Int, content: String, info: KindInfoBean) {
        getMContext().showDialogLoading(true)
        val body = BaseRequestBody.DeleteChatInfo()
        body.receiveUserId = userId.toString()
        body.msgType = 5.toString()
        val bean = ChatInfoExtBean()
        bean.msgType = 2
        bean.content = content

        // Uses the user's last successfully loaded skill record when it is of this skill type.
        // Otherwise (not loaded yet, or failed) only the skill type is sent.
        jinengInfoMine?.takeIf { it.skillType == info.skillType }?.also {
            bean.jinengInfo = it
        } ?: apply {
            bean.jinengInfo = JinengInfoBean().also {
                it.skillType = info.skillType
            }
        }

        // Gson serializes the whole bean, so jinengInfo is sent as a nested object inside the
        // content string.
        body.content = Gson().toJson(bean)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.sendChatContent(body), getMContext(), this, object : HttpObserver<ChatInfoBean>(getMContext()) {
            override fun next(t: BaseResponse<ChatInfoBean>) {
                // Ends the loading dialog shown at the top of this method, using the same shared
                // handler as every other request here.
                BaseRequestUtil.nextInfoCommon(getMContext(), this@XindongTabFragment, null, 1)
                getMContext().showToastCenterText(t.msg)
                // A MessageEvent goes out only when the server returns the created chat record.
                // PaySuccessEvent is posted either way, letting other screens react to a completed
                // use.
                t.data?.also {
                    val event = MessageEvent()
                    event.chatInfo = it
                    EventBusUtil.post(event)
                }
                EventBusUtil.post(PaySuccessEvent())
                // Closes the whole dialog after a successful send, so the user can't resend from
                // the same sheet.
                parentFragment?.also {
                    if (it is XindongTabDialogFragment) {
                        it.dismiss()
                    }
                }
            }

            // On failure the dialog stays open and the user can retry.
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(getMContext(), this@XindongTabFragment, errorInfo, null, 1)
            }
        })
    }

    /**
     * Tells the base class which view to use for empty or error states; valid only after the view
     * exists.
     */
    override fun getEmptyLayout(): View {
        return getMView()!!.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_xindong_tab
    }

    /**
     * The pager must exist before any request completes, because the refresh event and sending
     * both read it through getSelectDaoju.
     */
    override fun initData() {
        initViewpager()
        requestUserInfo(1, true)
    }

    private var isFirstResume = true
    /**
     * Last skill type requested. It starts at 0, so the first event with type 1 after initData
     * still matches and is skipped.
     */
    private var mSkillType = 0
    /**
     * With isRequestUserInfo true, it fires four requests: target profile, target skill, own
     * profile, own skill. With false, it fires only the two skill requests, and returns early when
     * skillType equals mSkillType. Example: after initData (type 1), an event with type 2 reloads
     * both skill records, and a later event with type 2 does nothing.
     */
    private fun requestUserInfo(skillType: Int, isRequestUserInfo: Boolean) {
        if (!isRequestUserInfo) {
            if (skillType == mSkillType) {
                return
            }
        }
        // Set before the requests return, so a failed load still counts as done and the same type
        // won't be requested again by events.
        mSkillType = skillType
        requestUserInfoTarget(skillType, isRequestUserInfo)

        if (isRequestUserInfo) {
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfo(getUserId(getMContext())), getMContext(), this, object : HttpObserver<PersonInfoBean>(getMContext()) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@XindongTabFragment, null, 1)
                    t.data?.also { initViewData(it) }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(getMContext(), this@XindongTabFragment, errorInfo, null, 1)
                }
            })
        }

        // Own skill record for the chosen type; the requesting user id comes from getUserId.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.jinengInfo(skillType, getUserId(getMContext())), getMContext(), this, object : HttpObserver<JinengInfoBean>(getMContext()) {
            override fun next(t: BaseResponse<JinengInfoBean>) {
                BaseRequestUtil.nextInfoCommon(getMContext(), this@XindongTabFragment, null, 1)
                t.data?.also {
                    // Kept for requestSendJinengShiyong, which attaches it only when its skillType
                    // matches the item being used.
                    jinengInfoMine = it
                    initViewDataJineng(it)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(getMContext(), this@XindongTabFragment, errorInfo, null, 1)
            }
        })
    }

    /**
     * Same pattern as requestUserInfo but for objectId. The target's record feeds only the display
     * and is not stored.
     */
    private fun requestUserInfoTarget(skillType: Int, isRequestUserInfo: Boolean) {

        if (isRequestUserInfo) {
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfo(objectId), getMContext(), this, object : HttpObserver<PersonInfoBean>(getMContext()) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@XindongTabFragment, null, 1)
                    t.data?.also { initViewDataTarget(it) }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(getMContext(), this@XindongTabFragment, errorInfo, null, 1)
                }
            })
        }

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.jinengInfo(skillType, objectId), getMContext(), this, object : HttpObserver<JinengInfoBean>(getMContext()) {
            override fun next(t: BaseResponse<JinengInfoBean>) {
                BaseRequestUtil.nextInfoCommon(getMContext(), this@XindongTabFragment, null, 1)
                t.data?.also { initViewDataTargetJineng(it) }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(getMContext(), this@XindongTabFragment, errorInfo, null, 1)
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun initViewData(info: PersonInfoBean) {
        // Own avatar only; name and other profile fields are not shown here.
        getMView()!!.findViewById<CircleImageView>(R.id.header_icon_img_wofang).setCircleImageUrl(info.headIcon)
    }

    @SuppressLint("SetTextI18n")
    private fun initViewDataJineng(info: JinengInfoBean) {
        getMView()!!.apply {
            findViewById<Star>(R.id.wofang_star).apply {
                // Display only; the user can't drag the stars.
                setAllowTouch(false)
                info.currentSkillGradeInfo!!.gradeSize.also { mark ->
                    if (mark <= 0) {
                        findViewById<Star>(R.id.wofang_star).setBackDrawRes(R.drawable.jineng1_zihuangguan_2, R.drawable.jineng1_zihuangguan)
                        findViewById<Star>(R.id.wofang_star).setMark(0f)
                    } else {
                        var wofangMark = mark % 5
                        if (wofangMark == 0) {
                            wofangMark = 5
                        }
                        when {
                            info.currentSkillGradeInfo!!.gradeSize > 25 -> {
                                findViewById<Star>(R.id.wofang_star).setBackDrawRes(R.drawable.jineng6_antianshi_2, R.drawable.jineng6_antianshi)
                            }
                            info.currentSkillGradeInfo!!.gradeSize > 20 -> {
                                findViewById<Star>(R.id.wofang_star).setBackDrawRes(R.drawable.jineng5_baitianshi_2, R.drawable.jineng5_baitianshi)
                            }
                            info.currentSkillGradeInfo!!.gradeSize > 15 -> {
                                findViewById<Star>(R.id.wofang_star).setBackDrawRes(R.drawable.jineng4_dunpai_2, R.drawable.jineng4_dunpai)
                            }
                            info.currentSkillGradeInfo!!.gradeSize > 10 -> {
                                findViewById<Star>(R.id.wofang_star).setBackDrawRes(R.drawable.jineng3_anhuangguan_2, R.drawable.jineng3_anhuangguan)
                            }
                            info.currentSkillGradeInfo!!.gradeSize > 5 -> {
                                findViewById<Star>(R.id.wofang_star).setBackDrawRes(R.drawable.jineng2_huanghuangguan_2, R.drawable.jineng2_huanghuangguan)
                            }
                            else -> {
                                findViewById<Star>(R.id.wofang_star).setBackDrawRes(R.drawable.jineng1_zihuangguan_2, R.drawable.jineng1_zihuangguan)
                            }
                        }

                        // The min with 5 keeps the star count within the five-star strip.
                        findViewById<Star>(R.id.wofang_star).setMark(Math.min(5f, wofangMark.toFloat()))
                    }
                }
            }
            // Fixed labels that don't depend on info or the grade.
            findViewById<TextViewApp>(R.id.jichumingzhong_wofang).text = "基础命中：100%"
            findViewById<TextViewApp>(R.id.jinengmingzhong_wofang).text = "技能等级命中：50%"
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initViewDataTarget(info: PersonInfoBean) {
        getMView()!!.findViewById<CircleImageView>(R.id.header_icon_img_duifang).setCircleImageUrl(info.headIcon)
    }

    @SuppressLint("SetTextI18n")
    private fun initViewDataTargetJineng(info: JinengInfoBean) {
        getMView()!!.apply {
            findViewById<Star>(R.id.duifang_star).apply {
                setAllowTouch(false)
                info.currentSkillGradeInfo!!.gradeSize.also { mark ->
                    if (mark <= 0) {
                        findViewById<Star>(R.id.duifang_star).setBackDrawRes(R.drawable.jineng1_zihuangguan_2, R.drawable.jineng1_zihuangguan)
                        findViewById<Star>(R.id.duifang_star).setMark(0f)
                    } else {
                        var duifangMark = mark % 5
                        if (duifangMark == 0) {
                            duifangMark = 5
                        }
                        when {
                            info.currentSkillGradeInfo!!.gradeSize > 25 -> {
                                findViewById<Star>(R.id.duifang_star).setBackDrawRes(R.drawable.jineng6_antianshi_2, R.drawable.jineng6_antianshi)
                            }
                            info.currentSkillGradeInfo!!.gradeSize > 20 -> {
                                findViewById<Star>(R.id.duifang_star).setBackDrawRes(R.drawable.jineng5_baitianshi_2, R.drawable.jineng5_baitianshi)
                            }
                            info.currentSkillGradeInfo!!.gradeSize > 15 -> {
                                findViewById<Star>(R.id.duifang_star).setBackDrawRes(R.drawable.jineng4_dunpai_2, R.drawable.jineng4_dunpai)
                            }
                            info.currentSkillGradeInfo!!.gradeSize > 10 -> {
                                findViewById<Star>(R.id.duifang_star).setBackDrawRes(R.drawable.jineng3_anhuangguan_2, R.drawable.jineng3_anhuangguan)
                            }
                            info.currentSkillGradeInfo!!.gradeSize > 5 -> {
                                findViewById<Star>(R.id.duifang_star).setBackDrawRes(R.drawable.jineng2_huanghuangguan_2, R.drawable.jineng2_huanghuangguan)
                            }
                            else -> {
                                findViewById<Star>(R.id.duifang_star).setBackDrawRes(R.drawable.jineng1_zihuangguan_2, R.drawable.jineng1_zihuangguan)
                            }
                        }
                        findViewById<Star>(R.id.duifang_star).setMark(Math.min(5f, duifangMark.toFloat()))
                    }
                }
            }

            // Fixed dodge labels for the target, independent of its grade.
            findViewById<TextViewApp>(R.id.jichushanbi_duifang).text = "基础闪避：30%"
            findViewById<TextViewApp>(R.id.jinengshanbi_duifang).text = "技能等级闪避：10%"
        }
    }

    /**
     * Only marks that the first resume after the root was built has passed.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    /**
     * Asks the page now shown in the pager for its selected item; null means nothing is picked on
     * that page. Relies on mList order matching pager positions.
     */
    private fun getSelectDaoju(): KindInfoBean? {
        return mList[getMView()!!.findViewById<ViewPager>(R.id.viewpager).currentItem].getSelectDaoju()
    }

    /**
     * Null until own skill info loads; replaced on each successful own-skill load.
     */
    private var jinengInfoMine: JinengInfoBean? = null


    private lateinit var mAdapter: FragmentAdapter
    /**
     * Cleared and refilled in initViewpager; index 0, 1 and 2 match tabs 道具, 钻石 and 金币.
     */
    private val mList = ArrayList<XindongDaojuFragment>()
    private lateinit var mFragment: XindongDaojuFragment
    private lateinit var mFragment2: XindongDaojuFragment
    private lateinit var mFragment3: XindongDaojuFragment


    /**
     * Creates one XindongDaojuFragment per tab with argument 1, 2 or 3, in title order, and wires
     * the tab bar to the pager.
     */
    private fun initViewpager() {
        mList.clear()
        val listTitle = ArrayList<String>()
        listTitle.add("道具")
        listTitle.add("钻石")
        listTitle.add("金币")

        mFragment = XindongDaojuFragment.newInstance(1)
        mList.add(mFragment)
        mFragment2 = XindongDaojuFragment.newInstance(2)
        mList.add(mFragment2)
        mFragment3 = XindongDaojuFragment.newInstance(3)
        mList.add(mFragment3)


        // A limit equal to the page count keeps all three pages alive. Their selections survive
        // switching tabs, which getSelectDaoju depends on.
        getMView()!!.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size

        // childFragmentManager ties the pages' lifetime to this fragment rather than the activity.
        mAdapter = FragmentAdapter(childFragmentManager, mList, listTitle)
        getMView()!!.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
        getMView()!!.findViewById<XTabLayout>(R.id.tab_layout_duobao).setupWithViewPager(getMView()!!.findViewById<ViewPager>(R.id.viewpager))
        // Only onPageSelected acts, updating the balance text when the user changes tabs. The
        // first page's state is left as the layout defines it.
        getMView()!!.findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Page 1 shows the diamond balance with its icon, page 2 the gold coin balance, and
            // any other page hides the balance text. Balances are read from local storage through
            // getBanlanceZuanshi and getBanlanceJinbi, not requested from the server.
            override fun onPageSelected(position: Int) {
                when (position) {
                    1 -> {
                        getMView()!!.findViewById<TextViewApp>(R.id.zuanshi_jinbi_yue_text).visibility = View.VISIBLE
                        getMView()!!.findViewById<TextViewApp>(R.id.zuanshi_jinbi_yue_text).setCompoundDrawablesWithIntrinsicBounds(R.drawable.lw_zhuanshi, 0, 0, 0)
                        getMView()!!.findViewById<TextViewApp>(R.id.zuanshi_jinbi_yue_text).text = AppUtil.formatPrice(getBanlanceZuanshi(getMContext()))
                    }
                    2 -> {
                        getMView()!!.findViewById<TextViewApp>(R.id.zuanshi_jinbi_yue_text).visibility = View.VISIBLE
                        getMView()!!.findViewById<TextViewApp>(R.id.zuanshi_jinbi_yue_text).setCompoundDrawablesWithIntrinsicBounds(R.drawable.lw_jinbi, 0, 0, 0)
                        getMView()!!.findViewById<TextViewApp>(R.id.zuanshi_jinbi_yue_text).text = AppUtil.formatPrice(getBanlanceJinbi(getMContext()))
                    }
                    else -> {
                        getMView()!!.findViewById<TextViewApp>(R.id.zuanshi_jinbi_yue_text).visibility = View.GONE
                    }
                }
            }
        })
    }

    companion object {
        /**
         * objectId, the target user, is required; the other arguments default to 0 and false. The
         * bundle keys must stay in sync with those read in onCreate.
         */
        fun newInstance(objectId: Int,
                        entryType: Int = 0, categoryId: Int = 0, isSearch: Boolean = false): XindongTabFragment {
            val fragment =
                    XindongTabFragment()

            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("categoryId", categoryId)
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }
}
