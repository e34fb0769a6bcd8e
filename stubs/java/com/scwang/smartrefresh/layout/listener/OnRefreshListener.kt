// Stand-in for SmartRefreshLayout 1.0.x (not served): its OnRefreshListener is the served kernel's one.
package com.scwang.smartrefresh.layout.listener

typealias OnRefreshListener = com.scwang.smart.refresh.layout.listener.OnRefreshListener
