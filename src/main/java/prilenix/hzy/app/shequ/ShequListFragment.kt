/*
 * Shows the community feed as a paged list. requestData asks shequList for one page and hands the
 * answer to ShequListObserver, and initViewData adds a page to mList and decides whether paging
 * goes on. MainRecyclerAdapter draws mList, and the feed's click listeners reach this fragment
 * through the adapter's fragment and look rows up in mList. The root layout is built at creation,
 * or, with delayed loading, the first time the fragment becomes visible.
 */
package prilenix.hzy.app.shequ

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.API
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURL

import prilenix.hzy.app.R

/**
 * Community feed: posts from shequList, a page at a time (pull down reloads, pull up pages on).
 */
class ShequListFragment : BaseFragment() {
    companion object {
        /**
         * isDelayLoad true, the default, postpones building the layout until the fragment is shown
         * to the user.
         */
        fun newInstance(isDelayLoad: Boolean = true): ShequListFragment {
            val fragment = ShequListFragment()
            val bundle = Bundle()
            bundle.putBoolean("isDelayLoad", isDelayLoad)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var isDelayLoad = true
    var mAdapter: MainRecyclerAdapter? = null
    val mList = ArrayList<DataInfoBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isDelayLoad = it.getBoolean("isDelayLoad", true)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The layout is built only after the view exists, on a visible hint, and only if
        // isInitRoot reports it not yet built, so repeated visibility changes build it once.
        if (isInitView() && isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Without delayed loading, or when the fragment is already visible, the layout is built
        // now; otherwise setUserVisibleHint builds it later. mView is returned either way.
        if (!isDelayLoad || isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId(): Int = R.layout.feed_fragment_shequ_list

    override fun getEmptyLayout(): View? = mView.findViewById<SmartRefreshLayout>(R.id.srl)

    override fun initView(mView: View) {
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        ViewUtil.initSrlRecycler(srl, recyclerView, true)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // The adapter gets mList itself and no copy, so rows appended to mList in initViewData are
        // the rows it shows.
        val adapter = MainRecyclerAdapter(this, mList, AppUtil.dp2px(16f), "shequList", R.layout.feed_item_shequ_list, mList)
        adapter.setOnItemClickListener(ShequItemClickListener())
        recyclerView.adapter = adapter
        mAdapter = adapter
        // A pull-down reloads from page 1, and a pull-up asks for the current pageNum.
        srl.setOnRefreshListener { requestData(true) }
        srl.setOnLoadmoreListener { requestData(false) }
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        initData()
    }

    fun requestData(isFirst: Boolean) {
        if (isFirst) {
            // Only a reload resets the page; a load-more uses pageNum as the last initViewData
            // left it.
            pageNum = 1
        }
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().shequList(pageNum, API.PAGE_SIZE), mContext, this, ShequListObserver(this, isFirst, mContext))
    }

    /** Puts a page in the list; paging ends when the total is reached or a page comes back empty. */
    fun initViewData(isFirst: Boolean, total: Int, list: ArrayList<DataInfoBean>) {
        // pageNum holds the next page to ask for. A reload sets it to 1, this success makes it 2,
        // and so the next pull-up asks for page 2.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // The old size is where the new rows start. For example, 20 rows plus a page of 20 inserts
        // at position 20 with count 20.
        val oldSize = mList.size
        mList.addAll(list)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(oldSize, list.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // With a total of 45 and pages of 20, the list holds 20, then 40, then 45 rows, so the
        // third page ends paging. An empty page ends paging even when the total isn't reached.
        isLastPage = mList.size >= total || list.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    /** The post's pictures in a three-column grid. */
    fun initMainPhotoRecyclerAdapter(recyclerView: RecyclerView, photoList: ArrayList<String>, bean: DataInfoBean) {
        // Nested scrolling is off, so the outer feed list does the scrolling and this grid does
        // not.
        recyclerView.layoutManager = GridLayoutManager(mContext, 3)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = object : BaseRecyclerAdapter<String>(R.layout.feed_item_shequ_photo, photoList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                holder.itemView.findViewById<ImageView>(R.id.feed_photo_img).setImageURL(photoList[position])
            }
        }
    }
}
