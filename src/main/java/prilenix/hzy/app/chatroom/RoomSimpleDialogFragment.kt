/*
 * Base for small dialogs with a title, a text and 取消/确定 buttons. A subclass calls setTexts with
 * its title and content and supplies onConfirm. The base wires both buttons: each notifies its own
 * callback and then dismisses.
 */
package prilenix.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hzy.app.networklibrary.base.BaseDialogFragment
import prilenix.hzy.app.R

/**
 * A small centred dialog (title, text, 取消/确定) shared by the room's simple dialogs; a subclass
 * fills it in initView and acts in onConfirm.
 */
abstract class RoomSimpleDialogFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.room_dialog_simple

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    /**
     * Also wires both buttons, so a subclass that never calls setTexts leaves them without click
     * handlers.
     */
    fun setTexts(title: String, content: String) {
        mView.findViewById<TextView>(R.id.room_title_text).text = title
        mView.findViewById<TextView>(R.id.room_content_text).text = content
        mView.findViewById<TextView>(R.id.room_cancel_text).text = "取消"
        mView.findViewById<TextView>(R.id.room_confirm_text).text = "确定"
        mView.findViewById<TextView>(R.id.room_cancel_text).setOnClickListener {
            // Cancel reports onDismissClick to the listener, if one is set, and then closes.
            mOnDismissListener?.onDismissClick()
            dismiss()
        }
        mView.findViewById<TextView>(R.id.room_confirm_text).setOnClickListener {
            // onConfirm runs before dismiss, so the subclass acts while the dialog is still
            // attached.
            onConfirm()
            dismiss()
        }
    }

    abstract fun onConfirm()
}
