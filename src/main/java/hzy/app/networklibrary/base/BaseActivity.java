package hzy.app.networklibrary.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Base of every activity: the loading dialog, the empty/loading view over getEmptyLayout(),
 * paging state and EventBus registration.
 */
public class BaseActivity extends AppCompatActivity implements BaseView {

    private BaseActivity mContext;
    private final BaseLoading loading = new BaseLoading();
    private BaseEmptyLayout emptyLayout;

    public int pageNum = 1;
    private boolean lastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        BaseEventBus.register(this);
    }

    @Override
    protected void onDestroy() {
        loading.dismiss();
        BaseEventBus.unregister(this);
        super.onDestroy();
    }

    public BaseActivity getMContext() {
        return mContext;
    }

    public ImmersionBar immersionBar() {
        return ImmersionBar.with(this);
    }

    public void showDialogLoading(boolean show) {
        showDialogLoading(show, false, false, 0);
    }

    /**
     * @param isProgress shows progress% instead of the loading text
     * @param isCancel   a touch outside or the back key closes the dialog
     */
    public void showDialogLoading(boolean show, boolean isProgress, boolean isCancel, int progress) {
        loading.show(getWindow().getDecorView(), show, isProgress, isCancel, progress);
    }

    public PopupWindow popWindow() {
        return loading.getPopup();
    }

    /** Opens a user's profile; AppBaseActivity fills it in. */
    public void startMinePage(String currentUserId, String targetUserId) {
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    // Empty/loading view

    /** The view the empty/loading view covers; null: none. */
    public View getEmptyLayout() {
        return null;
    }

    /** Tapped on the error view. */
    public void retry() {
    }

    public BaseEmptyLayout emptyLayout() {
        if (emptyLayout == null && getEmptyLayout() != null) {
            emptyLayout = BaseEmptyLayout.attach(getEmptyLayout(), null);
        }
        return emptyLayout;
    }

    @Override
    public BaseEmptyLayout laidEmptyLayout() {
        return emptyLayout;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
