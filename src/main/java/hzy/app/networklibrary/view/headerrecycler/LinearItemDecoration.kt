/*
 * Reserves span pixels below each row and paints a rectangle of that height in the gap, inset by
 * left and right plus the list's own padding. hasLine decides per row, and both getItemOffsets and
 * onDraw ask it, so space and drawing stay in step. The Builder turns resources into pixels and a
 * colour int when each setter is called, so build() only passes values on.
 */
package hzy.app.networklibrary.view.headerrecycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/** Divider lines under the rows of a vertical list. */
class LinearItemDecoration private constructor(
    private val span: Int, private val left: Int, private val right: Int, private val showLastLine: Boolean, color: Int
) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    private fun hasLine(view: View, parent: RecyclerView): Boolean {
        val pos = parent.getChildAdapterPosition(view)
        // Rows without an adapter position get nothing; with 5 items the last index is 4, so pos <
        // 4 leaves it out unless showLastLine is set. A null adapter gives itemCount 0.
        return pos != RecyclerView.NO_POSITION && (showLastLine || pos < (parent.adapter?.itemCount ?: 0) - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) =
        outRect.set(0, 0, 0, if (hasLine(view, parent)) span else 0)

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasLine(child, parent)) continue
            // The line starts at the child's bottom edge, inside the offset reserved above.
            val top = child.bottom.toFloat()
            c.drawRect((parent.paddingLeft + left).toFloat(), top, (parent.width - parent.paddingRight - right).toFloat(), top + span, paint)
        }
    }

    /** Sizes are dimension resources, the colour a colour resource. */
    class Builder(private val context: Context) {
        /**
         * Defaults: zero height, no insets, last line shown, colour 0 (fully transparent until
         * setColorResource).
         */
        private var span = 0
        private var left = 0
        private var right = 0
        private var showLastLine = true
        private var color = 0

        private fun px(dimenRes: Int) = context.resources.getDimensionPixelSize(dimenRes)
        fun setSpan(dimenRes: Int) = apply { span = px(dimenRes) }
        fun setLeftPadding(dimenRes: Int) = apply { left = px(dimenRes) }
        fun setRightPadding(dimenRes: Int) = apply { right = px(dimenRes) }
        fun setShowLastLine(show: Boolean) = apply { showLastLine = show }
        fun setColorResource(colorRes: Int) = apply { color = ContextCompat.getColor(context, colorRes) }
        fun build(): RecyclerView.ItemDecoration = LinearItemDecoration(span, left, right, showLastLine, color)
    }
}
