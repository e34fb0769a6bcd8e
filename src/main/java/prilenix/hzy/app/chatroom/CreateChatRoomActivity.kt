package prilenix.hzy.app.chatroom

import android.content.Context
import android.content.Intent
import hzy.app.networklibrary.view.LayoutHeader
import prilenix.hzy.app.R
import prilenix.hzy.app.base.AppBaseActivity

/** The screen to create a party room: its title only, no content yet. */
class CreateChatRoomActivity : AppBaseActivity() {
    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, CreateChatRoomActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.home_activity_viewpager

    override fun initView() {
        findViewById<LayoutHeader>(R.id.home_layout_header).setTitle("创建派对")
    }
}
