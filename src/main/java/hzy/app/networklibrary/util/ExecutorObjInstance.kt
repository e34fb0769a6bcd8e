package hzy.app.networklibrary.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish

/** Runs callbacks on the main thread after a delay; destroy drops the pending ones. */
class ExecutorObjInstance {
    private val handler = Handler(Looper.getMainLooper())

    fun delayInvoke(context: Context, delay: Long, callBack: ExecutorObj.DelayCallBack) {
        handler.postDelayed({ if (contextIsActAndNoFinish(context)) callBack.callBack() }, delay)
    }

    fun destroy() = handler.removeCallbacksAndMessages(null)
}
