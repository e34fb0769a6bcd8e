package prilenix.hzy.app.chatroom

import android.view.View

/**
 * Lucky wheel entry of the room header; the wheel is not part of this app build, so a tap does nothing.
 */
object XingyuanZhuanpanClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
