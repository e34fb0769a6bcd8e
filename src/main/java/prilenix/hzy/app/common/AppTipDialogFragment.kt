/*
 * Shows a title, a message and one or two buttons, all taken from the arguments bundle, with
 * optional colour overrides. The isOk field links the buttons to the dismiss callback: confirm
 * sets it before closing, so the later onDismiss reports true. Cancel, Back or an outside touch
 * leave it false.
 */
package prilenix.hzy.app.common

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import prilenix.hzy.app.R

/**
 * Confirm dialog. Confirm fires onConfirmClick(), cancel fires onDismissClick(); when it closes,
 * by a button or otherwise, it fires onDismiss() and onDismiss(isOk = confirmed, 0).
 */
class AppTipDialogFragment : BaseDialogFragment() {
    companion object {
        /**
         * isCancel: a touch outside or Back closes it. isOnlyConfirm: no cancel button. The two Ints
         * before it are taken for the 12-argument call form; its one caller passes 0 for both.
         */
        fun newInstance(
            content: String, title: String = "", contentColorRes: Int = 0, isShowTitle: Boolean = true,
            isCancel: Boolean = true, confirmText: String = "确定", cancelText: String = "取消",
            cancelColorRes: Int = 0, confirmColorRes: Int = 0, unused1: Int = 0, unused2: Int = 0,
            isOnlyConfirm: Boolean = false
        ): AppTipDialogFragment {
            // Every value goes into the arguments bundle, so a recreated dialog is rebuilt the
            // same way.
            val fragment = AppTipDialogFragment()
            fragment.arguments = Bundle().apply {
                putString("content", content)
                putString("title", title)
                putInt("contentColorRes", contentColorRes)
                putBoolean("isShowTitle", isShowTitle)
                putBoolean("isCancel", isCancel)
                putString("confirmText", confirmText)
                putString("cancelText", cancelText)
                putInt("cancelColorRes", cancelColorRes)
                putInt("confirmColorRes", confirmColorRes)
                putBoolean("isOnlyConfirm", isOnlyConfirm)
            }
            return fragment
        }
    }

    /**
     * Set only by the confirm button, never reset, and read by onDismiss.
     */
    private var isOk = false

    override fun getLayoutId(): Int = R.layout.home_dialog_app_tip

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val args = requireArguments()
        // When isCancel is false, Back and outside touches do nothing, so only a button can close
        // the dialog.
        isCancelable = args.getBoolean("isCancel")
        mView.findViewById<TextView>(R.id.home_tip_title_text).apply {
            text = args.getString("title")
            visibility = if (args.getBoolean("isShowTitle")) View.VISIBLE else View.GONE
        }
        setText(mView.findViewById(R.id.home_tip_content_text), args.getString("content"), args.getInt("contentColorRes"))
        val cancel = mView.findViewById<TextView>(R.id.home_tip_cancel_text)
        setText(cancel, args.getString("cancelText"), args.getInt("cancelColorRes"))
        // With isOnlyConfirm the cancel button is gone; if isCancel is also false, confirm becomes
        // the only way out.
        cancel.visibility = if (args.getBoolean("isOnlyConfirm")) View.GONE else View.VISIBLE
        cancel.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // On cancel the order is onDismissClick, then the close, which leads to
            // onDismiss(false, 0).
            mOnDismissListener?.onDismissClick()
            // dismissAllowingStateLoss lets the dialog close even after the activity has saved its
            // state.
            dismissAllowingStateLoss()
        }
        val confirm = mView.findViewById<TextView>(R.id.home_tip_confirm_text)
        setText(confirm, args.getString("confirmText"), args.getInt("confirmColorRes"))
        confirm.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Must be set before dismissing, because the close triggers onDismiss, which reads it;
            // a confirm tap therefore yields onConfirmClick, then onDismiss(true, 0).
            isOk = true
            mOnDismissListener?.onConfirmClick()
            dismissAllowingStateLoss()
        }
    }

    private fun setText(view: TextView, text: String?, colorRes: Int) {
        view.text = text
        // A colorRes of 0 keeps the layout's colour; any other value is treated as a colour
        // resource id.
        if (colorRes != 0) view.setTextColor(ContextCompat.getColor(view.context, colorRes))
    }

    override fun onStart() {
        super.onStart()
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The base dismiss handling runs first, then the listener learns whether confirm closed
        // the dialog.
        super.onDismiss(dialog)
        mOnDismissListener?.onDismiss(isOk, 0)
    }
}
