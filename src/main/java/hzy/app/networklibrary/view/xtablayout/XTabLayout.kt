/*
 * Keeps Tab wrappers over child views plus one selected index, and selectTab is the one place that
 * flips isSelected, the bold typeface and the listener calls. Tabs come from the XML children,
 * registered in onFinishInflate, or from setupWithViewPager, which rebuilds the row from the
 * adapter and links both ways: a tab tap sets the pager's page, and the pager's page change
 * selects the tab. Initial selections skip the listener.
 */
package hzy.app.networklibrary.view.xtablayout

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/**
 * A row of equal-width tabs; the selected one has isSelected set. Tabs are the child views given
 * in the layout, or one per page title after setupWithViewPager (coloured by android:textColor, else
 * dark grey when selected). The first tab starts selected.
 */
class XTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    interface OnTabSelectedListener {
        fun onTabSelected(tab: Tab?)
        fun onTabUnselected(tab: Tab?)
        fun onTabReselected(tab: Tab?)
    }

    /**
     * position is the index in tabs; select() always notifies the listener.
     */
    inner class Tab(val position: Int, val view: View) {
        fun select() = selectTab(position)
    }

    private val tabs = ArrayList<Tab>()
    /**
     * -1 means nothing selected, so getOrNull returns null for the old tab.
     */
    private var selected = -1
    private var listener: OnTabSelectedListener? = null
    private val colors = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.textColor)).run {
        // Fallback: #333333 when selected, #999999 in every other state; a state list takes the
        // first entry that matches, so the selected entry must stay first.
        val c = getColorStateList(0) ?: ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()), intArrayOf(Color.parseColor("#333333"), Color.parseColor("#999999")))
        recycle()
        c
    }

    init {
        orientation = HORIZONTAL
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Children are registered in layout order, and those with LinearLayout params get width 0
        // and weight 1.
        for (i in 0 until childCount) addTab(getChildAt(i))
        if (tabs.isNotEmpty()) selectTab(0, false)
    }

    private fun addTab(view: View) {
        val tab = Tab(tabs.size, view)
        tabs.add(tab)
        (view.layoutParams as? LayoutParams)?.apply { width = 0; weight = 1f }
        view.setOnClickListener { tab.select() }
    }

    fun getTabAt(index: Int): Tab? = tabs.getOrNull(index)

    fun setOnTabSelectedListener(listener: OnTabSelectedListener?) {
        this.listener = listener
    }

    private fun selectTab(position: Int, notify: Boolean = true) {
        val old = tabs.getOrNull(selected)
        // Positions outside the tab list are ignored.
        val new = tabs.getOrNull(position) ?: return
        // The same tab again only reports a reselect; nothing changes.
        if (old === new) {
            if (notify) listener?.onTabReselected(new)
            return
        }
        old?.view?.isSelected = false
        new.view.isSelected = true
        (old?.view as? TextView)?.typeface = Typeface.DEFAULT
        (new.view as? TextView)?.typeface = Typeface.DEFAULT_BOLD
        selected = position
        if (notify) {
            // old is null on the first notified selection, so onTabUnselected can get null.
            listener?.onTabUnselected(old)
            listener?.onTabSelected(new)
        }
    }

    /** One tab per page title; tapping a tab shows its page, paging selects its tab. */
    fun setupWithViewPager(viewPager: ViewPager) {
        // Resets views, tabs and selection so a second call starts fresh; without an adapter the
        // row stays empty.
        removeAllViews()
        tabs.clear()
        selected = -1
        val adapter = viewPager.adapter ?: return
        for (i in 0 until adapter.count) {
            val text = TextView(context).apply {
                this.text = adapter.getPageTitle(i)
                gravity = Gravity.CENTER
                setTextColor(colors)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            }
            addView(text, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            addTab(text)
            // Replaces the click listener addTab set: the tap moves the pager, and the tab is then
            // selected by onPageSelected.
            text.setOnClickListener { viewPager.currentItem = i }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = selectTab(position)
        })
        // Marks the pager's current page without notifying; an index with no tab is ignored by
        // selectTab.
        selectTab(viewPager.currentItem, false)
    }
}
