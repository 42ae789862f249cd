// Stand-in for IRecyclerView's RefreshTrigger (com.aspsine.irecyclerview, not served): a refresh header view told each step of a refresh.
package com.aspsine.irecyclerview;

public interface RefreshTrigger {
    void onStart(boolean automatic, int headerHeight, int finalHeight);

    void onMove(boolean finished, boolean automatic, int moved);

    void onRefresh();

    void onRelease();

    void onComplete();

    void onReset();
}
