/*
 * Fills the shared simple dialog with the greeting text passed in the arguments. Confirm forwards
 * to the listener, and the base class closes the dialog afterwards.
 */
package prilenix.hzy.app.chatroom

import android.os.Bundle
import android.view.View

/**
 * 派对欢迎词: shows the room's greeting text.
 */
class PaiduiHuanyingciDialogFragment : RoomSimpleDialogFragment() {

    companion object {
        fun newInstance(greetingText: String): PaiduiHuanyingciDialogFragment {
            val fragment = PaiduiHuanyingciDialogFragment()
            fragment.arguments = Bundle().apply { putString("greetingText", greetingText) }
            return fragment
        }
    }

    override fun initView(mView: View) {
        // A missing greeting argument shows empty content rather than failing.
        setTexts("派对欢迎词", arguments?.getString("greetingText") ?: "")
    }

    override fun onConfirm() {
        // No dismiss call here, because RoomSimpleDialogFragment dismisses right after onConfirm
        // returns.
        mOnDismissListener?.onConfirmClick()
    }
}
