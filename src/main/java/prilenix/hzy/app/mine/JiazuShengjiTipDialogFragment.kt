package prilenix.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hzy.app.networklibrary.base.BaseDialogFragment
import prilenix.hzy.app.R

/** How a family levels up (from the family level page). */
class JiazuShengjiTipDialogFragment : BaseDialogFragment() {
    companion object {
        fun newInstance() = JiazuShengjiTipDialogFragment()
    }

    override fun getLayoutId(): Int = R.layout.mine10_dialog_tip

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.findViewById<TextView>(R.id.mine10_tip_title).text = "如何提升家族等级"
        mView.findViewById<TextView>(R.id.mine10_tip_content).text = "完成家族任务和成员充值可获得经验值，经验值达到要求后家族自动升级"
        mView.findViewById<TextView>(R.id.mine10_tip_confirm).setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
    }
}
