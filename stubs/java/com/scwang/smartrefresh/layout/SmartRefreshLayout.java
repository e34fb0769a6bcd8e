// Stand-in for SmartRefreshLayout 1.0.x (not served): the served refresh-layout-kernel 2.0.5 with the old names added.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout {

    static {
        setDefaultRefreshHeaderCreator((context, layout) -> new DefaultRefreshComponent(context));
        setDefaultRefreshFooterCreator((context, layout) -> new DefaultRefreshComponent(context));
    }

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isEnableRefresh() {
        return mEnableRefresh;
    }

    public boolean isEnableLoadmore() {
        return mEnableLoadMore;
    }

    public RefreshLayout setEnableLoadmore(boolean enabled) {
        return setEnableLoadMore(enabled);
    }

    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        return setOnLoadMoreListener(listener == null ? null : listener::onLoadmore);
    }

    public RefreshLayout finishLoadmore() {
        return finishLoadMore();
    }
}
