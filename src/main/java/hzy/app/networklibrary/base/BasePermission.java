package hzy.app.networklibrary.base;

/**
 * Callback of a runtime permission request (see BaseActivity.requestPermission).
 */
public abstract class BasePermission {

    /** Every permission asked for is granted. */
    public void onSuccess() {
    }
}
