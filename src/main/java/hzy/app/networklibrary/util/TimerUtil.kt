/*
 * Repeats a listener on the main thread and stops by itself once the given activity is finishing
 * or destroyed.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.os.Handler
import android.os.Looper

/** Calls periodTime on the main thread after delay, then every period ms, until cancelTime. */
class TimerUtil(private val listener: TimerListener) {
    interface TimerListener {
        fun periodTime()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var tick: Runnable? = null

    fun startTimer(activity: Activity, delay: Long, period: Long) {
        // Starting again first cancels any running tick, so only one chain runs.
        cancelTime()
        val r = object : Runnable {
            override fun run() {
                // The stop check comes before reposting, so a finished activity ends the chain.
                if (activity.isFinishing || activity.isDestroyed) return
                // Reposting before the callback lets periodTime call cancelTime and stop the
                // timer.
                handler.postDelayed(this, period)
                listener.periodTime()
            }
        }
        tick = r
        handler.postDelayed(r, delay)
    }

    fun cancelTime() {
        tick?.let { handler.removeCallbacks(it) }
        tick = null
    }
}
