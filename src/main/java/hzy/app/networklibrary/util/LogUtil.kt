/*
 * Writes debug log lines, and a null message logs the text null.
 */
package hzy.app.networklibrary.util

import android.util.Log

object LogUtil {
    fun show(msg: String?, tag: String = "LogUtil") {
        Log.d(tag, msg ?: "null")
    }
}
