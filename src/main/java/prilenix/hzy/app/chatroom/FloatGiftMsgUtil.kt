/*
 * Shows one shared gift banner that is added at the top of the activity's content view.
 * setChatInfo must be called before startFloatView, because startFloatView does nothing while no
 * info is set. The same TextView is reused while it belongs to the same activity. For a different
 * activity the old banner is removed and a new one is built. Each start rewrites the text and
 * restarts a 3-second hide timer, which calls stopFloatView.
 */
package prilenix.hzy.app.chatroom

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import hzy.app.networklibrary.basbean.ChatInfoBean
import java.lang.ref.WeakReference

/**
 * Gift banner at the top of the room: "<sender> 送给 <receiver> <gift>" for a few seconds.
 */
object FloatGiftMsgUtil {
    /**
     * The last info set here stays stored, so calling startFloatView again shows the same gift
     * again.
     */
    private var chatInfo: ChatInfoBean? = null
    /**
     * A weak reference, so this object alone does not keep the banner or its activity in memory.
     */
    private var floatView: WeakReference<TextView>? = null
    private val hideRunnable = Runnable { stopFloatView() }

    fun setChatInfo(info: ChatInfoBean?) {
        chatInfo = info
    }

    fun startFloatView(activity: Activity?) {
        val info = chatInfo ?: return
        if (activity == null || activity.isFinishing) return
        var view = floatView?.get()
        // A cleared reference, or a banner created in another activity, causes the old one to be
        // removed and a new one to be built for this activity.
        if (view == null || view.context != activity) {
            stopFloatView()
            view = TextView(activity)
            view.setBackgroundColor(0xCC000000.toInt())
            view.setTextColor(0xFFFFFFFF.toInt())
            view.gravity = Gravity.CENTER
            // 12dp is converted to pixels, and the top padding is four times that. Example: at
            // density 2 this gives 24px on the sides and bottom and 96px on top.
            val padding = (12 * activity.resources.displayMetrics.density).toInt()
            view.setPadding(padding, padding * 4, padding, padding)
            activity.findViewById<ViewGroup>(android.R.id.content).addView(
                view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP)
            )
            floatView = WeakReference(view)
        }
        view.text = "${info.sendUserInfo?.nickname ?: ""} 送给 ${info.toUserInfo?.nickname ?: ""} ${info.giftInfo?.name ?: ""}"
        view.visibility = View.VISIBLE
        view.removeCallbacks(hideRunnable)
        // A new gift within 3000 ms cancels the pending hide, so the banner stays visible for a
        // full 3 seconds after the latest gift.
        view.postDelayed(hideRunnable, 3000)
    }

    /**
     * Removes the banner from its parent and drops the reference, so the next start builds a new
     * one.
     */
    fun stopFloatView() {
        floatView?.get()?.let {
            it.removeCallbacks(hideRunnable)
            (it.parent as? ViewGroup)?.removeView(it)
        }
        floatView = null
    }
}
