/*
 * Merges one page of chat history into the chat activity's message list and adapter. A first load
 * replaces the list and scrolls to the bottom, while later loads put the page above the existing
 * rows. After each page it decides whether more pages remain and turns pull-to-refresh off when
 * none do.
 */
package prilenix.hzy.app.custom

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import java.util.Collections
import prilenix.hzy.app.R

class ChatListObserver(private val chat: ChatActivityCustom, private val isFirst: Boolean, activity: BaseActivity) : HttpObserver<ArrayList<ChatInfoBean>>(activity) {
    override fun next(t: BaseResponse<ArrayList<ChatInfoBean>>) {
        BaseRequestUtil.nextInfoCommon(mContext, chat, chat.findViewById<SmartRefreshLayout>(R.id.srl))
        t.data?.also {
            chat.apply {
                pageNum++
                if (isFirst) {
                    mList.clear()
                }
                // The page is reversed and then inserted at index 0, so a page [c, b, a] added to
                // existing [d, e] gives [a, b, c, d, e].
                Collections.reverse(it)
                mList.addAll(0, it)

                if (isFirst) {
                    mAdapter?.notifyDataSetChanged()
                    if (mAdapter != null) {
                        findViewById<HeaderRecyclerView>(R.id.recycler_view).scrollToPosition(mAdapter!!.itemCount - 1)
                    }
                } else {
                    mAdapter?.notifyItemRangeInserted(0, it.size)
                    // Scrolls to the last inserted row, which sits just above the rows that were
                    // shown before.
                    findViewById<HeaderRecyclerView>(R.id.recycler_view).scrollToPosition(it.size - 1)
                }
                // The list stays empty when the server returned no messages; only the non-service
                // branch then adds a local placeholder entry with sendUserId -999.
                if (mList.isEmpty()) {
                    if (isKefu()) {//客服
                        requestConversationInfo(true)
                    } else {//聊天
                        ChatInfoBean().apply {
                            sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
                            content = "快和TA认识下吧！"
                            sendUserId = "-999".toInt()
                            mList.add(this)
                            mAdapter?.notifyDataSetChanged()
                        }
                    }
                }
                // When a placeholder was just added the page itself was empty, so this is still
                // true; with total 30 and 30 rows loaded it is also true, and pulling down stops
                // requesting pages.
                isLastPage = mList.isEmpty() || mList.size >= t.total || it.isEmpty()
                findViewById<SmartRefreshLayout>(R.id.srl).setEnableRefresh(!isLastPage)
            }
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, chat, errorInfo, chat.findViewById<SmartRefreshLayout>(R.id.srl))
    }
}
