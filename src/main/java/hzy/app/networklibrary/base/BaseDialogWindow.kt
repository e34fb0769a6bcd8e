package hzy.app.networklibrary.base

import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

/**
 * The window part of BaseDialogFragment, in Kotlin so that callers may name the arguments of
 * setDialogHeight.
 */
abstract class BaseDialogWindow : DialogFragment() {

    /**
     * Sizes and places the dialog window: height and width in px (or a LayoutParams constant),
     * gravity, window animation (0: unchanged), x/y offsets, isShowBg: dim the screen behind.
     */
    fun setDialogHeight(
        height: Int,
        gravity: Int = Gravity.BOTTOM,
        width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
        animation: Int = 0,
        x: Int = 0,
        y: Int = 0,
        isShowBg: Boolean = true
    ) {
        val window = dialog?.window ?: return
        val params = window.attributes
        params.width = width
        params.height = height
        params.gravity = gravity
        params.x = x
        params.y = y
        window.attributes = params
        if (animation != 0) {
            window.setWindowAnimations(animation)
        }
        if (isShowBg) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }
}
