/*
 * Responds to a tap on a comment's reply control. Unless AppUtil.isFastClick reports a rapid
 * repeat, it opens the fragment's pinglun dialog with 0, the canyu_pinglun_str text and the
 * sender's info.
 */
package prilenix.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil
import prilenix.hzy.app.R

class CommentReplyClickListener(private val adapter: MainCommentAdapter, private val info: JPushBean): View.OnClickListener {

    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        adapter.fragment.initPinglunDialog(0, adapter.fragment.getString(R.string.canyu_pinglun_str), info.details.sendUserInfo)
    }
}
