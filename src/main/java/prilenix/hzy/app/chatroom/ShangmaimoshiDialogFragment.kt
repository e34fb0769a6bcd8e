/*
 * Shows the two mic modes as radio buttons built at runtime inside the shared room dialog. It
 * preselects the mode passed to newInstance, and confirm reports whichever button was last tapped.
 * newInstance must write the same argument key that initView reads.
 */
package prilenix.hzy.app.chatroom

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import prilenix.hzy.app.R

/**
 * 上麦模式: 0 自由上麦, 1 申请上麦; 确定 reports the chosen mode with onConfirmClick(Int).
 */
class ShangmaimoshiDialogFragment : RoomSimpleDialogFragment() {

    companion object {
        fun newInstance(wheatServingType: Int): ShangmaimoshiDialogFragment {
            val fragment = ShangmaimoshiDialogFragment()
            fragment.arguments = Bundle().apply { putInt("wheatServingType", wheatServingType) }
            return fragment
        }
    }

    private var type = 0

    override fun initView(mView: View) {
        setTexts("上麦模式", "")
        type = arguments?.getInt("wheatServingType") ?: 0
        val group = mView.findViewById<RadioGroup>(R.id.room_option_group)
        group.visibility = View.VISIBLE
        arrayOf("自由上麦", "申请上麦").forEachIndexed { index, name ->
            val button = RadioButton(mView.context)
            button.id = View.generateViewId()
            button.text = name
            group.addView(button)
            // Checking by the generated id works only after addView, since the group looks the id
            // up among its children; with wheatServingType 1 the second button starts checked.
            if (index == type) group.check(button.id)
            button.setOnClickListener { type = index }
        }
    }

    override fun onConfirm() {
        mOnDismissListener?.onConfirmClick(type)
    }
}
