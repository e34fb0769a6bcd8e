/*
 * Ties the typeface to the selected state while boldBySelected is on; setBoldBySelected pushes the
 * current state back through setSelected so a change shows at once.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

/** The app's TextView; setBoldBySelected(true) makes it bold while selected. */
class TextViewApp @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    private var boldBySelected = false

    fun setBoldBySelected(boldBySelected: Boolean) {
        this.boldBySelected = boldBySelected
        // Sets the same value only to run the override below with the new flag.
        isSelected = isSelected
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (boldBySelected) typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }
}
