// Stand-in for SmartRefreshLayout 1.1's RefreshLayout (com.scwang.smartrefresh, not served): what a refresh callback may do with its layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishRefresh(boolean success);

    boolean autoRefresh();
}
