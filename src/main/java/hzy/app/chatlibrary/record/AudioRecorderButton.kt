package hzy.app.chatlibrary.record

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

/**
 * The hold-to-talk button of the voice input mode. It shows the press state; recording is not
 * kept, because the server has no upload for voice.
 */
class AudioRecorderButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        text = "按住 说话"
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> text = "松开 结束"
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> text = "按住 说话"
        }
        return true
    }
}
