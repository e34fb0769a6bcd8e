/*
 * Shows a paged list of the people in one chat room, fetched from userListByRoomId ten at a time,
 * with pull-to-refresh and load-more. newInstance packs the room id and role flags into the
 * arguments, and onCreate reads them back into fields. The root layout is built only once the
 * fragment is visible, either in onCreateView or later in setUserVisibleHint. requestData's
 * successful responses go to initViewData, which updates mList (the same list the adapter reads),
 * pageNum, isLastPage and the parent dialog's title. Tapping a row opens that user's profile
 * screen.
 */
package prilenix.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL

import kotlinx.android.synthetic.main.chatroom_item_person_list.view.*
import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import prilenix.hzy.app.R
import prilenix.hzy.app.mine.UserInfoActivity
import prilenix.hzy.app.util.ModuleUtil
import prilenix.hzy.app.util.isNoLoginToLogin

class ChatRoomPersonListFragment : BaseFragment() {

    companion object {

        /**
         * The string keys must match the getInt calls in onCreate exactly, since a key that is
         * missing or misspelled reads back as 0.
         */
        fun newInstance(
            objectId: Int,
            entryType: Int = 0,
            isOwner: Int = 0,
            isAdmin: Int = 0,
            ownerId: Int = 0
        ): ChatRoomPersonListFragment {

            val fragment = ChatRoomPersonListFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putInt("isOwner", isOwner)
            bundle.putInt("ownerId", ownerId)
            bundle.putInt("isAdmin", isAdmin)
            fragment.arguments = bundle
            return fragment
        }
    }


