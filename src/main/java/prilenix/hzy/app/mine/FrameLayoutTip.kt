package prilenix.hzy.app.mine

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The frame around a profile avatar (avatar plus its frame animation). */
class FrameLayoutTip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
