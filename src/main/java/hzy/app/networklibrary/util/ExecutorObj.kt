/*
 * Holds one cached thread pool, built on first use and returned to every caller, plus a callback
 * interface.
 */
package hzy.app.networklibrary.util

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ExecutorObj {
    interface DelayCallBack {
        fun callBack()
    }

    private val executor: ExecutorService by lazy { Executors.newCachedThreadPool() }

    /** One shared pool for short background jobs. */
    fun newExecutorService(): ExecutorService = executor
}
