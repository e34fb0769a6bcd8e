/*
 * Shows the opened red packet in the shared dlg_tip layout. The title, message and button texts
 * are fixed and do not change with the claim result. The only action is the 开 button, which calls
 * the listener's onConfirmClick and then closes the dialog.
 */
package prilenix.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hzy.app.networklibrary.base.BaseDialogFragment
import prilenix.hzy.app.R

/** The opened red packet; its button fires onConfirmClick() and closes it. */
class HongbaoOpenTipDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(): HongbaoOpenTipDialogFragment = HongbaoOpenTipDialogFragment()
    }

    override fun getLayoutId(): Int = R.layout.dlg_tip

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.findViewById<TextView>(R.id.dlg_tip_title_text).text = "红包"
        mView.findViewById<TextView>(R.id.dlg_tip_content_text).text = "恭喜你抢到红包"
        mView.findViewById<TextView>(R.id.dlg_tip_confirm_text).apply {
            text = "开"
            setOnClickListener {
                // The listener is called before dismiss. With no listener set, the dialog simply
                // closes.
                mOnDismissListener?.onConfirmClick()
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Centred, and sized to its content in both width and height.
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
