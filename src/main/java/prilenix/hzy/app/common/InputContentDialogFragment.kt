/*
 * Collects one line of text, optionally a number whose bounds are checked on confirm. initView
 * applies the stored arguments to the field: a number keyboard, an optional length limit and the
 * starting text. Confirm validates numeric input and, if it passes, hands the trimmed text to the
 * listener and closes. A failed check shows a toast and keeps the dialog open.
 */
package prilenix.hzy.app.common

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import prilenix.hzy.app.R

/**
 * One-line input dialog; confirm hands the trimmed text to onConfirmClick(content) and closes.
 * A number input with minValue >= 0 takes whole numbers from minValue up; minValue -1 takes any
 * number. maxValue -1: no upper bound. The two unnamed flags are taken for the callers' form
 * (they pass false) and change nothing.
 */
class InputContentDialogFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(
            hint: String, title: String, content: String, maxLength: Int, isNumber: Boolean,
            unusedFlag1: Boolean, unusedFlag2: Boolean, isCancel: Boolean, minValue: Int, maxValue: Double = -1.0
        ): InputContentDialogFragment {
            val fragment = InputContentDialogFragment()
            fragment.arguments = Bundle().apply {
                putString("hint", hint)
                putString("title", title)
                putString("content", content)
                putInt("maxLength", maxLength)
                putBoolean("isNumber", isNumber)
                putBoolean("isCancel", isCancel)
                putInt("minValue", minValue)
                putDouble("maxValue", maxValue)
            }
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.home_dialog_input_content

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val args = requireArguments()
        isCancelable = args.getBoolean("isCancel")
        val isNumber = args.getBoolean("isNumber")
        val minValue = args.getInt("minValue")
        val maxValue = args.getDouble("maxValue")
        mView.findViewById<TextView>(R.id.home_input_title_text).text = args.getString("title")
        val edit = mView.findViewById<EditText>(R.id.home_input_edit)
        edit.hint = args.getString("hint")
        // A minValue of 0 or more gives a plain number keyboard; a negative minValue adds decimal
        // input.
        if (isNumber) edit.inputType = InputType.TYPE_CLASS_NUMBER or if (minValue >= 0) 0 else InputType.TYPE_NUMBER_FLAG_DECIMAL
        // A maxLength of 0 or less leaves the length unlimited.
        if (args.getInt("maxLength") > 0) edit.filters = arrayOf(InputFilter.LengthFilter(args.getInt("maxLength")))
        edit.setText(args.getString("content"))
        // Cancel closes with no fast-click guard and no listener call.
        mView.findViewById<View>(R.id.home_input_cancel_text).setOnClickListener { dismissAllowingStateLoss() }
        mView.findViewById<View>(R.id.home_input_confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            val content = edit.text.toString().trim()
            // Empty input skips every number check and is reported as "".
            if (isNumber && content.isNotEmpty()) {
                // With minValue 1, "3.5" fails toIntOrNull and brings up the "请输入正确的数字" toast, and
                // "0" gives "不能小于1"; with minValue -1, "3.5" parses as 3.5.
                val value = if (minValue >= 0) content.toIntOrNull()?.toDouble() else content.toDoubleOrNull()
                when {
                    // Each failing case returns from the click handler, so onConfirmClick is not
                    // called.
                    value == null -> return@setOnClickListener mContext.showToast("请输入正确的数字")
                    minValue >= 0 && value < minValue -> return@setOnClickListener mContext.showToast("不能小于$minValue")
                    // The bound is shown without trailing zeros: maxValue 100.0 reads "不能大于100"
                    // and 99.5 reads "不能大于99.5".
                    maxValue >= 0 && value > maxValue -> return@setOnClickListener mContext.showToast("不能大于${maxValue.toBigDecimal().stripTrailingZeros().toPlainString()}")
                }
            }
            mOnDismissListener?.onConfirmClick(content)
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
