/*
 * Shows a profile page for the user passed in as userId. It has a header with that user's avatar,
 * optional animated frame, name, age, sex and ID, a master slot, a horizontal row of apprentices
 * and a vertical list of task rows. newInstance stores the arguments and onCreate reads them back.
 * The root layout is built in onCreateView when the fragment is visible, or later by
 * setUserVisibleHint once it becomes visible. requestData fills the task list with placeholder
 * beans, then sends two independent requests whose success callbacks bind the header and the
 * master/apprentice sections. Both adapters hold the fragment's own lists, so those lists are
 * cleared and refilled in place, followed by notifyDataSetChanged.
 */
package prilenix.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.opensource.svgaplayer.SVGAImageView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import prilenix.hzy.app.R
import prilenix.hzy.app.common.ViewPagerActivity
import prilenix.hzy.app.common.ViewPagerListActivity
import prilenix.hzy.app.util.ModuleUtil
import prilenix.hzy.app.util.isNoLoginToLogin

/**
 * 师徒
 */
class ShituListFragment() : BaseFragment() {
    /**
     * Set to false in onResume once the root layout exists.
     */
    private var isFirstResume = true
    private var entryType = 0
    /**
     * Whose page is shown: passed to both requests and compared with the logged-in user's id to
     * pick the tip text.
     */
    private var userId = 0
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * The same instance is handed to the task adapter, so clearing and refilling it here changes
     * what the adapter shows.
     */
    private val mList = ArrayList<DataInfoBean>()
    private var mAdapterTudi: BaseRecyclerAdapter<PersonInfoBean>? = null
    /**
     * Holds the apprentices plus, when there are fewer than four, a trailing PersonInfoBean()
     * placeholder that the adapter draws as an entry row.
     */
    private val mListTudi = ArrayList<PersonInfoBean>()

