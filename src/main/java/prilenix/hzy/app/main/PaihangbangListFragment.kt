/*
 * Shows one of three rankings, chosen by entryType, as a lazily built Fragment: the root layout is
 * created only once the page is visible, through onCreateView or setUserVisibleHint. requestData
 * fetches the ranking, and on a first-page load next() moves the first three entries out of the
 * response into fixed gold, silver and bronze header slots. What is left goes to initViewData,
 * which appends it to mList, the same list object the RecyclerView adapter renders, then notifies
 * the adapter and updates pageNum and lastPage. Rows are numbered from 4 because ranks 1 to 3 live
 * in the header.
 */
package prilenix.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.opensource.svgaplayer.SVGAImageView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import prilenix.hzy.app.R
import prilenix.hzy.app.mine.UserInfoActivity
import prilenix.hzy.app.util.ModuleUtil
import prilenix.hzy.app.util.isNoLoginToLogin

/**
 * 排行榜列表fragment
 */
class PaihangbangListFragment : BaseFragment(){
    /**
     * Filled from arguments in onCreate, defaulting to 0, which equals ENTRY_TYPE_FUHAO, so a
     * fragment created without arguments behaves as that ranking.
     */
    private var entryType = 0
    companion object{
        //富豪
        const val ENTRY_TYPE_FUHAO = 0
        /**
         * Rows of this ranking show their value with the zhanshenzhi icon and color_2e84.
         */
        const val ENTRY_TYPE_KUANGTU = 1
        //魅力
        const val ENTRY_TYPE_MEILI = 2

        /**
         * The "entryType" key must match the one read in onCreate; marginTop is stored as 160dp in
         * pixels, the same offset initView gives the loading content.
         */
        fun newInstance(entryType:Int):PaihangbangListFragment{
            val fragment = PaihangbangListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType",entryType)
            bundle.putInt("marginTop", AppUtil.dp2px(160f))
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Read in onCreate, before onCreateView, so initView, the adapter and requestData all
            // see the chosen type.
            entryType = getInt("entryType")
        }
    }

