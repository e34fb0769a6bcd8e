package hzy.app.networklibrary.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.setImageURLRound

/**
 * Image banner with dots (pointLayout, at the bottom centre). With loop on and more than one
 * item, initViewTop adds a copy of the last item in front and of the first at the end of the
 * caller's list, so paging past either end lands on the real item; pages are list positions.
 */
class LayoutBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    interface BannerClickListener {
        fun bannerClick(info: KindInfoBean, position: Int, view: View)
    }

    private val viewPager = ViewPager(context)
    val pointLayout = LinearLayout(context)
    private var list: List<KindInfoBean> = emptyList()
    private var isLoop = false
    private var isAutoScroll = false
    private val scrollRunnable = Runnable { showNext() }

    private val realCount get() = if (isLoop) list.size - 2 else list.size

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(pointLayout, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = updatePoints(position)
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_IDLE) jumpFromCopy()
            }
        })
    }

    /** The real page of a list position: the copies at both ends stand for the other end. */
    private fun realIndex(position: Int) = if (isLoop) (position - 1 + realCount) % realCount else position

    private fun jumpFromCopy() {
        if (!isLoop) return
        when (viewPager.currentItem) {
            0 -> viewPager.setCurrentItem(list.size - 2, false)
            list.size - 1 -> viewPager.setCurrentItem(1, false)
        }
    }

    /**
     * Shows list at width x height px (corner radius px); a tap calls listener with the list
     * position. The remaining flags and user info of the callers are accepted and not used.
     */
    fun initViewTop(
        context: Context, list: ArrayList<KindInfoBean>, width: Int, height: Int, listener: BannerClickListener,
        isLoop: Boolean, radius: Int, isAutoScroll: Boolean, vararg unused: Any?
    ) {
        cancelRunnable()
        this.isLoop = isLoop && list.size > 1
        if (this.isLoop) {
            val first = list.first()
            list.add(0, list.last())
            list.add(first)
        }
        this.list = list
        this.isAutoScroll = isAutoScroll
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = list.size
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(context)
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                image.setImageURLRound(list[position].url, radius, true, width, height)
                image.setOnClickListener { listener.bannerClick(list[position], position, it) }
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return image
            }
        }
        pointLayout.removeAllViews()
        val dot = AppUtil.dp2px(6f)
        if (realCount > 1) repeat(realCount) {
            pointLayout.addView(View(context), LinearLayout.LayoutParams(dot, dot).apply { setMargins(dot / 2, 0, dot / 2, 0) })
        }
        viewPager.setCurrentItem(if (this.isLoop) 1 else 0, false)
        updatePoints(viewPager.currentItem)
        postRunnable()
    }

    private fun updatePoints(position: Int) {
        if (pointLayout.childCount == 0) return
        val current = realIndex(position)
        for (i in 0 until pointLayout.childCount) {
            pointLayout.getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == current) Color.WHITE else 0x80FFFFFF.toInt())
            }
        }
    }

    private fun showNext() {
        if (realCount <= 1) return
        jumpFromCopy()
        viewPager.setCurrentItem((viewPager.currentItem + 1) % list.size, true)
        postRunnable()
    }

    /** Starts (or restarts) auto paging every 3 s, if the banner pages by itself. */
    fun postRunnable() {
        cancelRunnable()
        if (isAutoScroll && realCount > 1) postDelayed(scrollRunnable, 3000)
    }

    fun cancelRunnable() {
        removeCallbacks(scrollRunnable)
    }

    override fun onDetachedFromWindow() {
        cancelRunnable()
        super.onDetachedFromWindow()
    }
}
