/*
 * Gives the app's dialog fragments a shared lifecycle on top of BaseDialogWindow. The fragment
 * registers on BaseEventBus in onCreate and unregisters in onDestroy. The layout is inflated a
 * single time into mView, and initRootLayout guards initView so it runs at most once. On close,
 * the fragment hides its own loading box, optionally clears the window dim, and then notifies
 * mOnDismissListener. A per-dialog loading box and a lazily attached empty/loading layout work as
 * in BaseActivity.
 */
package hzy.app.networklibrary.base;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import hzy.app.networklibrary.basbean.BaseDataBean;
import hzy.app.networklibrary.basbean.KindInfoBean;
import hzy.app.networklibrary.basbean.PersonInfoBean;

/**
 * Base of every dialog. onCreateView inflates getLayoutId() into mView (isInitView()); the
 * subclass calls initRootLayout() (initView(mView), once: isInitRoot()) and then its own initData.
 * The caller hears back through mOnDismissListener: the subclass fires the onConfirmClick forms
 * and onDismissClick, this class fires onDismiss() when the dialog closes and onDestroy().
 */
public abstract class BaseDialogFragment extends BaseDialogWindow implements BaseView {

    /** Every method has an empty default: each listener overrides only what it needs. */
    public interface OnDismissListener {
        /**
         * Fired by this class from onDismiss(DialogInterface), after the superclass has handled
         * the close. onDestroy below is likewise fired by this class, after unregister and
         * super.onDestroy.
         */
        default void onDismiss() {
        }

        default void onDismiss(boolean isOk, int selectPosition) {
        }

        default void onDismissClick() {
        }

        default void onDestroy() {
        }

        default void onConfirmClick() {
        }

        default void onConfirmClick(int code) {
        }

        default void onConfirmClick(int code, int index, int count) {
        }

        default void onConfirmClick(int code, int index, String content, String ateId, int count, PersonInfoBean bean) {
        }

        default void onConfirmClick(int code, BaseDataBean info) {
        }

        default void onConfirmClick(int code, Object objectData) {
        }

        default void onConfirmClick(int code, String content) {
        }

        default void onConfirmClick(int code, String content, String contentYouhui) {
        }

        default void onConfirmClick(int code, String goodsAttrId, String goodsAttrName, String goodsSpecId,
                                    String goodsSpecName, String goodsSpecPrice) {
        }

        default void onConfirmClick(long id) {
        }

        default void onConfirmClick(BaseDataBean info) {
        }

        default void onConfirmClick(BaseDataBean info, BaseDataBean info2, String content) {
        }

        default void onConfirmClick(BaseDataBean info, String content) {
        }

        default void onConfirmClick(String content) {
        }

        default void onConfirmClick(String content, int code) {
        }

        default void onConfirmClick(String content, String contentNumber) {
        }

        default void onConfirmClick(ArrayList<KindInfoBean> list) {
        }
    }

    /**
     * Public, so it can be set directly or through setMOnDismissListener. Null is allowed, and
     * both callbacks fired here check for it.
     */
    public OnDismissListener mOnDismissListener;

    /**
     * Null until onAttach. The cast there throws ClassCastException if the host is not a
     * BaseActivity.
     */
    private BaseActivity mContext;
    private View mView;
    private boolean initView;
    private boolean initRoot;
    /**
     * Defaults to true, so each close clears FLAG_DIM_BEHIND unless setClearAlpha(false) was
     * called first.
     */
    private boolean clearAlpha = true;
    private final BaseLoading loading = new BaseLoading();
    private BaseEmptyLayout emptyLayout;

    public abstract int getLayoutId();

    public abstract void initView(View mView);

    /** Tapped on the error view. */
    public void retry() {
    }

    /** The view the empty/loading view covers; null: none. */
    public View getEmptyLayout() {
        return null;
    }

    public void setMOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = (BaseActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is built, and onCreate comes before onCreateDialog.
        // Theme 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);
        // Before onCreateView, so sticky events are in place when initView reads them.
        BaseEventBus.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated only once, so a later onCreateView returns the same mView with its state.
        // attachToRoot is false because the dialog adds the view itself.
        if (mView == null) {
            mView = inflater.inflate(getLayoutId(), container, false);
        }
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own background and shape show
            // instead of the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        initView = true;
        return mView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Hidden first so the loading box does not stay over a window that is closing.
        loading.dismiss();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (clearAlpha && window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Mirrors the register in onCreate. Unregistering before super keeps events from reaching
        // a fragment that is being destroyed.
        BaseEventBus.unregister(this);
        super.onDestroy();
        if (mOnDismissListener != null) {
            mOnDismissListener.onDestroy();
        }
    }

    public BaseActivity getMContext() {
        return mContext;
    }

    public View getMView() {
        return mView;
    }

    public boolean isInitView() {
        return initView;
    }

    public boolean isInitRoot() {
        return initRoot;
    }

    public boolean isUserVisible() {
        return getUserVisibleHint();
    }

    /** Builds the dialog once: initView(mView). The subclass loads its data itself. */
    public void initRootLayout() {
        // Returns early if the view is already built, or if called before onCreateView has set
        // mView. In the second case, a later call still builds.
        if (initRoot || mView == null) {
            return;
        }
        // Set before initView so that a call to initRootLayout from inside initView returns
        // instead of running twice.
        initRoot = true;
        initView(mView);
    }

    /** false: the dim behind stays while the dialog closes (another dialog takes over). */
    public void setClearAlpha(boolean clearAlpha) {
        this.clearAlpha = clearAlpha;
    }

    /** The loading dialog over this dialog's window. */
    public void showDialogLoading(boolean show) {
        // With no dialog window (getDialog() null), the host activity's loading dialog is used
        // instead. If there is also no host yet, nothing shows.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            loading.show(window.getDecorView(), show, false, false, 0);
        } else if (mContext != null) {
            mContext.showDialogLoading(show);
        }
    }

    /** Margins (px) of the loading box inside this dialog. */
    public void setLayoutDialogMargin(int left, int top, int right, int bottom) {
        loading.setMargin(left, top, right, bottom);
    }

    // Empty/loading view

    public BaseEmptyLayout emptyLayout() {
        // Unlike BaseActivity's version, this also waits for mView. It returns null before
        // onCreateView, or when getEmptyLayout is not overridden.
        if (emptyLayout == null && mView != null && getEmptyLayout() != null) {
            emptyLayout = BaseEmptyLayout.attach(getEmptyLayout(), null);
        }
        return emptyLayout;
    }

    @Override
    public BaseEmptyLayout laidEmptyLayout() {
        // Returns the layout only if emptyLayout() already attached it; it never creates one.
        return emptyLayout;
    }
}
