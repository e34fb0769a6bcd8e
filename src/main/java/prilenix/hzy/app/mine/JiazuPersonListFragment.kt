/*
 * onCreate reads the family id from the arguments. initView sets up pull-to-refresh and a vertical
 * list whose adapter shares mList. Loading on first show, retry, pull-to-refresh and search all
 * end in requestData. requestData sends objectId and the current keyWord, then replaces mList with
 * the reply. A row tap opens that member's profile with the row's userId.
 */
package prilenix.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import prilenix.hzy.app.R

/**
 * The full member list of family objectId (the family page's 家族成员 row), searched by nickname
 * or ID through keyWord. A tap opens the member's profile.
 */
class JiazuPersonListFragment : BaseFragment() {

    /**
     * This stays 0 until onCreate runs, and also when the argument is missing.
     */
    private var objectId = 0
    /**
     * The adapter is built on this same list object, so clearing and refilling it and then calling
     * notifyDataSetChanged redraws the rows.
     */
    private val mList = ArrayList<PersonInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    companion object {
        fun newInstance(objectId: Int): JiazuPersonListFragment {
            val fragment = JiazuPersonListFragment()
            fragment.arguments = Bundle().apply { putInt("objectId", objectId) }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle and a missing key both give 0.
        objectId = arguments?.getInt("objectId") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun getLayoutId(): Int = R.layout.common_fragment_recycler_srl

    /**
     * The loading and no-data states are shown on the refresh layout.
     */
    override fun getEmptyLayout(): View? = mView.findViewById<SmartRefreshLayout>(R.id.srl)

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), true)
        // Pull-to-refresh reloads the whole list with whatever keyWord is set at that moment.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData() }
        mView.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(mContext)
        mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.mine_item_jiazu_chengyuan_list, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val info = mList[position]
                // The avatar is drawn rounded by 8dp, with morentouxiang_update as the fallback
                // drawable.
                holder.itemView.findViewById<CircleImageView>(R.id.header_icon_img_fensi)
                    .setImageURLRound(info.headIcon, AppUtil.dp2px(8f), true, 0, 0, R.drawable.morentouxiang_update)
                holder.itemView.findViewById<TextViewApp>(R.id.name_text_fensi).text = info.nickname
            }
        }.apply {
            setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                    // Rapid repeat taps are ignored, so one profile opens per tap burst.
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    // The position is read from mList at tap time, so it matches the data after
                    // the latest refresh.
                    UserInfoActivity.newInstance(mContext, mList[position].userId)
                }
            })
        }
        mView.findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
    }

    override fun initData() {
        // The loading view goes up before the request, so a first load or a retry shows progress.
        showEmptyLoading()
        requestData()
    }

    /**
     * retry goes through initData, so it shows loading again before it requests.
     */
    override fun retry() = initData()

    /**
     * Every search, first or not, reloads the full list, because requestData takes no paging
     * input.
     */
    override fun requestSearchData(isFirst: Boolean) = requestData()

    private fun requestData() {
        // An empty keyWord is sent as null, so "" gives the unfiltered list and "12" filters by
        // 12.
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.jiazuPersonList(objectId, if (keyWord.isEmpty()) null else keyWord), mContext, this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    // The shared success handling gets the refresh layout and runs before the list
                    // is touched.
                    BaseRequestUtil.nextInfoCommon(mContext, this@JiazuPersonListFragment, mView.findViewById(R.id.srl))
                    // The list is replaced, not appended to. A reply with null data leaves it
                    // empty.
                    mList.clear()
                    t.data?.let { mList.addAll(it) }
                    mAdapter?.notifyDataSetChanged()
                    // An empty result, such as a search with no match, shows the no-data view over
                    // the refresh layout.
                    if (mList.isEmpty()) showEmptyNoDataView()
                }

                override fun error(errorInfo: String?) {
                    // On error the previous rows stay in mList, and only the shared error handling
                    // runs.
                    BaseRequestUtil.errorInfoCommon(mContext, this@JiazuPersonListFragment, errorInfo, mView.findViewById(R.id.srl))
                }
            })
    }
}
