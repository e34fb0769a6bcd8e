/*
 * Builds a fixed title bar in code: a back icon pinned to the start, a single-line title centred
 * over the full width, and a row at the end with a text button and two icons. Every child is sized
 * from one 48dp measure, so the bar is at least that tall and the icons are square. Callers show
 * and wire the end items through bianjiImg, moreImg and getFabiaoText(), and set the title with
 * setTitle.
 */
package hzy.app.networklibrary.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import hzy.app.networklibrary.util.AppUtil

/** Title bar: back button (goes back), centred title (android:textColor, else dark grey), and right-hand text and icons (hidden until used). */
class LayoutHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * 48dp in pixels; fabiaoText reads it in its initializer, and property initializers run top to
     * bottom, so it must stay above that property.
     */
    private val size = AppUtil.dp2px(48f)
    private val titleText = TextView(context).apply {
        // Reads android:textColor from the header's own XML attributes; index 0 is the position in
        // this one-entry array.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.textColor))
        setTextColor(a.getColor(0, Color.parseColor("#333333")))
        a.recycle()
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        setSingleLine()
    }
    private val fabiaoText = TextView(context).apply {
        gravity = Gravity.CENTER
        // Side padding is a quarter of 48dp (12dp); the height comes from the layout params set in
        // init.
        setPadding(size / 4, 0, size / 4, 0)
        visibility = View.GONE
    }
    val bianjiImg = icon(android.R.drawable.ic_menu_add)
    val moreImg = icon(android.R.drawable.ic_menu_more)

    /**
     * Shared by the back button and both end icons; each icon starts GONE, so the back icon has to
     * be made visible explicitly.
     */
    private fun icon(resId: Int) = ImageView(context).apply {
        setImageResource(resId)
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        visibility = View.GONE
    }

    init {
        minimumHeight = size
        addView(icon(android.R.drawable.ic_menu_revert).apply {
            visibility = View.VISIBLE
            // Acts only when the context is an Activity; in any other context the tap does
            // nothing.
            setOnClickListener { (context as? Activity)?.onBackPressed() }
        }, LayoutParams(size, size, Gravity.START or Gravity.CENTER_VERTICAL))
        addView(titleText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // The end row keeps text, bianjiImg, moreImg from start to end; GONE items take no space,
        // so the visible ones pack toward the end.
        addView(LinearLayout(context).apply {
            addView(fabiaoText, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, size))
            addView(bianjiImg, LinearLayout.LayoutParams(size, size))
            addView(moreImg, LinearLayout.LayoutParams(size, size))
        }, LayoutParams(LayoutParams.WRAP_CONTENT, size, Gravity.END or Gravity.CENTER_VERTICAL))
    }

    fun setTitle(title: String?) {
        titleText.text = title
    }

    fun getFabiaoText(): TextView = fabiaoText
}
