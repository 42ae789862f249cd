// Stand-in for IRecyclerView's OnRefreshListener (com.aspsine.irecyclerview, not served): called when a pull or setRefreshing(true) starts a refresh.
package com.aspsine.irecyclerview;

public interface OnRefreshListener {
    void onRefresh();
}
