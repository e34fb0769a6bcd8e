/*
 * Shows the user's two skills, lets them pick one, and displays that skill's grade, badge, star
 * count, upgrade progress and a button that either activates or upgrades it. The top list (mList)
 * holds two fixed entries, and the one flagged isSelectBase decides which skillType requestData
 * sends to jinengInfo. requestData also fetches two stone counts; the upgrade count rebuilds the
 * single-row cost list (mListXiaohao). The jinengInfo response goes to initViewData, which fills
 * the views and binds the confirm button to requestKaitong or requestShengji. Both of those call
 * requestData again on success, so the whole screen refreshes after each action.
 */
package prilenix.hzy.app.mine

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JinengInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import kotlin.math.min

import prilenix.hzy.app.R
import prilenix.hzy.app.common.Star
import prilenix.hzy.app.common.ViewPagerActivity
import prilenix.hzy.app.util.isNoLoginToLogin

class JinengListFragment : BaseFragment() {


    /**
     * Gives the base class root_layout, looked up inside mView, so mView must already be inflated
     * whenever this is called.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    /**
     * entryType and userId stay 0 unless the arguments Bundle carries them. The keys are the ones
     * newInstance writes.
     */
    private var entryType = 0
    private var userId = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments both fields keep their default 0; Bundle.getInt also returns 0 for a
        // missing key.
        arguments?.let {
            entryType = it.getInt("entryType")
            userId = it.getInt("userId")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()){
        }
    }

    /**
     * Builds the root lazily when the fragment becomes visible. This covers the case where the
     * view already exists but was hidden during onCreateView; the isInitRoot check keeps a second
     * visibility change from building it again.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists there is nothing to build; onCreateView handles the visible case
        // once it runs.
        if (!isInitView()){
            return
        }
        if (isVisibleToUser){
            if (!isInitRoot()){
                initRootLayout()
            }
        }
    }

    /**
     * Lets onResume skip the stone-count request on the first resume, since requestData already
     * sends one. Later resumes, such as coming back from the page the shop button opens, refresh
     * the count.
     */
    private var isFirstResume = true
    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // mView is returned below, so the base call must have set it before this point.
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    override fun initView(mView: View) {
        // Pushes the spacer down by the status bar height so the header below it is not drawn
        // under the status bar.
        val mStatusView: View = mView.findViewById(R.id.view_temp_xiaoxi)
        viewSetLayoutParamsMarginLinear(mStatusView, 0, AppUtil.getStatusHeight(mContext), 0, 0)

        val recyclerView: RecyclerView =
            mView.findViewById(R.id.recycler_view)
        // mList and mListXiaohao are declared further down, but as property initializers they are
        // created at construction, so they are non-null here.
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)
        val recyclerViewXiaohao: RecyclerView =
            mView.findViewById(R.id.recycler_view_xiaohao)
        mAdapterXiaohao = initMainXiaohaoRecyclerAdapter(recyclerViewXiaohao, mListXiaohao,true)

        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("我的技能")
        mView.findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText()
            .setVisibility(View.VISIBLE)
        mView.findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText()
            .setText("商城")
        mView.findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText()
            .setTextColor(mView.resources.getColor(R.color.white))
        mView.findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText()
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Drops rapid repeat taps. mContext!! throws if the fragment is detached when
                    // the tap arrives.
                    if (AppUtil.isFastClick()){
                        return
                    }
                    ViewPagerActivity.newInstance(mContext!!,8)
                }
            })

        // Clearing first keeps a repeated initView from adding the entries twice. The two arrays
        // are paired by index: entry 0 gets jineng_1 and skillType 1 and starts selected; entry 1
        // gets jineng_2_2 and skillType 2.
        mList.clear()
        val mResources = intArrayOf(R.drawable.jineng_1, R.drawable.jineng_2_2)
        val skillType = intArrayOf(1,2)
        for (i in 0..1) {
            val dataBean = DataInfoBean()
            dataBean.isSelectBase = (i == 0)
            dataBean.imgResources = (mResources[i])
            dataBean.skillType = (skillType[i])
            mList.add(dataBean)
        }
        mAdapter?.notifyDataSetChanged()
    }

    override fun initData() {
        // Puts up the loading state before the first load; the jinengInfo callbacks hand this
        // fragment to the common success and error handlers.
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        // Does nothing until the root has been built, so a resume before lazy initialization sends
        // no request.
        if (!isInitRoot()){
            return
        }
        if (!isFirstResume){
            requestShitouShuliang()
        }
        isFirstResume = false
    }

    override fun retry() {
        // Reloads only when isNoLoginToLogin returns true; otherwise nothing is requested and the
        // current state stays on screen.
        if (isNoLoginToLogin(mContext!!)){
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * 石头数量
     */
    private fun requestShitouShuliang(){
        // Puts the current stone count into price_text_dangqian. A null data leaves the old text
        // in place, and errors are ignored, so the label keeps its last value.
        BaseRequestUtil.requestApiInt(
            BaseRequestUtil.getHttpApi().getJinengshiShuliang(),
            mContext, this, object : HttpObserver<Int>(mContext) {
                override fun next(t: BaseResponse<Int>) {
                    t.data?.let {
                        var strPrice = it.toString()
                        mView.findViewById<TextViewApp>(R.id.price_text_dangqian)
                            .text = strPrice
                    }
                }
                override fun error(errorInfo: String?) {
                }
            })
    }
    /**
     * 升级石头数量
     */
    private fun requestShitouShuliangShengji(){
        // Writes the upgrade stone cost to price_text_kaitong and also rebuilds the cost list.
        // After a non-null response that list holds exactly one preselected row whose price is the
        // same number. A null response or an error leaves both unchanged.
        BaseRequestUtil.requestApiInt(
            BaseRequestUtil.getHttpApi().getShengjiJinengshiShuliang(),
            mContext, this, object : HttpObserver<Int>(mContext) {
                override fun next(t: BaseResponse<Int>) {
                    t.data?.let {
                        var strPrice = it.toString()
                        mView.findViewById<TextViewApp>(R.id.price_text_kaitong)
                            .text = strPrice
                        mListXiaohao.clear()
                        val dataInfoBean = DataInfoBean()
                        dataInfoBean.price = it
                        dataInfoBean.isSelectBase = true
                        mListXiaohao.add(dataInfoBean)
                        mAdapterXiaohao?.notifyDataSetChanged()

                    }
                }
                override fun error(errorInfo: String?) {
                }
            })
    }
    /**
     * isFirst resets paging to page 1. Every call in this class uses the default true. All three
     * requests start at once and their responses can arrive in any order.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst){
            setPageNum(1)
        }
        requestShitouShuliang()
        requestShitouShuliangShengji()
        // Uses the skillType of the last selected entry, or 1 if none is selected. For example,
        // after the user taps the second icon only entry 1 is selected, so skillType 2 is
        // requested.
        var selectSkillType = 1
        for (i in mList){
            if (i.isSelectBase){
                selectSkillType = i.skillType
            }
        }
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().jinengInfo(selectSkillType,getUserId(mContext!!)),
            mContext, this, object : HttpObserver<JinengInfoBean>(mContext) {
                override fun next(t: BaseResponse<JinengInfoBean>) {
                    // The common success handler runs even when data is null, and in that case no
                    // view is updated.
                    BaseRequestUtil.nextInfoCommon(mContext,this@JinengListFragment,null)
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext,this@JinengListFragment,errorInfo,null)
                }
            })
    }

    /**
     * mList feeds the top skill selector, and mListXiaohao feeds the single-row upgrade cost list
     * that requestShitouShuliangShengji rebuilds.
     */
    private var mList = ArrayList<DataInfoBean>()
    private var mListXiaohao = ArrayList<DataInfoBean>()
    private var mListHuafei = ArrayList<DataInfoBean>()

    /**
     * Renders one JinengInfoBean. isKick (skillType 1) chooses the texts about kick-out minutes
     * and the user's own 战神值; any other type shows the 魅力值 added to the other party.
     */
    private fun initViewData(bean: JinengInfoBean){
        val view = mView
        var isKick = bean.skillType == 1

//当前等级
        view.findViewById<TextViewApp>(R.id.title_text).text =
            if (isKick)"拳打脚踢（Lv.${bean.currentSkillGradeInfo.gradeSize}）" else "口吻生花（Lv.${bean.currentSkillGradeInfo.gradeSize}）"

        view.findViewById<Star>(R.id.jineng_star).apply{
            setAllowTouch(false)
            // Grade 0 or below gets the first badge and no stars. Above 0, the star count is
            // gradeSize mod 5 with 0 mapped to 5, and the badge steps up every 5 grades: 1–5,
            // 6–10, 11–15, 16–20, 21–25, then one badge for everything above 25. For example,
            // grade 7 gives 2 stars on the second badge, grade 10 gives 5 stars on the second
            // badge, and grade 31 gives 1 star on the last badge.
            if (bean.currentSkillGradeInfo.gradeSize <= 0){
                setBackDrawRes(R.drawable.jineng1_zihuangguan_2,R.drawable.jineng1_zihuangguan)
                mark = 0f
            }else{
                var starCount =
                    (bean.currentSkillGradeInfo.gradeSize) % 5
                if (starCount == 0){
                    starCount = 5
                }
                if (bean.currentSkillGradeInfo.gradeSize > 25){
                    setBackDrawRes(R.drawable.jineng6_antianshi_2,R.drawable.jineng6_antianshi)
                }else{
                    if (bean.currentSkillGradeInfo.gradeSize > 20){
                        setBackDrawRes(R.drawable.jineng5_baitianshi_2,R.drawable.jineng5_baitianshi)
                    }else{
                        if (bean.currentSkillGradeInfo.gradeSize > 15){
                            setBackDrawRes(R.drawable.jineng4_dunpai_2,R.drawable.jineng4_dunpai)
                        }else{
                            if (bean.currentSkillGradeInfo.gradeSize > 10){
                                setBackDrawRes(R.drawable.jineng3_anhuangguan_2,R.drawable.jineng3_anhuangguan)
                            }else{
                                if (bean.currentSkillGradeInfo.gradeSize > 5){
                                    setBackDrawRes(R.drawable.jineng2_huanghuangguan_2,R.drawable.jineng2_huanghuangguan)
                                }else{
                                    setBackDrawRes(R.drawable.jineng1_zihuangguan_2,R.drawable.jineng1_zihuangguan)
                                }
                            }
                        }
                    }
                }
                mark = min(5f,(starCount).toFloat())
            }
        }
//升级提示
        view.findViewById<TextViewApp>(R.id.dengji_tip_text).text =
            "下一等级（Lv.${bean.nextSkillGradeInfo.gradeSize}）"
        view.findViewById<TextViewApp>(R.id.content_text).text =
            (if (isKick)"增加自身${bean.nextSkillGradeInfo.addTargetEvilValue}点战神值" else "增加对方${bean.nextSkillGradeInfo.addTargetCharmValue}点魅力值")

        view.findViewById<CircleImageView>(R.id.jineng_tip_img).setCircleImageUrl(
            if (isKick)R.drawable.jineng_1 else R.drawable.jineng_2_2)

//当前等级
        view.findViewById<TextViewApp>(R.id.dengji_tip_text_shengji).text =
            "当前等级（Lv.${bean.currentSkillGradeInfo.gradeSize}）"
        view.findViewById<TextViewApp>(R.id.content_text_shengji).text = if (isKick) {
            "踢出房间持续${bean!!.currentSkillGradeInfo.kickOutTargetMinutes}分钟"+"\n\n增加自身${bean.currentSkillGradeInfo.addTargetEvilValue}点战神值"
        } else {
            "增加对方${bean.currentSkillGradeInfo.addTargetCharmValue}点魅力值"
        }
//下一等级
        view.findViewById<TextViewApp>(R.id.dengji_tip_text_next).text =
            "下一等级（Lv.${bean.nextSkillGradeInfo.gradeSize}）"
        view.findViewById<TextViewApp>(R.id.content_text_next).text = if (isKick) {
            "踢出房间持续${bean!!.nextSkillGradeInfo.kickOutTargetMinutes}分钟"+"\n\n增加自身${bean.nextSkillGradeInfo.addTargetEvilValue}点战神值"
        } else {
            "增加对方${bean.nextSkillGradeInfo.addTargetCharmValue}点魅力值"
        }

        // A next grade of 0 is treated as the top level. Otherwise the bar's max is stones held
        // plus stones still needed: with 30 held and 20 needed, max is 50 and progress is 30. The
        // bar is disabled so the user cannot drag it.
        if (bean.nextSkillGradeInfo.gradeSize != 0) {
            view.findViewById<SeekBar>(R.id.progress_xingyunzhi).apply {
                isEnabled = false
                max = bean.currentSkillGradeInfo.haveRockValue + bean.currentSkillGradeInfo.nextDifferRockValue
                progress = bean.currentSkillGradeInfo.haveRockValue
            }
            // The missing stone count is passed both on its own and inside the full sentence,
            // together with color_ffb904.
            val strValue = bean.currentSkillGradeInfo.nextDifferRockValue.toString()
            val strSyll = "距离升级还需${strValue}技能石"
            view.findViewById<TextViewApp>(R.id.jineng_shengji_tip_text).text =
                AppUtil.putStrSearch(
                    mContext!!,
                    strValue,
                    strSyll,
                    R.color.color_ffb904
                )
        }else{
            // At the top level the bar is shown full (100 of 100) and the level-up hint is
            // replaced by the top-level message.
            view.findViewById<SeekBar>(R.id.progress_xingyunzhi).apply {
                isEnabled = false
                max = 100
                progress = 100
            }
            view.findViewById<TextViewApp>(R.id.jineng_shengji_tip_text).text =
                "恭喜你，已经到达最高级别"
        }

//钻石
        view.findViewById<TextViewApp>(R.id.price_text_dangqian_zuanshi).text = "0"
        view.findViewById<TextViewApp>(R.id.price_text_dangqian_jinbi).text = "0"
        // When isOpen is non-zero the skill is active: the upgrade panels and cost row are shown,
        // the button reads 升级, and the button is hidden at the top level. When isOpen is 0, the
        // next-level preview is shown, the upgrade panels are hidden, and the button reads 开通 and
        // is always visible.
        if (bean.isOpen != 0){
            view.findViewById<TextViewApp>(R.id.dengji_tip_text).visibility = View.GONE
            view.findViewById<TextViewApp>(R.id.content_text).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.shengji_tip_info_layout).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.shengji_tip_layout).visibility = View.VISIBLE
            view.findViewById<TextViewApp>(R.id.confirm_text).text = "升级"
            view.findViewById<LinearLayout>(R.id.price_text_kaitong_layout).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.confirm_text_layout).visibility = if (bean.nextSkillGradeInfo.gradeSize != 0) View.VISIBLE else View.GONE
        } else {
            view.findViewById<TextViewApp>(R.id.dengji_tip_text).visibility = View.VISIBLE
            view.findViewById<TextViewApp>(R.id.content_text).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.shengji_tip_info_layout).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.shengji_tip_layout).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.price_text_kaitong_layout).visibility = View.GONE
            view.findViewById<TextViewApp>(R.id.confirm_text).text = "开通"
            view.findViewById<LinearLayout>(R.id.confirm_text_layout).visibility = View.VISIBLE
        }
        // The listener is replaced on every render and captures this bean, so a tap acts on the
        // isOpen and skillType of the most recently rendered skill.
        view.findViewById<LinearLayout>(R.id.confirm_text_layout)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (AppUtil.isFastClick()){
                        return
                    }
                    if (bean.isOpen != 0){
                        requestShengji(bean.skillType)
                    } else {
                        requestKaitong(bean.skillType)
                    }
                }
            })
    }

    /**
     * Sends skillType as a string in a JinengInfo body. On success it shows a fixed toast and
     * calls requestData, which reloads the counts and the skill info. Errors go to the common
     * handler with the extra argument 1.
     */
    private fun requestKaitong(skillType: Int){
        val jinengInfo = BaseRequestBody.JinengInfo()
        jinengInfo.skillType = skillType.toString()
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().kaitongjineng(jinengInfo),
            mContext, this, object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    showToastCenterText(mContext!!,"开通成功")
                    requestData()
                }
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext,this@JinengListFragment,errorInfo,null,1)
                }
            })
    }

    /**
     * Works the same way as requestKaitong, but calls the upgrade endpoint and shows the server's
     * msg in the toast instead of a fixed text.
     */
    private fun requestShengji(skillType: Int){
        val jinengInfo = BaseRequestBody.JinengInfo()
        jinengInfo.skillType = skillType.toString()
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().shengjijineng(jinengInfo),
            mContext, this, object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    showToastCenterText(mContext!!,t.msg)
                    requestData()
                }
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext,this@JinengListFragment,errorInfo,null,1)
                }
            })
    }

    private var mAdapterXiaohao: BaseRecyclerAdapter<DataInfoBean>? = null
    private var mAdapterHuafei: BaseRecyclerAdapter<DataInfoBean>? = null

    /**
     * 顶部分类
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView,list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // Selected icons are sized 48dp and the others 42dp. The tick uses INVISIBLE rather than
        // GONE, so it keeps its space in the layout either way.
        recyclerView.clipToPadding = false
        val selectedSize = AppUtil.dp2px(48f)
        val normalSize = AppUtil.dp2px(42f)
        val mAdapter = object :
            BaseRecyclerAdapter<DataInfoBean>(
                R.layout.mine_item_jineng_type_list,
                list
            ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val itemBean = list[position]
                    viewSetLayoutParamsWh(itemView.findViewById<CircleImageView>(R.id.image_view),if (itemBean.isSelectBase) selectedSize else normalSize,if (itemBean.isSelectBase) selectedSize else normalSize)
                    itemView.findViewById<CircleImageView>(R.id.image_view).setCircleImageUrl(itemBean.imgResources)
                    itemView.findViewById<ImageView>(R.id.select_tip_img).visibility = if (itemBean.isSelectBase) View.VISIBLE else View.INVISIBLE
                }
            }
        }

        mAdapter.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener {
            // Tapping the selected skill does nothing. Tapping the other one moves the single
            // selection, redraws the list, and reloads everything for the new skillType through
            // requestData.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val dataInfoBean = list[position]
                if (dataInfoBean.isSelectBase) {
                    return
                }
                for (item in list) {
                    item.isSelectBase = false
                }
                dataInfoBean.isSelectBase = true
                mAdapter.notifyDataSetChanged()
                requestData()
            }

        })
        val linearLayoutManager =
            LinearLayoutManager(mContext).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        // A zero change duration makes the resize and tick swap after notifyDataSetChanged appear
        // at once rather than animating.
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator != null) {
            itemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * 底部消耗
     */
    private fun initMainXiaohaoRecyclerAdapter(recyclerView: RecyclerView,list: ArrayList<DataInfoBean>,isXiaohao: Boolean): BaseRecyclerAdapter<DataInfoBean> {
        // Builds the cost list. Each row's layout isSelected follows isSelectBase, the price is
        // shown with a leading minus, and the stone icon is placed in the top compound-drawable
        // slot. Every row shows the same fixed success-rate text.
        recyclerView.clipToPadding = false
        val mAdapter = object :
            BaseRecyclerAdapter<DataInfoBean>(
                R.layout.mine_item_jineng_shengji_list,
                list
            ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val itemBean = list[position]
                    itemView.findViewById<LinearLayout>(R.id.price_text_layout).isSelected = (itemBean.isSelectBase)
                    itemView.findViewById<TextViewApp>(R.id.price_text_tip_list).text = "-${AppUtil.formatPrice(itemBean.price)}"
                    itemView.findViewById<TextViewApp>(R.id.price_text_tip_list).apply {
                        setCompoundDrawablesWithIntrinsicBounds(
                            0,R.drawable.shengji_shitou,0, 0)
                    }
                    itemView.findViewById<TextViewApp>(R.id.chenggonglv_tip_text).text = "成功率+15%"
                }
            }
        }

        mAdapter.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(
                position: Int,
                holder: RecyclerView.ViewHolder
            ) {
                // Moves the single selection and redraws the rows. Unlike the top list, it sends
                // no request.
                val dataInfoBean = list[position]
                if (dataInfoBean.isSelectBase) {
                    return
                }
                for (item in list) {
                    item.isSelectBase = false
                }
                dataInfoBean.isSelectBase = true
                mAdapter.notifyDataSetChanged()
            }

        })
        val linearLayoutManager =
            LinearLayoutManager(mContext).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator != null) {
            itemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * Supplies the layout holding every view id looked up in this class.
     */
    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_user_jineng_list
    }

    companion object {
        /**
         * Builds the fragment with the Bundle keys that onCreate reads back. entryType defaults to
         * 0 when omitted.
         */
        fun newInstance(userId: Int,entryType: Int = 0): JinengListFragment {
            val fragment = JinengListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
