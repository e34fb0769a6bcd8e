/*
 * The page builds its view lazily. onCreateView calls initRootLayout only when the page is already
 * user-visible, and otherwise setUserVisibleHint does it once the page turns visible. initView
 * titles the page with the nickname taken from the sticky UserInfoEvent and sets up a four-column
 * grid over mList. initData asks for objectId's received gifts and replaces mList with the reply.
 * The sticky event and the "objectId" argument are separate inputs, so the title and the gifts
 * each follow their own source.
 */
package prilenix.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.image.setImageURL
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import prilenix.hzy.app.R

/** A user's gift wall: the gifts objectId received; whose wall it is comes with the sticky UserInfoEvent. */
class UserLiwuqiangFragment : BaseFragment() {
    companion object {
        fun newInstance(objectId: Int): UserLiwuqiangFragment {
            val fragment = UserLiwuqiangFragment()
            fragment.arguments = Bundle().apply { putInt("objectId", objectId) }
            return fragment
        }
    }

    /** Posted sticky by the profile pages before they open the gift wall. */
    class UserInfoEvent {
        /**
         * The poster fills this in. It may stay null, and the title then has no name.
         */
        var info: PersonInfoBean? = null
    }

    private var info: PersonInfoBean? = null
    private val mList = ArrayList<GiftListInfoBean.GiftListBean>()
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null

    /**
     * Being sticky, the last posted event is also delivered when a subscriber registers after it
     * was posted. It only stores the value and does not redraw, so the title uses whatever info is
     * held when initView runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: UserInfoEvent) {
        info = event.info
    }

    override fun getLayoutId(): Int = R.layout.mine_fragment_liwuqiang

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the page is not visible yet, no root is built here, and setUserVisibleHint takes
        // over.
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This calls initRootLayout whenever isInitView() holds and the page turns visible.
        if (isInitView() && isVisibleToUser) initRootLayout()
    }

    override fun initView(mView: View) {
        // A null info or nickname leaves just 收到的礼物.
        mView.findViewById<TextView>(R.id.liwuqiang_title_text).text = "${info?.nickname ?: ""}收到的礼物"
        val adapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.mine_item_liwuqiang, mList) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val bean = mList[position]
                holder.itemView.findViewById<ImageView>(R.id.liwu_img).setImageURL(bean.url)
                // Each cell shows the name and count, so name 玫瑰 with sumCount 3 gives 玫瑰×3.
                holder.itemView.findViewById<TextView>(R.id.liwu_name_text).text = "${bean.name}×${bean.sumCount}"
            }
        }
        // This is kept so initData's callback can notify the adapter. Before initView it is null,
        // and the notify is skipped.
        mAdapter = adapter
        val recyclerView = mView.findViewById<RecyclerView>(R.id.liwuqiang_recycler_view)
        // Four gifts per row.
        recyclerView.layoutManager = GridLayoutManager(mContext, 4)
        recyclerView.adapter = adapter
    }

    override fun initData() {
        // requireArguments throws when no arguments are set, but newInstance always sets them.
        // Only this one request is made, with the fixed values 1 and 100.
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().shoudaoGiftList(requireArguments().getInt("objectId"), 1, 100),
            mContext, this,
            object : HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
                    // The reply replaces the list, and null data empties it.
                    mList.clear()
                    t.data?.let { mList.addAll(it) }
                    mAdapter?.notifyDataSetChanged()
                }

                override fun error(e: String?) {
                    // The error handling gets no refresh layout, and the previous gifts stay
                    // shown.
                    BaseRequestUtil.errorInfoCommon(mContext, this@UserLiwuqiangFragment, e, null)
                }
            }
        )
    }
}
