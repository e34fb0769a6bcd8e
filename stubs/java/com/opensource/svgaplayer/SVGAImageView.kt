// Stand-in for SVGAPlayer (not served): an ImageView that "plays" an SVGAVideoEntity as a placeholder frame.
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.ImageView

/**
 * One loop lasts [SVGAVideoEntity.loopMillis]; after [loops] loops (0 = for ever) the play ends:
 * the frame is cleared if [clearsAfterStop] and [callback] gets onFinished. stopAnimation ends it
 * without onFinished, as the real player does.
 */
open class SVGAImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    var loops = 0
    var clearsAfterStop = true
    var callback: SVGACallback? = null
    var isAnimating = false
        private set

    private var videoItem: SVGAVideoEntity? = null
    private var played = 0
    private val mainHandler = Handler(Looper.getMainLooper())
    private val loopEnd = Runnable { onLoopEnd() }

    fun setVideoItem(videoItem: SVGAVideoEntity?) {
        this.videoItem = videoItem
        setImageDrawable(videoItem?.let { SVGADrawable(it) })
    }

    fun startAnimation() {
        val item = videoItem ?: return
        stopAnimation(false)
        if (drawable !is SVGADrawable) setImageDrawable(SVGADrawable(item))
        played = 0
        isAnimating = true
        mainHandler.postDelayed(loopEnd, item.loopMillis)
    }

    fun stopAnimation() = stopAnimation(clearsAfterStop)

    fun stopAnimation(clear: Boolean) {
        mainHandler.removeCallbacks(loopEnd)
        isAnimating = false
        if (clear && drawable is SVGADrawable) setImageDrawable(null)
    }

    private fun onLoopEnd() {
        val item = videoItem ?: return
        played++
        callback?.onStep(item.frames - 1, 1.0)
        if (loops > 0 && played >= loops) {
            stopAnimation()
            callback?.onFinished()
        } else {
            callback?.onRepeat()
            mainHandler.postDelayed(loopEnd, item.loopMillis)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }
}
