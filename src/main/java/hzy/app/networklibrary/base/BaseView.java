package hzy.app.networklibrary.base;

import android.content.Context;

/**
 * A page that BaseRequestUtil reports to: BaseActivity, BaseFragment and BaseDialogFragment. The
 * empty/loading view over the page's getEmptyLayout() is shown and hidden here for all three.
 */
public interface BaseView {

    /** The empty/loading view, laid over getEmptyLayout() on first use; null where there is none. */
    BaseEmptyLayout emptyLayout();

    /** The empty/loading view if emptyLayout() has laid it already, else null. */
    BaseEmptyLayout laidEmptyLayout();

    /** Tapped on the error view. */
    void retry();

    /** Where a toast of this page shows. */
    Context getContext();

    default void showEmptyLoading() {
        if (emptyLayout() != null) {
            emptyLayout().showLoading();
        }
    }

    default void showEmptyNoDataView() {
        if (emptyLayout() != null) {
            emptyLayout().showNoData();
        }
    }

    /** A request succeeded: the empty/loading view goes away and the content shows. */
    default void showEmptyContentView() {
        if (laidEmptyLayout() != null) {
            laidEmptyLayout().hide();
        }
    }

    /** A request failed: a page still loading shows the error with a retry; otherwise a toast. */
    default void showEmptyErrorView(String errorInfo) {
        if (laidEmptyLayout() != null) {
            laidEmptyLayout().showError(errorInfo, this::retry);
        } else {
            BaseEmptyLayout.toast(getContext(), errorInfo);
        }
    }
}
