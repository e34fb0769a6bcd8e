/*
 * Gives RoomHostDialogFragment its title and page; each createPage call makes a new
 * ChatRoomBgListFragment.
 */
package prilenix.hzy.app.chatroom

import androidx.fragment.app.Fragment

/**
 * 派对背景: the room backgrounds to choose from (ChatRoomBgListFragment).
 */
class ChatRoomBgListDialogFragment : RoomHostDialogFragment() {

    companion object {
        fun newInstance(): ChatRoomBgListDialogFragment = ChatRoomBgListDialogFragment()
    }

    override fun getTitle(): String = "派对背景"

    override fun createPage(): Fragment = ChatRoomBgListFragment()
}
