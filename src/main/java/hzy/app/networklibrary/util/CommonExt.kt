/*
 * Helpers shared by screens: toasts that skip empty text, conversion between server time strings,
 * millisecond times and display text, layout-param edits, link sharing through the Umeng SDK, and
 * a full-screen image preview. Times travel as ms: timToLong reads server text, and toSumTime and
 * toSumTime2 render it. timToLong returns 0 when it cannot read a time, and both renderers show an
 * empty string for 0 or less.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import hzy.app.networklibrary.util.image.setImageURL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

// Toasts, time formats, layout params, share and image preview. Functions called both plainly and
// as extensions have a delegating twin whose JVM name differs.

fun showToast(context: Context, msg: String?) {
    // Null or empty messages show nothing, so callers may pass server text unchecked.
    if (!msg.isNullOrEmpty()) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}
@JvmName("showToastExt") fun Context.showToast(msg: String?) = showToast(this, msg)

fun showToastCenterText(context: Context, msg: String?) {
    if (msg.isNullOrEmpty()) return
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).apply { setGravity(Gravity.CENTER, 0, 0) }.show()
}
@JvmName("showToastCenterTextExt") fun Context.showToastCenterText(msg: String?) = showToastCenterText(this, msg)

/**
 * A fixed locale keeps patterns and digits the same whatever the device locale is, and each call
 * builds a new format.
 */
fun getSimpleDateFormat(pattern: String) = SimpleDateFormat(pattern, Locale.CHINA)

fun Long.toCustomFormat(format: SimpleDateFormat): String = format.format(Date(this))

/** Server time "yyyy-MM-dd HH:mm:ss" (or a shorter prefix) in ms; 0 when empty or unreadable. */
fun timToLong(time: String?): Long {
    if (time.isNullOrBlank()) return 0
    // Patterns go longest first, so a date-only value fails the first two and the third reads it
    // as midnight.
    for (p in arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd")) {
        try {
            // Unreadable text throws and the loop tries the next pattern; after all three fail,
            // the result is 0.
            return getSimpleDateFormat(p).parse(time.trim())!!.time
        } catch (e: Exception) {
        }
    }
    return 0
}
@JvmName("timToLongExt") fun String?.timToLong(): Long = timToLong(this)

/** Feed time: 刚刚, N分钟前, N小时前, N天前 (under 30 days), then the date. */
fun Long.toSumTime(): String {
    if (this <= 0) return ""
    // Counts whole minutes elapsed, and a future time gives a negative count that shows 刚刚. For
    // 150 minutes, 150 / 60 gives 2小时前.
    val minutes = (System.currentTimeMillis() - this) / 60000
    return when {
        minutes < 1 -> "刚刚"
        minutes < 60 -> "${minutes}分钟前"
        minutes < 60 * 24 -> "${minutes / 60}小时前"
        // 30 days is 43200 minutes; 4000 minutes gives 4000 / 60 / 24 = 2天前.
        minutes < 60 * 24 * 30 -> "${minutes / 60 / 24}天前"
        else -> toCustomFormat(getSimpleDateFormat("yyyy-MM-dd"))
    }
}

/** Chat time: HH:mm today, 昨天 HH:mm, MM-dd HH:mm this year, else yyyy-MM-dd HH:mm. */
fun toSumTime2(time: Long): String {
    if (time <= 0) return ""
    val now = Calendar.getInstance()
    val t = Calendar.getInstance().apply { timeInMillis = time }
    // Day of year is only compared within one year, so a time on the last day of a year, seen on
    // the first day of the next, shows the full date rather than 昨天.
    val days = now.get(Calendar.DAY_OF_YEAR) - t.get(Calendar.DAY_OF_YEAR)
    val sameYear = now.get(Calendar.YEAR) == t.get(Calendar.YEAR)
    return time.toCustomFormat(getSimpleDateFormat(when {
        sameYear && days == 0 -> "HH:mm"
        sameYear && days == 1 -> "昨天 HH:mm"
        sameYear -> "MM-dd HH:mm"
        else -> "yyyy-MM-dd HH:mm"
    }))
}

fun viewSetLayoutParamsWh(view: View?, width: Int, height: Int) {
    // Views with no layout params yet are left as they are.
    val lp = view?.layoutParams ?: return
    lp.width = width
    lp.height = height
    // Setting the params back makes the view lay out again with the new size.
    view.layoutParams = lp
}

private fun View?.setMargins(left: Int, top: Int, right: Int, bottom: Int) {
    // Views whose params hold no margins are skipped without error.
    val lp = this?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
    lp.setMargins(left, top, right, bottom)
    layoutParams = lp
}

/**
 * The Frame and Linear variants behave the same, since both go through setMargins.
 */
fun viewSetLayoutParamsMarginFrame(view: View?, left: Int, top: Int, right: Int, bottom: Int) = view.setMargins(left, top, right, bottom)

fun viewSetLayoutParamsMarginLinear(view: View?, left: Int, top: Int, right: Int, bottom: Int) = view.setMargins(left, top, right, bottom)
@JvmName("viewSetLayoutParamsMarginLinearExt")
fun View.viewSetLayoutParamsMarginLinear(left: Int, top: Int, right: Int, bottom: Int) = setMargins(left, top, right, bottom)

/** Shares a web link through the share SDK. */
fun Context.shareContent(media: SHARE_MEDIA, url: String, title: String, desc: String, image: String) {
    // Only an activity can share; any other context returns without doing anything.
    val activity = this as? Activity ?: return
    val web = UMWeb(url)
    web.setTitle(title)
    web.setDescription(desc)
    // An empty image string shares the link with no thumbnail.
    if (image.isNotEmpty()) web.setThumb(UMImage(activity, image))
    ShareAction(activity).setPlatform(media).withMedia(web).share()
}

/** What the preview shows for one image: its url. */
fun getImageInfo(context: Context, url: String?, view: View): Any = url ?: ""

/** Full-screen, swipeable preview of the images (urls from getImageInfo), opened at position. */
fun startPreviewImageActivity(context: Context, list: ArrayList<Any>, position: Int) {
    // An empty list opens nothing, which also keeps coerceIn below from getting an empty range,
    // where it would throw.
    if (list.isEmpty()) return
    val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    val pager = ViewPager(context)
    pager.setBackgroundColor(Color.BLACK)
    pager.adapter = object : PagerAdapter() {
        override fun getCount() = list.size
        override fun isViewFromObject(view: View, obj: Any) = view === obj
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val image = ImageView(context)
            image.setImageURL(list[position].toString())
            image.setOnClickListener { dialog.dismiss() }
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return image
        }
    }
    // Out-of-range positions are clamped, so asking for 7 in a list of 3 opens index 2.
    pager.currentItem = position.coerceIn(0, list.size - 1)
    dialog.setContentView(pager)
    dialog.show()
}
