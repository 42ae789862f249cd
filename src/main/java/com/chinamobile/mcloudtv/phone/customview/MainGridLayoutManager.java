package com.chinamobile.mcloudtv.phone.customview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * Grid layout manager of the home lists. The lists are refreshed from network callbacks while
 * they may be laying out, so an inconsistency during layout is logged instead of crashing.
 */
public class MainGridLayoutManager extends GridLayoutManager {

    public MainGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The exception is only logged, and that layout pass is left as far as it got.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("MainGridLayoutManager", "onLayoutChildren: " + e.getMessage());
        }
    }
}
