package hzy.app.networklibrary.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.graphics.Typeface
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import java.math.RoundingMode
import java.net.URL
import java.text.DecimalFormat

object AppUtil {
    /** Posted when a highlighted span made by putUrlClick / putStrMultiAte is tapped. */
    class TextClickEvent(val eventType: String, val content: String)

    private const val FAST_CLICK_MS = 500L
    private var lastClickTime = -FAST_CLICK_MS

    /** True for a tap within 500 ms (SystemClock) of the last accepted one: the caller drops it. */
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < FAST_CLICK_MS) return true
        lastClickTime = now
        return false
    }

    private val metrics get() = Resources.getSystem().displayMetrics

    fun dp2px(dp: Float): Int = (dp * metrics.density + 0.5f).toInt()

    fun getDisplayW(): Int = metrics.widthPixels
    val displayW: Int @JvmName("displayWidth") get() = getDisplayW()

    fun getRealFullScreenContentHeight(): Int = metrics.heightPixels

    fun getStatusHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Content under a transparent status bar. */
    fun setFullScreenImmersion(bar: ImmersionBar, context: Context) {
        bar.transparentStatusBar().init()
    }

    /** Like setFullScreenImmersion, with view (the header) moved below the status bar if isMargin. */
    fun setFullScreenAndMarginImmersion(bar: ImmersionBar, context: Context, view: View, isMargin: Boolean, isDarkFont: Boolean) {
        bar.transparentStatusBar().statusBarDarkFont(isDarkFont).init()
        if (isMargin) (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin = getStatusHeight(context)
            view.layoutParams = it
        }
    }

    /** Up to two decimals, no trailing zeros: 1000.0 -> "1000", 12.345 -> "12.35". */
    fun formatPrice(number: Number?): String =
        DecimalFormat("0.##").apply { roundingMode = RoundingMode.HALF_UP }.format(number?.toDouble() ?: 0.0)

    /** Counts from ten thousand on in 万: 12345 -> "1.23万". */
    fun getFormatNumber(number: Number?): String {
        val d = number?.toDouble() ?: 0.0
        return if (d >= 10000) formatPrice(d / 10000) + "万" else formatPrice(d)
    }

    fun copy(context: Context, text: String?, toast: String) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
        showToastCenterText(context, toast)
    }

    fun hideInput(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun hideInput(activity: Activity) {
        (activity.currentFocus ?: activity.window?.decorView)?.let { hideInput(it) }
    }

    private val gson = Gson()

    private fun <T> fromJson(json: String?, type: java.lang.reflect.Type): T? =
        try { if (json.isNullOrEmpty()) null else gson.fromJson<T>(json, type) } catch (e: Exception) { null }

    /** A websocket frame {"code","msg","data":JPushBean}; null when it is not one. */
    fun getWebSocketBean(message: String?): BaseResponse<JPushBean>? =
        fromJson(message, object : TypeToken<BaseResponse<JPushBean>>() {}.type)

    /** A push carried as JSON in a content field; null for plain text. */
    fun getJpushBean(content: String?): JPushBean? = fromJson(content, JPushBean::class.java)

    /** The extension of a chat message carried as JSON in its content; null for plain text. */
    fun getChatExtBean(content: String?): ChatInfoExtBean? = fromJson(content, ChatInfoExtBean::class.java)

    /** The photo urls of a comma separated list. */
    fun getPhotoRealList(urls: String?): ArrayList<String> =
        ArrayList(urls?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList())

    /** text with search coloured (first match, or every match if isAll), bold if isBold. */
    fun putStrSearch(context: Context, search: String, text: String, colorRes: Int, isBold: Boolean = false, isAll: Boolean = false): CharSequence {
        val ssb = SpannableStringBuilder(text)
        if (search.isEmpty()) return ssb
        var start = text.indexOf(search)
        while (start >= 0) {
            val end = start + search.length
            ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (isBold) ssb.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = if (isAll) text.indexOf(search, end) else -1
        }
        return ssb
    }

    private fun SpannableStringBuilder.clickable(start: Int, end: Int, color: Int, eventType: String, content: String) =
        setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = EventBusUtil.post(TextClickEvent(eventType, content))
            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                ds.isUnderlineText = false
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

    /** content with its web links coloured and tappable (TextClickEvent with the url). */
    fun putUrlClick(view: TextView, context: Context, content: String, colorRes: Int, eventType: String): CharSequence {
        val ssb = SpannableStringBuilder(content)
        val m = Patterns.WEB_URL.matcher(content)
        while (m.find()) ssb.clickable(m.start(), m.end(), ContextCompat.getColor(context, colorRes), eventType, m.group())
        if (ssb.length != 0) view.movementMethod = LinkMovementMethod.getInstance()
        return ssb
    }

    /** text with each "@name" coloured and tappable (TextClickEvent with that user's id). */
    fun putStrMultiAte(view: TextView, context: Context, names: Array<String>, ids: Array<Int>, text: CharSequence, eventType: String, colorRes: Int): CharSequence {
        val ssb = SpannableStringBuilder(text)
        val str = text.toString()
        names.forEachIndexed { i, name ->
            var start = if (name.isEmpty()) -1 else str.indexOf(name)
            while (start >= 0) {
                ssb.clickable(start, start + name.length, ContextCompat.getColor(context, colorRes), eventType, ids.getOrNull(i)?.toString() ?: "")
                start = str.indexOf(name, start + name.length)
            }
        }
        view.movementMethod = LinkMovementMethod.getInstance()
        return ssb
    }

    /** Plays an SVGA animation from url, or else from the asset assetName, in view. */
    fun loadGiftAnimation(activity: Activity?, url: String?, assetName: String, view: SVGAImageView?) {
        if (view == null || !contextIsActAndNoFinish(activity)) return
        val done = object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                view.setVideoItem(videoItem)
                view.startAnimation()
            }

            override fun onError() {}
        }
        try {
            if (!url.isNullOrEmpty()) SVGAParser(activity!!).decodeFromURL(URL(url), done)
            else if (assetName.isNotEmpty()) SVGAParser(activity!!).decodeFromAssets(assetName, done)
            else view.stopAnimation(true)
        } catch (e: Exception) {
            LogUtil.show(e.toString(), "loadGiftAnimation")
        }
    }
}