    private var objectId = 0
    private var entryType = 0
    private var isOwner = 0
    private var ownerId = 0
    private var isAdmin = 0
    private var chatRoomInfo: DataInfoBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments every field stays 0, so the list request is sent with objectId
        // 0.
        arguments?.apply {
            objectId = getInt("objectId")
            ownerId = getInt("ownerId")
            isOwner = getInt("isOwner")
            isAdmin = getInt("isAdmin")
            entryType = getInt("entryType")
        }
    }

    /**
     * Because the subscription is sticky, a ChatRoomInfoEvent posted before this subscriber
     * registers is still delivered on the main thread once it registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: UserInfoDialogFragment.ChatRoomInfoEvent) {
        chatRoomInfo = event.chatRoomInfo
    }

    override fun onStart() {
        super.onStart()
        // Clears every stored sticky event, of any type, so subscribers that register after this
        // point no longer receive them.
        EventBusUtil.removeAllSticky()
    }


    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    override fun getEmptyLayout(): View? {
        return mView!!.srl
    }

    /**
     * Does nothing until the root layout exists or while refresh is disabled. The drag rate is set
     * to 1 only for the automatic refresh and then set back to 2.5 for manual pulls.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
        if (mView!!.srl.isEnableRefresh) {
            mView!!.recycler_view.smoothScrollToPosition(0)
            mView!!.srl.setHeaderMaxDragRate(1f)
            mView!!.srl.autoRefresh(0)
            mView!!.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Builds the root layout on the first call that reports visibility after the view exists.
     * Calls that arrive before the view exists return early, and onCreateView covers that case by
     * checking isUserVisible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        // Relies on super.onCreateView having set mView, otherwise this throws.
        return this.mView!!
    }

    override fun getLayoutId() = R.layout.common_fragment_recycler_srl

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        // The adapter wraps mList itself, not a copy, so rows only change after initViewData
        // mutates mList and sends a notify call.
        mAdapter = mView.recycler_view.initMainRecyclerAdapter(mList)
        // Pull-to-refresh restarts at page 1, while load-more asks for the next page and appends
        // it.
        mView.srl.setOnRefreshListener {
            requestData()
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * The first onResume after the root layout is built only clears this flag.
     */
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        if (isFirstResume) {//首次不刷新数据
            isFirstResume = false
            return
        }
    }

    /**
     * Refetches from page 1 only when mContext.isNoLoginToLogin() returns true; otherwise retry
     * does nothing.
     */
    override fun retry() {
        if (mContext.isNoLoginToLogin()) {
            //登录重新进入获取数据
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * Declared below initView, but property initializers run in the constructor, so mList exists
     * before any lifecycle method uses it.
     */
    private val mList = ArrayList<PersonInfoBean>()

    /**
     * pageNum advances only inside initViewData, so a failed load-more asks for the same page
     * again next time. For example, with total 23: page 1 gives 10 rows, page 2 gives 20, and page
     * 3 adds 3 rows, reaching 23 and ending paging.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.userListByRoomId(objectId, 0, pageNum, 10),
            mContext,
            this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomPersonListFragment, mView!!.srl)
                    // When data is null, initViewData is skipped, so the list, pageNum and the
                    // load-more state all stay unchanged.
                    t.data?.apply {
                        initViewData(isFirst, t.total, this)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomPersonListFragment, errorInfo, mView!!.srl)
                }
            })
    }

    internal fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        // The parent dialog's title receives the server's total, not the number of rows loaded so
        // far.
        if (parentFragment is ChatRoomPersonListDialogFragment) {
            (parentFragment as ChatRoomPersonListDialogFragment).setTitleTipText(total)
        }
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // The old size marks where the new rows start. For example, 10 existing rows plus 10 new
        // ones notify an insert at position 10 with a count of 10.
        val size = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(size, data.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Paging stops when the list is empty, the server's total is reached, or a page comes back
        // empty. The last case stops endless requests if total is larger than the rows the server
        // actually returns.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView!!.srl.setEnableLoadmore(!isLastPage)
    }

    private fun RecyclerView.initMainRecyclerAdapter(list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // With clipToPadding false, rows scroll through the 8dp top and bottom padding instead of
        // being cut off at it.
        clipToPadding = false
        val dp2px = AppUtil.dp2px(8f)
        setPadding(0, dp2px, 0, dp2px)
        val mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chatroom_item_person_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                (holder as? MainViewHolder)?.apply {
                    // list here is mList, so position indexes the same rows the fragment pages in.
                    val bean = list[position]
                    itemView.image_view.setCircleImageUrl(bean.headIcon)
                    // Without a frame, the animation is stopped and the view made INVISIBLE, which
                    // keeps its space so the avatar stays in the same place.
                    if (bean.avatarFrameInfo == null) {
                        itemView.header_icon_img_txk_person.stopAnimation(true)
                        itemView.header_icon_img_txk_person.visibility = View.INVISIBLE
                    } else {
                        itemView.header_icon_img_txk_person.visibility = View.VISIBLE
                        ModuleUtil.loadGiftAnimation(mContext, bean.avatarFrameInfo?.gifUrl, "", itemView.header_icon_img_txk_person)
                    }
                    // Each badge shows only with a non-empty URL; otherwise it is GONE and takes
                    // no space.
                    if (bean.titleNobilityIcoInfo != null && !bean.titleNobilityIcoInfo?.currentIcoUrl.isNullOrEmpty()) {
                        itemView.juewei_tip_img_user_list.visibility = View.VISIBLE
                        itemView.juewei_tip_img_user_list.setImageURL(bean.titleNobilityIcoInfo?.currentIcoUrl)
                    } else {
                        itemView.juewei_tip_img_user_list.visibility = View.GONE
                    }
                    if (bean.vipInfo != null && !bean.vipInfo?.icoUrl.isNullOrEmpty()) {
                        itemView.huiyuan_tip_img_user_list.visibility = View.VISIBLE
                        itemView.huiyuan_tip_img_user_list.setImageURL(bean.vipInfo?.icoUrl)
                    } else {
                        itemView.huiyuan_tip_img_user_list.visibility = View.GONE
                    }
                    itemView.chenghao_tip_img_user_list.visibility = View.GONE
                    itemView.chenghao_tip_img_user_list.setImageURL(R.drawable.yh_chenhao)
                    itemView.name_text.text = bean.nickname
                    itemView.fangzhu_tip_text.visibility = View.GONE
                    itemView.guanliyuan_tip_text_room.visibility =
                        if (bean.subjoinParameter.isAdmin.equals(0)) View.GONE else View.VISIBLE
                    // Selected only when sex is 1; the visual difference comes from the view's
                    // selected state.
                    itemView.sex_age_text.isSelected = bean.sex == 1
                    itemView.sex_age_text.text = bean.age.toString()
                }
            }

            // Reapplies the avatar frame each time a row comes back on screen. The bounds check
            // skips rows whose adapterPosition is -1 (no position) or past the end of the list.
            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                (holder as? MainViewHolder)?.apply {
                    LogUtil.show("holder.adapterPosition:${adapterPosition}", "onViewAttachedToWindow")
                    if (adapterPosition >= 0 && adapterPosition < list.size) {
                        val bean = list[adapterPosition]
                        if (bean.avatarFrameInfo == null) {
                            itemView.header_icon_img_txk_person.stopAnimation(true)
                            itemView.header_icon_img_txk_person.visibility = View.INVISIBLE
                        } else {
                            itemView.header_icon_img_txk_person.visibility = View.VISIBLE
                            ModuleUtil.loadGiftAnimation(mContext, bean.avatarFrameInfo?.gifUrl, "", itemView.header_icon_img_txk_person)
                        }
                    }
                }
            }
        }


        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Taps that AppUtil.isFastClick() flags as too quick are ignored.
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = list[position]
                //进入个人中心部分
                UserInfoActivity.newInstance(mContext, bean.userId)
            }
        })

        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        // A change duration of 0 makes item-change updates redraw at once instead of cross-fading.
        itemAnimator?.changeDuration = 0
        layoutManager = manager
        adapter = mAdapter
        return mAdapter
    }
}
