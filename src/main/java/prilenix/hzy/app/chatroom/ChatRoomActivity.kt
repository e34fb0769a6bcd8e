/*
 * Reads the room id from the intent (0 when missing) and puts a new ChatRoomFragment of type
 * ENTRY_TYPE_CHAT_ROOM into room_fragment_layout. Back presses go by priority: the more-info
 * panel, then the shenmao panel, then a normal back while the fragment is not initialised, and
 * otherwise the fragment's isBackPressShouqi.
 */
package prilenix.hzy.app.chatroom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import hzy.app.networklibrary.base.BaseActivity
import prilenix.hzy.app.R

/**
 * Hosts ChatRoomFragment for room "chatRoomId". Back closes an open panel first, then minimises
 * or leaves the room as the fragment decides.
 */
class ChatRoomActivity : BaseActivity() {

    companion object {
        fun newInstance(context: Context?, chatRoomId: Int) {
            // A null context does nothing.
            context ?: return
            val intent = Intent(context, ChatRoomActivity::class.java).putExtra("chatRoomId", chatRoomId)
            // A non-Activity context, such as the application, needs FLAG_ACTIVITY_NEW_TASK to
            // start an activity.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private var fragment: ChatRoomFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.room_activity_chat_room)
        val roomFragment = ChatRoomFragment.newInstance(intent.getIntExtra("chatRoomId", 0), ChatRoomFragment.ENTRY_TYPE_CHAT_ROOM)
        fragment = roomFragment
        supportFragmentManager.beginTransaction().replace(R.id.room_fragment_layout, roomFragment).commit()
    }

    override fun onBackPressed() {
        val roomFragment = fragment
        when {
            roomFragment == null -> super.onBackPressed()
            roomFragment.isShowMoreInfoLayout() -> roomFragment.hideOrShowMoreInfoLayout(View.INVISIBLE)
            roomFragment.isShowShenmaoInfoLayout() -> roomFragment.hideOrShowShenmaoInfoLayout(View.INVISIBLE)
            !roomFragment.isInitRoot() -> super.onBackPressed()
            else -> roomFragment.isBackPressShouqi()
        }
    }
}