    /**
     * The base class uses this view as the area for the loading and empty states.
     */
    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.root_layout)
    }

    companion object {
        /**
         * The values go into fragment arguments rather than fields, so they are still there when
         * Android recreates the fragment; onCreate reads them back.
         */
        fun newInstance(userId: Int, entryType: Int = 0): ShituListFragment {
            val fragment = ShituListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, entryType and userId keep their default of 0.
        arguments?.let {
            entryType = it.getInt("entryType")
            userId = it.getInt("userId")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Whether or not the root is initialized, nothing beyond the base refresh runs here.
        if (!isInitRoot()) return
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists only the base call runs; onCreateView checks visibility itself
        // later.
        if (!isInitView()) return
        // Lazy setup: the root is built the first time the fragment becomes visible, and only
        // once.
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the fragment is created off-screen, setup waits until setUserVisibleHint reports it
        // visible.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_shitu_list
    }

    override fun initView(mView: View) {
        mView.let {
            val tempXiaoxiView = it.findViewById<View>(R.id.view_temp_xiaoxi)
            // A top margin equal to the status bar height keeps the content below the status bar.
            tempXiaoxiView?.viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
            val layoutHeader = it.findViewById<LayoutHeader>(R.id.layout_header)
            layoutHeader.setTitle("师徒")
            val tipTextView = it.findViewById<TextViewApp>(R.id.shitu_tip_text)
            // The tip text depends on whether the page belongs to someone else or to the logged-in
            // user.
            tipTextView.text = if (getUserId(mContext) != userId) "Ta的师傅" else "我的师傅"

            val recyclerView = it.findViewById<RecyclerView>(R.id.recycler_view)
            // Both adapters are attached before any data arrives; requestData fills their lists
            // afterwards.
            mAdapter = initMainRecyclerAdapter(recyclerView, mList)

            val recyclerViewTudi = it.findViewById<RecyclerView>(R.id.recycler_view_tudi)
            mAdapterTudi = initMainTudiRecyclerAdapter(recyclerViewTudi, mListTudi)
        }
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    override fun retry() {
        // A retry happens only when isNoLoginToLogin returns true; otherwise no loading state is
        // shown and nothing is requested.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    fun requestData(isFirst: Boolean = true) {
        // Passing false keeps the current page number; neither request below takes a page
        // argument.
        if (isFirst) setPageNum(1)

        // 任务列表使用占位数据
        mList.clear()
        // The range 0..5 is inclusive, so six placeholder rows are added; each row's content is
        // fixed in the adapter, not taken from the bean.
        for (index in 0..5) {
            mList.add(DataInfoBean())
        }
        mAdapter?.notifyDataSetChanged()

        // The two requests run independently and may finish in either order. Each success calls
        // nextInfoCommon before binding its own section. Each failure goes through
        // errorInfoCommon, so one section can bind while the other fails.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(userId), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ShituListFragment, null)
                // If the response has no data, the header keeps whatever it showed before.
                t.data?.let { initViewDataUser(it) }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ShituListFragment, errorInfo, null)
            }
        })
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfoShitu(userId), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ShituListFragment, null)
                t.data?.let { initViewDataShitu(it) }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ShituListFragment, errorInfo, null)
            }
        })
    }

    private fun initViewDataUser(info: PersonInfoBean) {
        mView?.let {
            val headImg = it.findViewById<CircleImageView>(R.id.header_icon_img)
            headImg.setCircleImageUrl(info.headIcon)
            // With a frame, its animation is loaded into the overlay view and shown. Without one,
            // the animation is stopped and the view set to INVISIBLE, which still keeps its layout
            // space.
            if (info.avatarFrameInfo != null) {
                ModuleUtil.loadGiftAnimation(mContext, info.avatarFrameInfo.gifUrl, "", it.findViewById(R.id.header_icon_img_txk))
                it.findViewById<SVGAImageView>(R.id.header_icon_img_txk).run { visibility = View.VISIBLE }
            } else {
                it.findViewById<SVGAImageView>(R.id.header_icon_img_txk).run { stopAnimation(true) }
                it.findViewById<SVGAImageView>(R.id.header_icon_img_txk).run { visibility = View.INVISIBLE }
            }

            val nameTextView = it.findViewById<TextViewApp>(R.id.name_text)
            nameTextView.text = info.nickname

            val sexAgeTextView = it.findViewById<TextViewApp>(R.id.sex_age_text)
            sexAgeTextView.text = "${info.age}"
            // The selected state is true only for sex == 1; the layout's state drawables decide
            // how each state looks.
            sexAgeTextView.isSelected = if (info.sex == 1) true else false

            val idTextView = it.findViewById<TextViewApp>(R.id.id_text)
            idTextView.text = "ID：" + info.recodeCode
        }
    }

    private fun initViewDataShitu(info: PersonInfoBean) {
        mView?.let {
            // With a master, the avatar opens that user's profile. Without one, it shows a default
            // image and opens a list screen with type 6. A fast-click check guards both cases.
            if (info.masterUserInfo != null) {
                it.findViewById<CircleImageView>(R.id.header_icon_img_shifu).run {
                    setCircleImageUrl(info.masterUserInfo.headIcon)
                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (AppUtil.isFastClick()) return
                            UserInfoActivity.newInstance(mContext, info.masterUserInfo.userId)
                        }
                    })
                }
            } else {
                it.findViewById<CircleImageView>(R.id.header_icon_img_shifu).run {
                    setCircleImageUrl(R.drawable.shitu_shifu)
                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (AppUtil.isFastClick()) return
                            ViewPagerListActivity.newInstance(mContext, 6, "拜师", 0, 0, 0, "输入用户昵称/ID进行搜索")
                        }
                    })
                }
            }

            // 徒弟不足4个时末尾追加一个“收徒”入口
            mListTudi.clear()
            // For example, 0 apprentices gives a single entry row, 2 give 3 items, and 4 or more
            // give no entry row.
            if (info.apprenticeUserList.isEmpty()) {
                mListTudi.add(PersonInfoBean())
            } else {
                mListTudi.addAll(info.apprenticeUserList)
                if (mListTudi.size < 4) {
                    mListTudi.add(PersonInfoBean())
                }
            }
            mAdapterTudi?.notifyDataSetChanged()
            // The listener is set again on every response and replaces the one set earlier.
            it.findViewById<LinearLayout>(R.id.guanli_tip_layout).run {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (AppUtil.isFastClick()) return
                        ViewPagerActivity.newInstance(mContext, 15)
                    }
                })
            }
        }
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // clipToPadding = false lets items scroll into the RecyclerView's padding instead of being
        // cut off at it.
        recyclerView.clipToPadding = false
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(
                R.layout.mine_item_shitu_renwu_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    itemView.findViewById<CircleImageView>(R.id.image_view).run {
                        // Every task row gets the same icon, title, reward and button text,
                        // whatever bean sits at that position.
                        setCircleImageUrl(R.drawable.rcrw_lw)
                    }
                    itemView.findViewById<TextViewApp>(R.id.title_text).run {
                        text = "赠送钻石礼物"
                    }
                    itemView.findViewById<TextViewApp>(R.id.content_text).run {
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.renwu_jinbi, 0, 0, 0)
                    }
                    itemView.findViewById<TextViewApp>(R.id.content_text).run {
                        text = "50金币"
                    }
                    itemView.findViewById<TextViewApp>(R.id.wancheng_text).run {
                        text = "去完成"
                    }
                    itemView.findViewById<TextViewApp>(R.id.wancheng_text).run {
                        alpha = 1f
                    }
                }
            }
        }
        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        // A change duration of 0 turns off the cross-fade the default animator plays when an item
        // is reported as changed.
        val defItemAnimator = recyclerView.itemAnimator
        if (defItemAnimator != null) {
            defItemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }


    private fun initMainTudiRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        recyclerView.clipToPadding = false
        // With nested scrolling off, this horizontal list does not pass scroll events to a
        // scrolling parent.
        recyclerView.isNestedScrollingEnabled = false
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(
                R.layout.mine_item_tudi_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    // A userId of 0 marks the placeholder row added with PersonInfoBean() in
                    // initViewDataShitu; it shows the entry text and image and opens a list screen
                    // with type 7.
                    if (bean.userId == 0) {
                        itemView.findViewById<TextViewApp>(R.id.name_text_tudi).run {
                            text = "收徒"
                        }
                        itemView.findViewById<CircleImageView>(R.id.header_icon_img_tudi).run {
                            setCircleImageUrl(R.drawable.shitu_dizi)
                        }
                        itemView.findViewById<LinearLayout>(R.id.tudi_info_layout).run {
                            // Both branches set the name, the image and the click listener, so a
                            // recycled view never keeps content or a click target from its
                            // previous bean.
                            setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    if (AppUtil.isFastClick()) return
                                    ViewPagerListActivity.newInstance(mContext, 7, "收徒", 0, 0, 0, "输入用户昵称/ID进行搜索")
                                }
                            })
                        }
                    } else {
                        itemView.findViewById<TextViewApp>(R.id.name_text_tudi).run {
                            text = bean.nickname
                        }
                        itemView.findViewById<CircleImageView>(R.id.header_icon_img_tudi).run {
                            setCircleImageUrl(bean.headIcon)
                        }
                        itemView.findViewById<LinearLayout>(R.id.tudi_info_layout).run {
                            setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    if (AppUtil.isFastClick()) return
                                    UserInfoActivity.newInstance(mContext, bean.userId)
                                }
                            })
                        }
                    }
                }
            }
        }
        val manager = LinearLayoutManager(mContext)
        // Horizontal orientation puts the apprentices and the entry row side by side in one line.
        manager.orientation = RecyclerView.HORIZONTAL
        val defItemAnimator = recyclerView.itemAnimator
        if (defItemAnimator != null) {
            defItemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

}
