// Stand-in for SmartRefreshLayout 1.1's RefreshState (com.scwang.smartrefresh, not served): the steps of a pull-down refresh.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    /**
     * Real RefreshState also has load-more and two-level states, which this stub lacks.
     */
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish
}
