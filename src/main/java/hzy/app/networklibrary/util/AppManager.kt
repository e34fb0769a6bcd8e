package hzy.app.networklibrary.util

import android.content.Context

object AppManager {
    /** True when context, the activity on screen, is of class className. */
    fun isForeground(context: Context, className: String): Boolean = context.javaClass.name == className
}
