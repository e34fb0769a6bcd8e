package hzy.app.networklibrary.base;

/**
 * A page that BaseRequestUtil reports to: BaseActivity, BaseFragment and BaseDialogFragment.
 */
public interface BaseView {

    /** A request succeeded: the empty/loading view goes away and the content shows. */
    void showEmptyContentView();

    /** A request failed: a page still loading shows the error with a retry; otherwise a toast. */
    void showEmptyErrorView(String errorInfo);
}
