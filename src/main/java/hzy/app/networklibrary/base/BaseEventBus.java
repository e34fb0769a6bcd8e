/*
 * Decides for each page whether it goes to the default EventBus. register looks through the class
 * chain for @Subscribe methods, and both methods check isRegistered first, so a second register or
 * an unregister of a page never registered does nothing.
 */
package hzy.app.networklibrary.base;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * EventBus registration of the base classes: only pages that declare @Subscribe methods
 * (EventBus refuses the others).
 */
final class BaseEventBus {

    private BaseEventBus() {
    }

    static void register(Object page) {
        if (hasSubscribe(page.getClass()) && !EventBus.getDefault().isRegistered(page)) {
            EventBus.getDefault().register(page);
        }
    }

    static void unregister(Object page) {
        if (EventBus.getDefault().isRegistered(page)) {
            EventBus.getDefault().unregister(page);
        }
    }

    private static boolean hasSubscribe(Class<?> type) {
        // Stops at classes whose name starts with android, so framework superclasses such as
        // Fragment are not scanned; getDeclaredMethods also finds private subscriber methods.
        for (Class<?> c = type; c != null && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
