/*
 * Thin wrappers that post events and sticky events to the default EventBus, and clear its sticky
 * events.
 */
package hzy.app.networklibrary.util

import org.greenrobot.eventbus.EventBus

object EventBusUtil {
    fun post(event: Any) = EventBus.getDefault().post(event)

    fun postSticky(event: Any) = EventBus.getDefault().postSticky(event)

    fun removeAllSticky() = EventBus.getDefault().removeAllStickyEvents()
}
