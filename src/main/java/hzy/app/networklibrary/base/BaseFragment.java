package hzy.app.networklibrary.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of every page fragment. The page is built lazily: onCreateView only inflates
 * getLayoutId() into mView (isInitView()); the subclass calls initRootLayout() once the page is
 * user-visible (isUserVisible(), the pager's setUserVisibleHint), which runs initView(mView) and
 * initData() once (isInitRoot()).
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    private BaseActivity mContext;
    private View mView;
    private boolean initView;
    private boolean initRoot;
    private BaseEmptyLayout emptyLayout;

    public int pageNum = 1;
    public boolean lastPage;
    public String keyWord = "";
    /** Set while the fragment is attached to its activity. */
    public boolean isAttach;

    public abstract int getLayoutId();

    public abstract void initView(View mView);

    /** The first load, run by initRootLayout() after initView. */
    public void initData() {
    }

    /** Tapped on the error view. */
    public void retry() {
    }

    /** The view the empty/loading view covers; null: none. */
    public View getEmptyLayout() {
        return null;
    }

    /** The page's bottom tab was tapped again. */
    public void clickBottomRefresh() {
    }

    /** A search page got a new keyWord. */
    public void requestSearchData(boolean isFirst) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = (BaseActivity) context;
        isAttach = true;
    }

    @Override
    public void onDetach() {
        isAttach = false;
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before onCreateView, so sticky events are in place when initView reads them.
        BaseEventBus.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(getLayoutId(), container, false);
        } else if (mView.getParent() instanceof ViewGroup) {
            // A pager may ask again for the kept mView; it must leave its old parent first.
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        initView = true;
        return mView;
    }

    @Override
    public void onDestroy() {
        BaseEventBus.unregister(this);
        super.onDestroy();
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

    /** Builds the page once: initView(mView), then initData(). */
    public void initRootLayout() {
        if (initRoot || mView == null) {
            return;
        }
        initRoot = true;
        initView(mView);
        initData();
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void smoothMoveToPosition(RecyclerView recyclerView, int position) {
        if (position >= 0) {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    // Empty/loading view

    public BaseEmptyLayout emptyLayout() {
        if (emptyLayout == null && mView != null && getEmptyLayout() != null) {
            emptyLayout = BaseEmptyLayout.attach(getEmptyLayout(), mView);
        }
        return emptyLayout;
    }

    @Override
    public BaseEmptyLayout laidEmptyLayout() {
        return emptyLayout;
    }
}
