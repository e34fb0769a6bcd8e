package hzy.app.networklibrary.base;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;
import rx.Observer;

/**
 * Observer of one request: next() gets a code-0 answer; error() gets the server's msg for any
 * other code, or a readable text when the request itself failed.
 */
public abstract class HttpObserver<T> implements Observer<BaseResponse<T>> {

    protected BaseActivity mContext;

    public HttpObserver(BaseActivity mContext) {
        this.mContext = mContext;
    }

    public abstract void next(BaseResponse<T> t);

    public abstract void error(String errorInfo);

    @Override
    public void onNext(BaseResponse<T> t) {
        // Nothing is delivered to a screen that is already gone.
        if (mContext != null && mContext.isDestroyed()) {
            return;
        }
        if (t == null) {
            error("数据异常");
        } else if (t.getCode() == 0) {
            next(t);
        } else {
            error(t.getMsg() == null ? "请求失败(" + t.getCode() + ")" : t.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        if (mContext != null && mContext.isDestroyed()) {
            return;
        }
        String info;
        if (e instanceof SocketTimeoutException) {
            info = "网络连接超时，请稍后重试";
        } else if (e instanceof HttpException) {
            info = "服务器异常(" + ((HttpException) e).code() + ")";
        } else if (e instanceof IOException) {
            info = "网络连接失败，请检查网络";
        } else {
            // A parse failure, or an exception thrown by next() itself.
            e.printStackTrace();
            info = "数据解析异常";
        }
        error(info);
    }

    @Override
    public void onCompleted() {
    }
}
