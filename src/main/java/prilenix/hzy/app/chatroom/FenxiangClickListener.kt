package prilenix.hzy.app.chatroom

import android.view.View

/**
 * Share entry of the "more" panel; room sharing is not part of this app build, so a tap does nothing.
 */
object FenxiangClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
