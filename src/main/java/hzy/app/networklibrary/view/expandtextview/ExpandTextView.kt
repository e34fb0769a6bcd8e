/*
 * Measures text with StaticLayout at the width given by initWidth and, when it runs past
 * foldLines, appends a clickable span that swaps between folded and full forms. setCloseText
 * shortens the text until it plus "... 展开" fits in foldLines lines; setExpandText keeps all of it.
 * fullText holds the last string given, so the span can rebuild either form. Until initWidth gets
 * a positive width, both setters show the plain text.
 */
package hzy.app.networklibrary.view.expandtextview

import android.content.Context
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

/**
 * Text folded to maxLines with a trailing "展开" (setCloseText) or shown whole with "收起"
 * (setExpandText). Tapping either switches the text and tells the button listener.
 */
class ExpandTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    interface OnButtonClickListener {
        fun onButtonClick(view: View, isExpand: Boolean)
    }

    private var textWidth = 0
    private var foldLines = 3
    private var mButtonClickListener: OnButtonClickListener? = null

    /** The width (px) the text is laid out in, to find where to fold it. */
    fun initWidth(width: Int) {
        textWidth = width
    }

    /**
     * Does not call super, so the TextView is never line-limited; the value only sets the fold
     * point the setters use (default 3).
     */
    override fun setMaxLines(maxLines: Int) {
        foldLines = maxLines
    }

    fun setmButtonClickListener(listener: OnButtonClickListener?) {
        mButtonClickListener = listener
    }

    /**
     * How many lines the view would use for text at textWidth, with its own paint and spacing.
     */
    private fun lines(text: CharSequence) =
        StaticLayout(text, paint, textWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, includeFontPadding).lineCount

    private fun withButton(text: CharSequence, button: String, isExpand: Boolean): CharSequence {
        val ssb = SpannableStringBuilder(text).append(button)
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Read at click time, so the span rebuilds from the latest text given to a setter.
                val full = fullText
                // The button on the folded form (isExpand true) expands, the one on the full form
                // folds; the listener hears after the text has changed.
                if (isExpand) setExpandText(full) else setCloseText(full)
                mButtonClickListener?.onButtonClick(this@ExpandTextView, isExpand)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }, ssb.length - button.length, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without a link movement method the ClickableSpan gets no taps.
        movementMethod = LinkMovementMethod.getInstance()
        return ssb
    }

    private var fullText: String? = null

    fun setExpandText(text: String?) {
        fullText = text
        // Folding is skipped when no width is known yet or the text already fits.
        setText(if (textWidth <= 0 || lines(text ?: "") <= foldLines) text else withButton(text ?: "", " 收起", false))
    }

    fun setCloseText(text: String?) {
        fullText = text
        val content = text ?: ""
        if (textWidth <= 0 || lines(content) <= foldLines) {
            setText(content)
            return
        }
        // First guess at the cut: the end offset of line foldLines - 1, e.g. with foldLines 3 the
        // end of the third line.
        var end = StaticLayout(content, paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false).getLineEnd(foldLines - 1)
        // Steps back one character at a time until the cut text plus the suffix fits; e.g. a cut
        // at 60 that spills a line tries 59, 58 and so on, stopping at 0.
        while (end > 0 && lines(content.substring(0, end) + "... 展开") > foldLines) end--
        setText(withButton(content.substring(0, end) + "...", " 展开", true))
    }
}
