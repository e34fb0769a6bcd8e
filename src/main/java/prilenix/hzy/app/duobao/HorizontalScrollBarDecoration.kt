package prilenix.hzy.app.duobao

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.util.AppUtil

/**
 * A short scroll bar centred under a horizontal list: a light track with a thumb that follows the
 * scroll position. Nothing is drawn when the list does not scroll.
 */
class HorizontalScrollBarDecoration : RecyclerView.ItemDecoration() {
    private val trackWidth = AppUtil.dp2px(30f).toFloat()
    private val barHeight = AppUtil.dp2px(3f).toFloat()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val range = parent.computeHorizontalScrollRange()
        val extent = parent.computeHorizontalScrollExtent()
        if (range <= extent) return
        val left = (parent.width - trackWidth) / 2
        val top = parent.height - barHeight * 2
        paint.color = 0x33FFFFFF
        rect.set(left, top, left + trackWidth, top + barHeight)
        c.drawRoundRect(rect, barHeight / 2, barHeight / 2, paint)
        val thumbWidth = trackWidth * extent / range
        val thumbLeft = left + (trackWidth - thumbWidth) * parent.computeHorizontalScrollOffset() / (range - extent)
        paint.color = 0xFFFFFFFF.toInt()
        rect.set(thumbLeft, top, thumbLeft + thumbWidth, top + barHeight)
        c.drawRoundRect(rect, barHeight / 2, barHeight / 2, paint)
    }
}
