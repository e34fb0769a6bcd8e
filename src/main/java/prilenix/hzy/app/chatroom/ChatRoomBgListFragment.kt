/*
 * Shows room background image urls in a three-column grid and passes the tapped one to other
 * screens. initView builds the adapter over mList; initData fetches the list from roomBgList and
 * refills mList in place, so the adapter, which holds the same list, only needs
 * notifyDataSetChanged. initRootLayout runs in onCreateView only while the page is user-visible.
 */
package prilenix.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import prilenix.hzy.app.R

/**
 * The room backgrounds (3 per row); a tap posts [SelectBgInfoEvent] with the url as headIcon
 * and closes the host dialog.
 */
class ChatRoomBgListFragment : BaseFragment() {

    /**
     * Reuses PersonInfoBean as the carrier, with only headIcon set to the chosen url.
     */
    class SelectBgInfoEvent(val info: PersonInfoBean?)

    /**
     * Shared by reference with the adapter, so it must be changed in place, never reassigned, for
     * updates to show.
     */
    private val mList = ArrayList<String>()
    private var mAdapter: BaseRecyclerAdapter<String>? = null

    override fun getLayoutId(): Int = R.layout.room_fragment_list

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val recyclerView = mView.findViewById<RecyclerView>(R.id.room_recycler_view)
        val adapter = object : BaseRecyclerAdapter<String>(R.layout.room_item_bg_list, mList) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                // Each image gets corners rounded at 6dp.
                holder.itemView.findViewById<ImageView>(R.id.room_bg_img).setImageURLRound(mList[position], AppUtil.dp2px(6f), true)
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Posted before the dismiss, so subscribers get the choice even though this page
                // then closes.
                EventBusUtil.post(SelectBgInfoEvent(PersonInfoBean().apply { headIcon = mList[position] }))
                (parentFragment as? DialogFragment)?.dismiss()
            }
        })
        recyclerView.layoutManager = GridLayoutManager(mContext, 3)
        recyclerView.adapter = adapter
        // Kept for initData's callback; if data comes before initView, only mList changes and the
        // adapter sees it when built.
        mAdapter = adapter
    }

    override fun initData() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().roomBgList(), mContext, this, object : HttpObserver<ArrayList<String>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<String>>) {
                // Cleared first, so a repeat load replaces instead of appending; null data leaves
                // the list empty.
                mList.clear()
                t.data?.let { mList.addAll(it) }
                mAdapter?.notifyDataSetChanged()
            }

            override fun error(errorInfo: String?) {
                // On error the grid keeps what it already had.
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomBgListFragment, errorInfo, null, 1)
            }
        })
    }
}
