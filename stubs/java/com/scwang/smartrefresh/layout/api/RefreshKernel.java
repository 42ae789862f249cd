// Stand-in for SmartRefreshLayout 1.1's RefreshKernel (com.scwang.smartrefresh, not served): the layout handle given to a header on start.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
