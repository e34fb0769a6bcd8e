/*
 * Loads one page of world chat messages (page 1, 20 items) and then adds every world-chat push
 * from the socket, turning each message into a "nickname：text" line through line(). initData
 * replaces mList with the server page. eventInfo runs on the main thread and inserts each pushType
 * 11 message at index 0. The adapter reads mList directly, so both paths change the list and then
 * notify the adapter. The root layout is built in onCreateView only when the fragment is visible
 * to the user then, and pushes that arrive before the root is built are dropped.
 */
package prilenix.hzy.app.chatroom

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import prilenix.hzy.app.R
import prilenix.hzy.app.websocket.WebSocketEvent

/**
 * World chat, newest first: the latest 20 messages, then each one pushed on the global socket
 * (pushType 11).
 */
class ChatRoomLiaotianShijieFragment : BaseFragment() {

    /** The room the chat dialog was opened from (posted sticky before the dialog opens). */
    class ChatRoomInfoShijieEvent {
        var chatRoomInfo: DataInfoBean? = null
    }

    /**
     * Holds the rendered lines that the adapter reads. The request callback and the socket handler
     * both change this list, and each then calls its own adapter notification.
     */
    private val mList = ArrayList<CharSequence>()
    private var mAdapter: BaseRecyclerAdapter<CharSequence>? = null

    override fun getLayoutId(): Int = R.layout.room_fragment_list

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root layout here only when the fragment is visible to the user at this point.
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val adapter = object : BaseRecyclerAdapter<CharSequence>(R.layout.room_item_shijie_list, mList) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                holder.itemView.findViewById<TextView>(R.id.room_shijie_text).text = mList[position]
            }
        }
        val recyclerView = mView.findViewById<RecyclerView>(R.id.room_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        mAdapter = adapter
    }

    override fun initData() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().chatListShijie(1, 20), mContext, this, object : HttpObserver<ArrayList<ChatInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<ChatInfoBean>>) {
                // Clearing first lets the server page replace everything, including any pushed
                // lines inserted earlier.
                mList.clear()
                // When data is null the list stays empty after the clear.
                t.data?.forEach { mList.add(line(it.sendUserNickname, it.content)) }
                mAdapter?.notifyDataSetChanged()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomLiaotianShijieFragment, errorInfo, null, 1)
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        val data = AppUtil.getWebSocketBean(event.message)?.data ?: return
        // Ignores every push type other than 11. A push that arrives before the root layout exists
        // is dropped rather than queued.
        if (data.pushType != 11 || !isInitRoot()) return
        // A pushed line goes in at the top, and notifyItemInserted(0) matches that position so
        // only one row is added.
        mList.add(0, line(data.details.sendUserInfo.nickname, data.content))
        mAdapter?.notifyItemInserted(0)
    }

    /** "nickname：text"; a message with an @-mention is stored as JPushBean JSON, "@nickname" coloured in its text. */
    private fun line(nickname: String?, content: String?): CharSequence {
        val inner = AppUtil.getJpushBean(content)
        // Suppose content parses with ateUserInfo.nickname "Ann" and inner content "@Ann hi". Then
        // "@Ann" is coloured main_color inside "@Ann hi". If content does not parse, or has no
        // ateUserInfo, the raw content is shown, or "" when it is null.
        val text = if (inner?.ateUserInfo != null) AppUtil.putStrSearch(mContext, "@${inner.ateUserInfo.nickname}", inner.content ?: "", R.color.main_color) else content ?: ""
        // For example, sender "Bob" with text "hi" gives "Bob：hi". A null nickname gives "：hi".
        return SpannableStringBuilder("${nickname ?: ""}：").append(text)
    }
}
