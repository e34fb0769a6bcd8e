// Stand-in for SmartRefreshLayout 1.0.x (not served): its RefreshLayout is the served kernel's one.
package com.scwang.smartrefresh.layout.api

typealias RefreshLayout = com.scwang.smart.refresh.layout.api.RefreshLayout
