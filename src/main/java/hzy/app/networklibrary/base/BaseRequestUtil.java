/*
 * The requestApi overloads differ only in the payload type they accept, and all end in request();
 * only the isShowLoading overload touches the screen before the call. Both common ends always
 * finish the refresh layout first, then use the flag to choose which indicator to close.
 */
package hzy.app.networklibrary.base;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs the API calls: the request on an io thread, the answer on the main thread to the
 * HttpObserver. nextInfoCommon / errorInfoCommon are the common ends of a request:
 * flag 0: a page load (the empty/loading view, the refresh layout); flag 1: an action started
 * with showDialogLoading(true) (the loading dialog; an error is toasted).
 */
public class BaseRequestUtil {

    /** The API; set up from HttpClient (base URL: system property app.baseUrl). */
    public static API httpApi = HttpClient.getApi();

    public static API getHttpApi() {
        return httpApi;
    }

    public static <T> void requestApiEntity(Observable<? extends BaseResponse<? extends T>> observable, BaseActivity context,
                                            BaseView view, HttpObserver<T> observer) {
        request(observable, observer);
    }

    /** isShowLoading: the loading dialog opens with the request (nextInfoCommon(..., 1) closes it). */
    public static <T> void requestApiEntity(Observable<? extends BaseResponse<? extends T>> observable, BaseActivity context,
                                            BaseView view, HttpObserver<T> observer, boolean isShowLoading) {
        // With context null no dialog opens, and a later nextInfoCommon or errorInfoCommon with
        // flag 1 finds nothing to close.
        if (isShowLoading && context != null) {
            context.showDialogLoading(true);
        }
        request(observable, observer);
    }

    public static <T> void requestApiList(Observable<? extends BaseResponse<? extends T>> observable, BaseActivity context,
                                          BaseView view, HttpObserver<T> observer) {
        request(observable, observer);
    }

    public static void requestApiInt(Observable<? extends BaseResponse<Integer>> observable, BaseActivity context,
                                     BaseView view, HttpObserver<Integer> observer) {
        request(observable, observer);
    }

    public static void requestApiString(Observable<? extends BaseResponse<String>> observable, BaseActivity context,
                                        BaseView view, HttpObserver<String> observer) {
        request(observable, observer);
    }

    /**
     * The double cast through Observable<?> turns the wildcard types into one
     * Observable<BaseResponse<T>> that HttpObserver<T> can subscribe to. subscribeOn runs the HTTP
     * call on the io pool; observeOn delivers onNext and onError on the main thread, where the
     * observer may touch views.
     */
    @SuppressWarnings("unchecked")
    private static <T> void request(Observable<? extends BaseResponse<? extends T>> observable, HttpObserver<T> observer) {
        ((Observable<BaseResponse<T>>) (Observable<?>) observable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static void nextInfoCommon(BaseActivity context, BaseView view, SmartRefreshLayout srl) {
        nextInfoCommon(context, view, srl, 0);
    }

    /**
     * Any flag other than 1 counts as a page load, so flag 2 also hides the empty view; with view
     * null only the refresh layout is finished.
     */
    public static void nextInfoCommon(BaseActivity context, BaseView view, SmartRefreshLayout srl, int flag) {
        finishRefresh(srl);
        if (flag == 1) {
            hideLoading(context, view);
        } else if (view != null) {
            view.showEmptyContentView();
        }
    }

    public static void errorInfoCommon(BaseActivity context, BaseView view, String errorInfo, SmartRefreshLayout srl) {
        errorInfoCommon(context, view, errorInfo, srl, 0);
    }

    /**
     * With flag 1 the dialog closes before the toast; a null context makes the toast do nothing.
     * Otherwise view chooses between the error view and a toast.
     */
    public static void errorInfoCommon(BaseActivity context, BaseView view, String errorInfo, SmartRefreshLayout srl, int flag) {
        finishRefresh(srl);
        if (flag == 1) {
            hideLoading(context, view);
            BaseEmptyLayout.toast(context, errorInfo);
        } else if (view != null) {
            view.showEmptyErrorView(errorInfo);
        }
    }

    /**
     * Ends both pull-down refresh and load-more, since the caller does not say which one started
     * the request.
     */
    private static void finishRefresh(SmartRefreshLayout srl) {
        if (srl != null) {
            srl.finishRefresh();
            srl.finishLoadmore();
        }
    }

    private static void hideLoading(BaseActivity context, BaseView view) {
        if (context != null) {
            context.showDialogLoading(false);
        }
        // A dialog fragment shows its own loading popup over its window, so closing only the
        // activity's popup would leave that one open.
        if (view instanceof BaseDialogFragment) {
            ((BaseDialogFragment) view).showDialogLoading(false);
        }
    }
}
