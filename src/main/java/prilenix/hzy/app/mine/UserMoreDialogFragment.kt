/*
 * newInstance stores the block and care flags in the arguments. initView picks the labels of two
 * rows from those flags and wires three rows to onConfirmClick with codes taken from their order.
 * Cancel only closes the dialog. onStart pins the dialog to the bottom at content height.
 */
package prilenix.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import prilenix.hzy.app.R

/** The profile's "more" menu: onConfirmClick(1) report, (2) block/unblock, (3) care/uncare. */
class UserMoreDialogFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(isShield: Int, isCare: Int): UserMoreDialogFragment {
            val fragment = UserMoreDialogFragment()
            fragment.arguments = Bundle().apply {
                putInt("isShield", isShield)
                putInt("isCare", isCare)
            }
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.mine_dialog_user_more

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val args = requireArguments()
        mView.findViewById<TextView>(R.id.heimingdan_text).text =
            if (args.getInt("isShield") == 0) "加入黑名单" else "解除黑名单"
        mView.findViewById<TextView>(R.id.guanxin_text).text =
            if (args.getInt("isCare") == 0) "设置关心" else "取消关心"
        // The code is the index plus one, so this order fixes the mapping: 举报 row 1, blacklist row
        // 2, care row 3. Reordering the list changes what the caller receives.
        listOf(R.id.jubao_text, R.id.heimingdan_text, R.id.guanxin_text).forEachIndexed { i, id ->
            mView.findViewById<TextView>(id).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                mOnDismissListener?.onConfirmClick(i + 1)
                // dismissAllowingStateLoss lets the dialog close even after the host's state has
                // been saved.
                dismissAllowingStateLoss()
            }
        }
        // Cancel has no fast-click guard and sends no code to the listener.
        mView.findViewById<TextView>(R.id.cancel_text).setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun onStart() {
        super.onStart()
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
    }
}
