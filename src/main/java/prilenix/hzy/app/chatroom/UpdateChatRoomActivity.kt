package prilenix.hzy.app.chatroom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import hzy.app.networklibrary.base.BaseActivity
import prilenix.hzy.app.R

/**
 * 编辑派对 (room "chatRoomId"): the room's edit page; no first-commit file holds its form, so it
 * shows its title only.
 */
class UpdateChatRoomActivity : BaseActivity() {

    companion object {
        fun newInstance(context: Context, chatRoomId: Int) {
            context.startActivity(Intent(context, UpdateChatRoomActivity::class.java).putExtra("chatRoomId", chatRoomId))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.room_activity_update_chat_room)
        findViewById<TextView>(R.id.room_title_text).text = "编辑派对"
    }
}
