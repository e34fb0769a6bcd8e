/*
 * Opens a ChatRoomUserInfoDialogFragment for a comment's sender when the user card is tapped.
 */
package prilenix.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil

class CommentUserCardClickListener(private val adapter: MainCommentAdapter, private val info: JPushBean): View.OnClickListener {

    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }

        // The owner and admin flags, room ids and room info are read from the adapter's fragment
        // at click time, not when the listener is built, so the dialog gets the values current at
        // the tap.
        val isOwner = adapter.fragment.isOwner
        val isAdmin = adapter.fragment.isAdmin
        val userDialog = ChatRoomUserInfoDialogFragment.newInstance(isOwner, isAdmin, info.details.sendUserId, adapter.fragment.objectId, adapter.fragment.ownerId, adapter.fragment.chatRoomInfo)
        userDialog.show(adapter.fragment.mContext.supportFragmentManager, ChatRoomUserInfoDialogFragment::class.java.name)
    }
}