    /**是否为富豪榜*/
    fun isFromFuhao() = entryType == ENTRY_TYPE_FUHAO
    /**
     * True only for type 1; every value other than 0 or 1 falls through to the charm branches in
     * initView and the row adapter.
     */
    fun isFromKuangtu() = entryType == ENTRY_TYPE_KUANGTU

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()){//没有初始化rootView
        }
    }

    /**
     * The base class attaches its empty and loading states to root_layout, so this needs mView to
     * be inflated already.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before the view exists, so root initialization is skipped
        // until initView has run; it then happens at most once, guarded by isInitRoot.
        if (!isInitView()) return
        if (isVisibleToUser){
            if (!isInitRoot()){//rootView没有初始化
                initRootLayout()
            }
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
        super.onCreateView(inflater, container, savedInstanceState)
        // If the page is not visible yet, building the root is deferred to setUserVisibleHint;
        // mView is returned either way.
        if (isUserVisible()){
            initRootLayout()
        }
        return mView
    }

    /**
     * 是否第一次执行onResume
     * */
    private var isFirstResume = true

    override fun getLayoutId(): Int {
       return R.layout.main_fragment_paihangbang_list
    }

    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    override fun initView(mView: View) {
        if (isFromFuhao()){
            // The header background depends on entryType; the else branch below also covers any
            // unknown type.
            mView.findViewById<FrameLayout>(R.id.bg_tip_layout).setBackgroundResource(R.drawable.paihangbang_bj_fuhao)
        }else if (isFromKuangtu()){
            mView.findViewById<FrameLayout>(R.id.bg_tip_layout).setBackgroundResource(R.drawable.paihang_bj_kuangtu)
        }else{//魅力
            mView.findViewById<FrameLayout>(R.id.bg_tip_layout).setBackgroundResource(R.drawable.paihangbang_bj_meili)
        }

        // Pushes the loading content down 160dp so it sits below the podium header.
        emptyLayout()?.setLoadingContentLayoutMargin(AppUtil.dp2px(160f))
        // The adapter holds mList itself, so additions made in initViewData appear after the
        // matching notify call.
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view),mList)
    }

    override fun initData() {
        // Shows the loading state, then requests the first page, which also resets pageNum.
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        // Resumes that happen before the root layout is built leave isFirstResume unchanged.
        if (!isInitRoot()){
            return
        }
        isFirstResume = false
    }

    override fun retry() {
        // Reloads only when isNoLoginToLogin returns true for the context; otherwise nothing is
        // requested.
        if (mContext.isNoLoginToLogin()){
            showEmptyLoading()
            requestData(true)
        }
    }

    /**列表数据*/
    private val mList = ArrayList<PersonInfoBean>()
    fun requestData(isFirst:Boolean=true){
        if (isFirst){
            // A refresh restarts paging at 1; initViewData increments pageNum after each
            // successful response.
            pageNum = 1
        }
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.paihangbangList(entryType),mContext,this,object : HttpObserver<ArrayList<PersonInfoBean>>(mContext){
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                // Shared success handling runs before the data is read.
                BaseRequestUtil.nextInfoCommon(mContext,this@PaihangbangListFragment,null)

                val data = t.data
                // A null payload leaves the list, the header and the paging state exactly as they
                // were.
                if (null!=data){

                    if (isFirst){
                        //查找第一名,第二名，第三名
                        var jinpaiInfo:PersonInfoBean? =null
                        var yinpaiInfo:PersonInfoBean? =null
                        var tongpaiInfo:PersonInfoBean? =null

                        // Walking from the end down to 0 means removing index 2, then 1, then 0
                        // never shifts an index not yet visited. With 5 entries, indices 4 and 3
                        // are skipped and 2, 1, 0 go to the header, leaving the old entries 3 and
                        // 4 as list rows 0 and 1, shown as ranks 4 and 5. With only 2 entries,
                        // bronze stays null.
                        for (i in (data.size-1) downTo 0){
                            if (i==2){
                                tongpaiInfo = data.get(i)
                                data.removeAt(i)
                            }else if (i==1){
                                yinpaiInfo = data.get(i)
                                data.removeAt(i)
                            }else if (i==0){
                                jinpaiInfo = data.get(i)
                                data.removeAt(i)
                            }
                        }

                        //判断数据是否显示
                        //金,银,铜
                        mView.findViewById<FrameLayout>(R.id.jinpai_tip_layout).visibility = if (jinpaiInfo!=null){
                            View.VISIBLE
                        }else{
                            View.GONE
                        }
                        if (null != jinpaiInfo){
                            mView.findViewById<FrameLayout>(R.id.jinpai_tip_layout).setOnClickListener(object : View.OnClickListener{
                                override fun onClick(v: View?) {
                                    // isFastClick drops rapid repeat taps, so only one user page
                                    // opens.
                                    if (AppUtil.isFastClick()) return
                                    UserInfoActivity.newInstance(mContext,jinpaiInfo.userId)
                                }
                            })
                            setCircleImageUrl(mView.findViewById<CircleImageView>(R.id.jinpai_tip_img),jinpaiInfo.headIcon,placeholderResId = R.drawable.morentouxiang_update)
                            mView.findViewById<TextViewApp>(R.id.jinpai_tip_text).setText(jinpaiInfo.nickname)//nickname

                            // With an avatar frame, the SVGA animation is loaded over the head
                            // image; without one, the animation is stopped and cleared, and
                            // INVISIBLE keeps the slot's layout space.
                            if (null != jinpaiInfo.avatarFrameInfo){
                                mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_jinpai).visibility = View.VISIBLE
                                ModuleUtil.loadGiftAnimation(mContext,jinpaiInfo.avatarFrameInfo!!.gifUrl,"",mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_jinpai))
                            }else{
                                mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_jinpai).stopAnimation(true)
                                mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_jinpai).visibility = View.INVISIBLE
                            }
                        }

                        mView.findViewById<FrameLayout>(R.id.yinpai_tip_layout).visibility = if (yinpaiInfo!=null){
                            View.VISIBLE
                        }else{
                            View.GONE
                        }
                        // The same steps as the gold slot, applied to the silver entry and its own
                        // views.
                        if (null != yinpaiInfo){
                            mView.findViewById<FrameLayout>(R.id.yinpai_tip_layout).setOnClickListener(object : View.OnClickListener{
                                override fun onClick(v: View?) {
                                    if (AppUtil.isFastClick()) return
                                    UserInfoActivity.newInstance(mContext,yinpaiInfo.userId)
                                }
                            })
                            setCircleImageUrl(mView.findViewById<CircleImageView>(R.id.yinpai_tip_img),yinpaiInfo.headIcon,placeholderResId = R.drawable.morentouxiang_update)
                            mView.findViewById<TextViewApp>(R.id.yinpai_tip_text).setText(yinpaiInfo.nickname)//nickname

                            if (null != yinpaiInfo.avatarFrameInfo){
                                mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_yinpai).visibility = View.VISIBLE
                                ModuleUtil.loadGiftAnimation(mContext,yinpaiInfo.avatarFrameInfo!!.gifUrl,"",mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_yinpai))
                            }else{
                                mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_yinpai).stopAnimation(true)
                                mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_yinpai).visibility = View.INVISIBLE
                            }

                        }
                        mView.findViewById<FrameLayout>(R.id.tongpai_tip_layout).visibility = if (tongpaiInfo!=null){
                            View.VISIBLE
                        }else{
                            View.GONE
                        }
                        // The same steps again for the bronze entry.
                        if (null != tongpaiInfo){
                            mView.findViewById<FrameLayout>(R.id.tongpai_tip_layout).setOnClickListener(object : View.OnClickListener{
                                override fun onClick(v: View?) {
                                    if (AppUtil.isFastClick()) return
                                    UserInfoActivity.newInstance(mContext,tongpaiInfo.userId)
                                }
                            })
                            setCircleImageUrl(mView.findViewById<CircleImageView>(R.id.tongpai_tip_img),tongpaiInfo.headIcon,placeholderResId = R.drawable.morentouxiang_update)
                            mView.findViewById<TextViewApp>(R.id.tongpai_tip_text).setText(tongpaiInfo.nickname)//nickname

                            if (null != tongpaiInfo.avatarFrameInfo){
                                mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_tongpai).visibility = View.VISIBLE
                                ModuleUtil.loadGiftAnimation(mContext,tongpaiInfo.avatarFrameInfo!!.gifUrl,"",mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_tongpai))
                            }else{
                                mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_tongpai).stopAnimation(true)
                                mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_tongpai).visibility = View.INVISIBLE
                            }
                        }

                    }
                    // On a first page, data no longer holds the three header entries, so only
                    // ranks 4 and up reach the list; t.total is compared with mList.size to decide
                    // lastPage.
                    initViewData(isFirst,t.total,data)
                }

            }

            override fun error(errorInfo: String) {
                // On failure, mList and the header are left unchanged; feedback is handled by the
                // shared error helper.
                BaseRequestUtil.errorInfoCommon(mContext,this@PaihangbangListFragment,errorInfo,null)
            }
        })
    }

    /**
     * Merges one response into mList. A refresh clears the list and redraws everything; a later
     * page is announced as a range insert at the old end. Example: with 20 rows and a page of 10,
     * this calls notifyItemRangeInserted(20, 10).
     */
    fun initViewData(isFirst:Boolean,total:Int,data:ArrayList<PersonInfoBean>){
        pageNum++
        //是否刷新操作
        if (isFirst){
            mList.clear()
        }
        //刷新前数据的总数量
        val oldSize = mList.size
        mList.addAll(data)
        isFirst.apply {
            if (this){
                mAdapter?.notifyDataSetChanged()
            }else{
                mAdapter?.notifyItemRangeInserted(oldSize,data.size)
            }
        }
        //如果无数据,那么默认没有更多
        lastPage = if (mList.isEmpty() || mList.size >= total || data.isEmpty()){
            true
        }else{
            false
        }
    }


    /**
     * 主页--列表数据初始化
     * */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list:ArrayList<PersonInfoBean>):BaseRecyclerAdapter<PersonInfoBean>{
        // Rows may draw into the padding, and nested scrolling is turned off.
        recyclerView.clipToPadding = false
        recyclerView.isNestedScrollingEnabled = false

        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.main_item_paihangbang_list, list){
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
               return MainViewHolder(view)
            }

            // Each time a row reattaches, its frame animation is loaded or cleared again from the
            // current list entry, on top of what initView set when the row was bound.
            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder){
                    var view = holder.itemView
                    holder.adapterPosition.apply {
                        LogUtil.show("holder.adapterPosition:${this}","onViewAttachedToWindow")
                        // adapterPosition can be -1 (no position) or out of range after the list
                        // changes, so nothing is done in those cases.
                        if (!(this>=0 && this<(list.size))){
                            return
                        }
                        val data = list.get(this)
                        if (null!=data.avatarFrameInfo){
                            ModuleUtil.loadGiftAnimation(mContext,data.avatarFrameInfo!!.gifUrl,"",view.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person))
                            view.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).visibility = View.VISIBLE
                        }else{
                            view.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).stopAnimation(true)
                            view.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).visibility = View.INVISIBLE
                        }
                    }
                }
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder){
                    var view = holder.itemView
                    list.get(position).apply {

                        //android:id="@+id/position_text"
                        view.findViewById<TextViewApp>(R.id.position_text).setText((position+4).toString())
                        setCircleImageUrl(view.findViewById<CircleImageView>(R.id.image_view),headIcon,placeholderResId = R.drawable.morentouxiang_update)
                        if (null!=avatarFrameInfo){
                            ModuleUtil.loadGiftAnimation(mContext,avatarFrameInfo!!.gifUrl,"",view.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person))
                            view.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).visibility = View.VISIBLE
                        }else{
                            view.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).stopAnimation(true)
                            view.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).visibility = View.INVISIBLE
                        }

                        view.findViewById<TextViewApp>(R.id.title_text).setText(nickname)
                        view.findViewById<ImageView>(R.id.chenghao_img_list).setImageResource(R.drawable.yh_chenhao)//称号
                        // The title image is always set and then hidden, so it never shows in
                        // these rows.
                        view.findViewById<ImageView>(R.id.chenghao_img_list).visibility = View.GONE//称号

                        //gongxian_tip_text显示的内容
                        view.findViewById<TextViewApp>(R.id.gongxian_tip_text).visibility = if (!isFromFuhao()){
                            View.VISIBLE
                        }else{
                            View.GONE
                        }
                        if (isFromFuhao()){
                            view.findViewById<TextViewApp>(R.id.gongxian_tip_text).setText(AppUtil.getFormatNumber(rankingValue))
                            view.findViewById<TextViewApp>(R.id.gongxian_tip_text).setCompoundDrawablesWithIntrinsicBounds(R.drawable.phb_gongxianzhi,0,0,0)
                            view.findViewById<TextViewApp>(R.id.gongxian_tip_text).setTextColor(view.resources.getColor(R.color.main_color))
                        }else if (isFromKuangtu()){
                            view.findViewById<TextViewApp>(R.id.gongxian_tip_text).setText(AppUtil.getFormatNumber(rankingValue))
                            view.findViewById<TextViewApp>(R.id.gongxian_tip_text).setCompoundDrawablesWithIntrinsicBounds(R.drawable.zhanshenzhi,0,0,0)
                            view.findViewById<TextViewApp>(R.id.gongxian_tip_text).setTextColor(view.resources.getColor(R.color.color_2e84))
                        }else{
                            //魅力值
                            view.findViewById<TextViewApp>(R.id.gongxian_tip_text).setText(AppUtil.getFormatNumber(rankingValue))
                            view.findViewById<TextViewApp>(R.id.gongxian_tip_text).setCompoundDrawablesWithIntrinsicBounds(R.drawable.meilizhi,0,0,0)
                            view.findViewById<TextViewApp>(R.id.gongxian_tip_text).setTextColor(view.resources.getColor(R.color.color_d24f))
                        }

                    }
                }

            }
        }

        // The position indexes mList directly, which matches the row order because every change to
        // the list is announced through notifyDataSetChanged or notifyItemRangeInserted.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                var data = list.get(position)
                UserInfoActivity.newInstance(mContext,data.userId)
            }
        })

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        // Setting the change animation to 0 stops rebinding rows from cross-fading when the data
        // changes.
        recyclerView.itemAnimator?.changeDuration = 0

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

}
