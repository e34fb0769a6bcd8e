package prilenix.hzy.app.chatroom

import android.view.View

/**
 * Lucky wheel entry of the "more" panel; the wheel is not part of this app build, so a tap does nothing.
 */
object XingyundazhuanpanClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
