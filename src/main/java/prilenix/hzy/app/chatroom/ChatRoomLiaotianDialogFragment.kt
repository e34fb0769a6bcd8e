package prilenix.hzy.app.chatroom

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * The room's chat dialog: the world chat (ChatRoomLiaotianShijieFragment). Private messages
 * (tab 0) need the chat service, which this build does not have, so every tab shows world chat.
 */
class ChatRoomLiaotianDialogFragment : RoomHostDialogFragment() {

    companion object {
        fun newInstance(objectId: Int, tab: Int = 0): ChatRoomLiaotianDialogFragment {
            val fragment = ChatRoomLiaotianDialogFragment()
            fragment.arguments = Bundle().apply {
                putInt("objectId", objectId)
                putInt("tab", tab)
            }
            return fragment
        }
    }

    override fun getTitle(): String = "世界聊天"

    override fun createPage(): Fragment = ChatRoomLiaotianShijieFragment()
}
