/*
 * Lets the user send a red packet into a room. Creating the view shows the empty-state loading and
 * requests the packet kinds. The list is filled with the items of every type-2 kind, and the first
 * item is preselected. Items are shown in a three-column grid where a tap selects exactly one. The
 * send button needs a selected item and a positive count, then goes through the login check before
 * sending. On success it shows the server message, posts PaySuccessEvent and closes. retry repeats
 * the kind request.
 */
package prilenix.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.showToastCenterText
import prilenix.hzy.app.R
import prilenix.hzy.app.util.isNoLoginToLogin

/** Sends a red packet into a room: pick a packet kind, enter how many people may claim it, send. */
class HongbaoListSendDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(chatRoomId: Int): HongbaoListSendDialogFragment {
            val fragment = HongbaoListSendDialogFragment()
            fragment.arguments = Bundle().apply { putInt("chatRoomId", chatRoomId) }
            return fragment
        }
    }

    /**
     * The selection is stored on each bean as isSelectBase rather than in a separate index, so the
     * adapter and the send button both read it from here.
     */
    private val mList = ArrayList<KindInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null

    override fun getLayoutId(): Int = R.layout.dlg_hongbao_send

    override fun getEmptyLayout(): View? = mView.findViewById(R.id.dlg_hongbao_recycler)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        // The loading state is shown before the request starts.
        showEmptyLoading()
        requestKindList()
        return mView
    }

    override fun initView(mView: View) {
        val recyclerView = mView.findViewById<RecyclerView>(R.id.dlg_hongbao_recycler)
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.dlg_item_hongbao_send, mList) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val info = mList[position]
                // The item's selected state follows isSelectBase, so the row's selected look
                // matches the bean.
                holder.itemView.isSelected = info.isSelectBase
                holder.itemView.findViewById<TextView>(R.id.dlg_hongbao_name_text).text = info.name
                holder.itemView.findViewById<TextView>(R.id.dlg_hongbao_price_text).text = AppUtil.formatPrice(info.price)
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Keeps exactly one item selected. Example: tapping position 2 sets item 2 to true
                // and every other item to false.
                mList.forEachIndexed { index, bean -> bean.isSelectBase = index == position }
                adapter.notifyDataSetChanged()
            }
        })
        // Three items per row.
        recyclerView.layoutManager = GridLayoutManager(mContext, 3)
        recyclerView.adapter = adapter
        mAdapter = adapter
        mView.findViewById<TextView>(R.id.dlg_hongbao_send_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // With no selected item, for instance when the list is empty, the click is ignored
            // without a message.
            val bean = mList.firstOrNull { it.isSelectBase } ?: return@setOnClickListener
            // Empty or non-numeric input becomes 0. Example: "abc" gives 0 and the toast, "5"
            // sends 5, and "-1" also gets the toast.
            val num = mView.findViewById<EditText>(R.id.dlg_hongbao_num_edit).text.toString().toIntOrNull() ?: 0
            if (num <= 0) {
                mContext.showToastCenterText("请输入红包个数")
                return@setOnClickListener
            }
            // The selected item's id is sent as the red packet config id.
            requestSendHongbao(bean.id, num)
        }
    }

    override fun retry() {
        // Retrying shows the loading state again and reloads the kinds from the start.
        showEmptyLoading()
        requestKindList()
    }

    /** The packet kinds are the items of the type-2 kind, as in HongbaoListDialogFragment. */
    private fun requestKindList() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().getHongbaoListAndKindList(), mContext, this,
            object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@HongbaoListSendDialogFragment, null)
                    mList.clear()
                    // Only kinds with type 2 contribute their items. Example: kind A with type 1
                    // and kind B with type 2 holding items x and y give the list x, y. Null data
                    // leaves the list empty.
                    t.data?.filter { it.type == 2 }?.forEach { mList.addAll(it.items) }
                    // Preselecting the first item lets the user send without tapping an item
                    // first.
                    mList.firstOrNull()?.isSelectBase = true
                    mAdapter?.notifyDataSetChanged()
                    // With no items left after filtering, the no-data view is shown.
                    if (mList.isEmpty()) showEmptyNoDataView()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@HongbaoListSendDialogFragment, errorInfo, null)
                }
            })
    }

    private fun requestSendHongbao(redPacketConfigId: Int, num: Int) {
        // When isNoLoginToLogin returns false, the dialog closes and nothing is sent.
        if (!mContext.isNoLoginToLogin()) {
            dismiss()
            return
        }
        showDialogLoading(true)
        val body = BaseRequestBody.ChatRoomInfo()
        // The room id, config id and count are all sent as strings.
        body.chatRoomId = requireArguments().getInt("chatRoomId").toString()
        body.redPacketConfigId = redPacketConfigId.toString()
        body.num = num.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendHongbaoChatRoom(body), mContext, this,
            object : HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@HongbaoListSendDialogFragment, null, 1)
                    mContext.showToastCenterText(t.msg)
                    // PaySuccessEvent is posted on the bus before the dialog closes.
                    EventBusUtil.post(PaySuccessEvent())
                    dismiss()
                }

                override fun error(errorInfo: String?) {
                    // On error the dialog stays open, so the user can change the input and send
                    // again.
                    BaseRequestUtil.errorInfoCommon(mContext, this@HongbaoListSendDialogFragment, errorInfo, null, 1)
                }
            })
    }

    override fun onStart() {
        super.onStart()
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
