// Stand-in for SmartRefreshLayout 1.0.x (not served): the old load-more listener, handed on to the kernel's OnLoadMoreListener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
