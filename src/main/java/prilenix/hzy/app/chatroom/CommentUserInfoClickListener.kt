/*
 * Opens a ChatRoomUserInfoDialogFragment for a comment's sender, using the fragment's owner and
 * admin flags, object id, owner id and room info as they are at click time.
 */
package prilenix.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil

class CommentUserInfoClickListener(private val adapter: MainCommentAdapter, private val info: JPushBean): View.OnClickListener {

    override fun onClick(view: View?) {
        // A sendUserId of zero or below opens no dialog, and this check runs before the fast-click
        // check.
        if (info.details.sendUserId <= 0) {
            return
        }
        if (AppUtil.isFastClick()) {
            return
        }
        val isOwner = adapter.fragment.isOwner
        val isAdmin = adapter.fragment.isAdmin
        val userDialog = ChatRoomUserInfoDialogFragment.newInstance(isOwner, isAdmin, info.details.sendUserId, adapter.fragment.objectId, adapter.fragment.ownerId, adapter.fragment.chatRoomInfo)
        userDialog.show(adapter.fragment.mContext.supportFragmentManager, ChatRoomUserInfoDialogFragment::class.java.name)
    }
}
