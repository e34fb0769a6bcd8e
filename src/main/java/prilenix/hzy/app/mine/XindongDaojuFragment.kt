/*
 * Shows a horizontal strip of two selectable cards. Their price text and left icon depend on an
 * entry type that is passed in through the fragment arguments. newInstance stores the type,
 * onCreate reads it back, and the three isFrom properties are derived from it. requestData
 * rebuilds the shared mList from fixed arrays with the first card selected, refreshes the adapter
 * and posts RefreshCurrentJinengEvent. Tapping an unselected card moves the single selection and
 * posts the same event, and getSelectDaoju lets other code read the current choice from that list.
 */
package prilenix.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

import prilenix.hzy.app.R
import prilenix.hzy.app.util.isNoLoginToLogin

class XindongDaojuFragment : BaseFragment(){
    companion object {
        /**
         * Any entry type that is none of these three falls into the final else of every chain in
         * requestData. For example, 0 from missing arguments gets the "20000"/"15000" prices and
         * the coin icon.
         */
        const val ENTRY_TYPE_DAOJU = 1
        const val ENTRY_TYPE_ZUANSHI = 2
        const val ENTRY_TYPE_JINBI = 3

        fun newInstance(entryType: Int): XindongDaojuFragment {
            val fragment = XindongDaojuFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays 0 until onCreate runs, and also when the bundle lacks the key, because getInt then
     * returns 0.
     */
    private var entryType = 0
    private val isFromDaoju: Boolean
        get() = entryType == ENTRY_TYPE_DAOJU
    private val isFromZuanshi: Boolean
        get() = entryType == ENTRY_TYPE_ZUANSHI
    private val isFromJinbi: Boolean
        get() = entryType == ENTRY_TYPE_JINBI


    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null

    private var isFirstResume = true

    /**
     * The adapter receives this same list object. requestData clears and refills it in place, so
     * the adapter is never recreated and only needs notifyDataSetChanged.
     */
    private val mList = ArrayList<KindInfoBean>()


    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if(null != bundle){
            entryType = bundle.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) {
            return
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before the view exists, so the root layout is built lazily on the
        // first visible hint after view creation.
        if (!isInitView) {
            return
        }
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // If the page is already visible when its view is created, the root is built now;
        // otherwise setUserVisibleHint builds it later.
        if (isUserVisible()) {
            initRootLayout()
        }

        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_xindong_daoju
    }

    override fun initView(mView: View) {
        val mRecyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        mAdapter = initMainRecyclerAdapter(mRecyclerView, mList)
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Scans the whole list, so if several items were flagged the last one would win. It returns
     * null on an empty list, which is the case before the first requestData call.
     */
    fun getSelectDaoju(): KindInfoBean?{
        var bean: KindInfoBean? = null
        for(info: KindInfoBean in mList){
            if(info.isSelectBase){
                bean = info
            }
        }
        return bean
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
        isFirstResume = false
    }

    override fun retry() {
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * isFirst only resets pageNum; the list itself is rebuilt from scratch on every call.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1

        }

        mList.clear()
        val mImgRes = intArrayOf(R.drawable.qdjt, R.drawable.kwsh)
        val mSkillType = intArrayOf(1, 2)
        val mTitle = arrayOf("拳打脚踢","口吻生花")
        // With ENTRY_TYPE_ZUANSHI the cards read "200" and "150". With ENTRY_TYPE_DAOJU both read
        // "0/10".
        val mContent = arrayOf(if (isFromDaoju) "0/10" else if (isFromZuanshi) "200" else "20000",if (isFromDaoju) "0/10" else if (isFromZuanshi) "150" else "15000")
        val mImgResLeft = intArrayOf(if (isFromDaoju) R.drawable.daoju_yw else if (isFromZuanshi) R.drawable.lw_zhuanshi else R.drawable.lw_jinbi,
            if (isFromDaoju) R.drawable.daoju_kxt else if (isFromZuanshi) R.drawable.lw_zhuanshi else R.drawable.lw_jinbi)
        // The range 0..1 matches the two-element arrays above. Adding a card requires extending
        // all six arrays, or the indexing throws.
        for (i in 0..1) {
            var bean = KindInfoBean()
            bean.imgResources = mImgRes[i]
            // Pre-selecting index 0 means that right after a load getSelectDaoju returns the first
            // card rather than null.
            bean.isSelectBase = i == 0
            bean.title = mTitle[i]
            bean.content = mContent[i]
            bean.setSkillType(mSkillType[i])
            bean.imgResourcesLeft = mImgResLeft[i]
            mList.add(bean)
        }
        mAdapter?.notifyDataSetChanged()
        // The rebuilt list is announced with the same event as a user tap, so subscribers treat a
        // reload like a new selection.
        EventBusUtil.post(XindongTabFragment.RefreshCurrentJinengEvent())
        BaseRequestUtil.nextInfoCommon(mContext, this@XindongDaojuFragment, null)
    }


    /**
     * 初始化列表recyclerView
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        // With clipToPadding off, items scroll through the 8dp padding instead of being cut off at
        // its edge.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        val padding = AppUtil.dp2px( 8f)
        recyclerView.setPadding(padding, padding, padding, padding)
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_xindong_daoju_list,list){
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) return
                val view = holder.itemView
                // list is the fragment's mList, so positions here match those seen by
                // getSelectDaoju.
                val bean = list[position]

                val mRootLayout = view.findViewById<LinearLayout>(R.id.liwu_select_root_layout)
                mRootLayout.isSelected = bean.isSelectBase

                //设置图片
                val mImgView = view.findViewById<ImageView>(R.id.liwu_image)
                mImgView.setImageResource(bean.imgResources)

                //设置名称
                val mTitleText = view.findViewById<TextViewApp>(R.id.name_text)
                mTitleText.text =bean.title

                //设置价格及左侧图标
                val mContentText = view.findViewById<TextViewApp>(R.id.price_text)
                mContentText.text = bean.content
                val mContentTextLeft = view.findViewById<TextViewApp>(R.id.price_text)
                // Only the start drawable is set; the zeros leave the top, end and bottom
                // drawables empty.
                mContentTextLeft.setCompoundDrawablesWithIntrinsicBounds(bean.imgResourcesLeft,0,0,0)


            }
        }

        adapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean = list[position]
                // Tapping the already selected card neither redraws nor posts an event.
                if (bean.isSelectBase) {
                    return
                }
                // Clearing every flag before setting one keeps exactly one item selected.
                for(info in list){
                    info.isSelectBase = false
                }
                bean.isSelectBase = true
                adapter.notifyDataSetChanged()
                EventBusUtil.post(XindongTabFragment.RefreshCurrentJinengEvent())
            }
        }

        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        //防止刷新闪动
        recyclerView.itemAnimator?.let {
            it.changeDuration = 0
        }
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter

    }

}
