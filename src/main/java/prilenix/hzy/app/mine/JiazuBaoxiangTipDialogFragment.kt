/*
 * initView takes the title and body from the two open properties, so a subclass changes the text
 * only by overriding them. The confirm button reports to onConfirmClick() and closes the dialog.
 * onStart centres the dialog at content height.
 */
package prilenix.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hzy.app.networklibrary.base.BaseDialogFragment
import prilenix.hzy.app.R

/**
 * The family page's blind-box tip; the button calls onConfirmClick(). A subclass shows its own
 * texts in the same dialog.
 */
open class JiazuBaoxiangTipDialogFragment : BaseDialogFragment() {
    companion object {
        fun newInstance() = JiazuBaoxiangTipDialogFragment()
    }

    /**
     * These are read in initView, long after construction, so a subclass's overriding initialisers
     * are already set when the texts are shown.
     */
    open val tipTitle = "累计拆盲盒"
    open val tipContent = "家族成员累计拆盲盒，可获得家族宝箱奖励"

    override fun getLayoutId(): Int = R.layout.mine_dialog_tip

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.findViewById<TextView>(R.id.tip_title).text = tipTitle
        mView.findViewById<TextView>(R.id.tip_content).text = tipContent
        // There is no fast-click guard here. The callback runs first and dismiss follows.
        mView.findViewById<TextView>(R.id.tip_confirm).setOnClickListener {
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Unlike the bottom sheets in this package, this tip sits in the centre at content height.
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
    }
}
