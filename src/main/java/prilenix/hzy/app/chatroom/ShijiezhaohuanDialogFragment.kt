package prilenix.hzy.app.chatroom

import android.os.Bundle
import android.view.View

/**
 * 世界召唤: shows the summon text; 确定 reports onConfirmClick().
 */
class ShijiezhaohuanDialogFragment : RoomSimpleDialogFragment() {

    companion object {
        fun newInstance(content: String): ShijiezhaohuanDialogFragment {
            val fragment = ShijiezhaohuanDialogFragment()
            fragment.arguments = Bundle().apply { putString("content", content) }
            return fragment
        }
    }

    override fun initView(mView: View) {
        setTexts("世界召唤", arguments?.getString("content") ?: "")
    }

    override fun onConfirm() {
        mOnDismissListener?.onConfirmClick()
    }
}
