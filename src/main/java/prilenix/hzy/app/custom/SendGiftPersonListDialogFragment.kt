/*
 * Shows a small bottom-left dialog, placed by caller-given offsets, that lists the people in a
 * chat room's current seat list so one can be picked as a gift recipient, or the layout_suoyouren
 * row chosen instead. newInstance hands the room data over as a sticky EventBus event, not through
 * the arguments bundle, and eventInfo stores it. initView then builds the adapter over mList and
 * fills mList from that data. onStart clears every sticky event, so the room data has to arrive
 * before then. A pick goes to mOnDismissListener.onConfirmClick with a TYPE_LAYOUT_* code, and the
 * dialog then dismisses itself.
 */
package prilenix.hzy.app.custom

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.opensource.svgaplayer.SVGAImageView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL

import java.util.ArrayList

import kotlinx.android.synthetic.main.custom_chat_item_send_gift_person_list.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import prilenix.hzy.app.R
import prilenix.hzy.app.util.ModuleUtil

class SendGiftPersonListDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Only primitive settings go into the bundle; the DataInfoBean travels by sticky event, so
         * a null chatRoomInfo posts nothing and the list stays empty.
         */
        fun newInstance(
            x: Int = 0, y: Int = 0, chatRoomInfo: DataInfoBean? = null, showType: Int = 0,
            isCancel: Boolean = true
        ): SendGiftPersonListDialogFragment {
            if (chatRoomInfo != null) {
                val dataEvent = ChatRoomInfoEvent()
                dataEvent.chatRoomInfo = chatRoomInfo
                EventBusUtil.postSticky(dataEvent)
            }
            val fragment = SendGiftPersonListDialogFragment()
            val bundle = Bundle()
            bundle.putInt("showType", showType)
            bundle.putInt("x", x)
            bundle.putInt("y", y)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * First argument of onConfirmClick; TYPE_LAYOUT_PERSON is sent together with the chosen
         * PersonInfoBean, TYPE_LAYOUT_SUOYOUREN alone.
         */
        const val TYPE_LAYOUT_SUOYOUREN = 1
        const val TYPE_LAYOUT_PERSON = 2
    }

    private var showType = 0
    private var x = 0
    private var y = 0
    private var isCancel = true
    /**
     * Set only by eventInfo and read once in initView to fill mList.
     */
    private var chatRoomInfo: DataInfoBean? = null

    override fun getEmptyLayout(): View = (mView as View).findViewById<FrameLayout>(R.id.root_layout)

    /**
     * Without arguments every field keeps its default, so isCancel stays true; a bundle from
     * newInstance always carries all four keys.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            isCancel = bundle.getBoolean("isCancel")
            showType = bundle.getInt("showType")
            x = bundle.getInt("x")
            y = bundle.getInt("y")
        }

    }

    /**
     * Sticky delivery lets this get an event posted in newInstance before the fragment was
     * registered with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: ChatRoomInfoEvent) {
        chatRoomInfo = event.chatRoomInfo
    }

    /**
     * The dialog is never kept across a pause; it closes as soon as the host is backgrounded.
     */
    override fun onPause() {
        super.onPause()
        dismiss()
    }

    /**
     * Lazy setup: it runs only once the view exists and the root has not yet been set up, and only
     * when the fragment becomes visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
            initData()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView as View
    }

    override fun getLayoutId(): Int = R.layout.custom_chat_fragment_dialog_send_gift_person_list

    override fun initView(mView: View) {
        // isCancel controls both outside taps and the back key, so false makes the dialog closable
        // only by a pick.
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // Returning true consumes the back press, so the default dismiss never runs.
                if (KeyEvent.KEYCODE_BACK == keyCode && !isCancel) {
                    return true //不执行父类点击事件 默认有消失事件 只能dismiss 消失
                }
                return false //默认不拦截 默认系统处理
            }

        })

        val recyclerView: RecyclerView = mView.findViewById(R.id.recycler_view_gift_person)
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)
        // mList is the same list the adapter was built with, so it is cleared and refilled in
        // place before notifyDataSetChanged.
        chatRoomInfo?.let { info ->
            mList.clear()
            LogUtil.show("currentMaiweiPersonList:${info.getCurrentMaiweiPersonList().size}","currentMaiweiPersonList")
            info.getCurrentMaiweiPersonList().forEach {
                val userInfo = it.getUserInfo()
                // Entries whose user has userId 0 are left out, so a seat list of 8 with 3 such
                // entries shows 5 rows.
                if (userInfo.userId != 0) {
                    mList.add(it.getUserInfo())
                }
            }
            mAdapter?.notifyDataSetChanged()
        }

        (mView.findViewById(R.id.layout_suoyouren) as LinearLayout).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // isFastClick drops a rapid second tap so onConfirmClick is not fired twice.
                if (AppUtil.isFastClick()) return
                mOnDismissListener?.onConfirmClick(TYPE_LAYOUT_SUOYOUREN)
                dismiss()
            }

        })

    }

    override fun onStart() {
        super.onStart()
        // Clearing here means a later newInstance must post fresh room data; an old event cannot
        // reach the next dialog.
        EventBusUtil.removeAllSticky()
        // Fixed 280x200 dp window pinned to the bottom-left corner and shifted by the x and y
        // passed to newInstance.
        setDialogHeight(
            gravity = Gravity.BOTTOM or Gravity.LEFT,
            width = AppUtil.dp2px(280F),
            height = AppUtil.dp2px(200F),
            animation = android.R.style.Animation_Dialog,
            x = x, y = y
        )
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }

    override fun retry() {
        super.retry()
    }

    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    private val mList = ArrayList<PersonInfoBean>()

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        // With clipping off, rows can scroll through the RecyclerView's padding instead of being
        // cut at its edge.
        recyclerView.setClipToPadding(false)
        val mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(
            R.layout.custom_chat_item_send_gift_person_list,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // Reloads the frame animation each time a recycled row reattaches, so a frame stopped
            // earlier starts again.
            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    val holderView = holder.itemView
                    val positon = holder.adapterPosition
                    LogUtil.show("holder.adapterPosition:${positon}",
                        "onViewAttachedToWindow")
                    // adapterPosition is -1 when the holder is not bound to a position, so
                    // anything outside 0 until list.size is skipped.
                    if (positon >= 0 && positon < list.size) {
                        val bean = list[positon]

                        // INVISIBLE rather than GONE keeps the frame's space, so the avatar does
                        // not shift between rows with and without a frame.
                        if (bean.avatarFrameInfo != null) {
                            val gifUrl = bean.avatarFrameInfo.gifUrl
                            ModuleUtil.loadGiftAnimation(mContext,gifUrl, "",holderView.header_icon_img_send_gift_txk)
                            holderView.header_icon_img_send_gift_txk.visibility = View.VISIBLE
                        } else {
                            // stopAnimation(true) stops the animation and clears what this reused
                            // row showed for its previous person.
                            holderView.findViewById<SVGAImageView>(R.id.header_icon_img_send_gift_txk)
                                .stopAnimation(true)
                            holderView.header_icon_img_send_gift_txk.visibility = View.INVISIBLE
                        }
                    }

                }
            }

            // Binds name and round avatar, then the optional frame, noble icon and VIP icon, each
            // hidden when its data is missing.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val holderView = holder.itemView
                    val item = list[position]

                    holderView.name_text_send_gift.text = item.nickname
                    holderView.header_icon_img_send_gift.setCircleImageUrl(item.headIcon)//设置头像

                    if (item.avatarFrameInfo != null) {
                        val gifUrl = item.avatarFrameInfo.gifUrl
                        ModuleUtil.loadGiftAnimation(mContext,gifUrl,"",holderView.header_icon_img_send_gift_txk)
                        holderView.header_icon_img_send_gift_txk.visibility = View.VISIBLE
                    } else {
                        holderView.findViewById<SVGAImageView>(R.id.header_icon_img_send_gift_txk)
                                .stopAnimation(true)
                        holderView.header_icon_img_send_gift_txk.visibility = View.INVISIBLE
                    }

                    // A null info object or an empty icon URL both hide the noble icon with GONE,
                    // so the row closes up around the name.
                    if (item.titleNobilityIcoInfo != null &&
                        !item.titleNobilityIcoInfo.currentIcoUrl.isNullOrEmpty()
                    ) {
                        holderView.juewei_tip_img.visibility = View.VISIBLE
                        holderView.juewei_tip_img.setImageURL(item.titleNobilityIcoInfo.currentIcoUrl)
                    } else {
                        holderView.juewei_tip_img.visibility = View.GONE
                    }

                    // Same rule for the VIP icon: it shows only when vipInfo exists and icoUrl is
                    // non-empty.
                    if (item.vipInfo != null &&
                        !item.vipInfo.icoUrl.isNullOrEmpty()
                    ) {
                        holderView.huiyuan_tip_img.visibility = View.VISIBLE
                        holderView.huiyuan_tip_img.setImageURL(item.vipInfo.icoUrl)
                    } else {
                        holderView.huiyuan_tip_img.visibility = View.GONE
                    }

                }
            }

        }
        // position indexes the same list the rows were bound from, so the reported PersonInfoBean
        // matches the tapped row.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val item = list[position]
                mOnDismissListener?.onConfirmClick(TYPE_LAYOUT_PERSON, item)
                dismiss()
            }
        })
        /*
        初始化RecyclerView
        */
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // A zero change duration stops notifyDataSetChanged from cross-fading rows when the list
        // is refilled.
        recyclerView.itemAnimator?.changeDuration = 0 //item刷新动画时间
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }


    private fun initData() {

    }

    /**
     * Carries the room data from newInstance to eventInfo through the sticky EventBus post.
     */
    class ChatRoomInfoEvent {
        var chatRoomInfo: DataInfoBean? = null
    }

}
