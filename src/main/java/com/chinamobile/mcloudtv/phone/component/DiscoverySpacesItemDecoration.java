/*
 * Puts gaps between grid cells. A cell gets a left gap unless it starts a row, and a top gap
 * unless it is in the first row, so the grid's top and left edges get no margin. The right and
 * bottom offsets are never set here.
 */
package com.chinamobile.mcloudtv.phone.component;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DiscoverySpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int top;
    private int left;
    private int spanCount;

    /**
     * Uses the same gap both horizontally and vertically, and assumes four columns.
     */
    public DiscoverySpacesItemDecoration(int space) {
        this(space, space, 4);
    }

    public DiscoverySpacesItemDecoration(int left, int top, int spanCount) {
        this.left = left;
        this.top = top;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // With spanCount 4, positions 0 to 3 get no top gap, and positions 0, 4 and 8 get no left
        // gap.
        if (parent.getChildLayoutPosition(view) < spanCount) {
            //第一行不添加top
            outRect.top = 0;
            if (parent.getChildLayoutPosition(view) == 0) {
                //每行的第一个元素不添加left
                outRect.left = 0;
            } else {
                outRect.left = left;
            }

        } else if (parent.getChildLayoutPosition(view) % spanCount == 0) {
            //每行的第一个元素不添加left
            outRect.left = 0;
            outRect.top = top;
        } else {
            outRect.top = top;
            outRect.left = left;
        }
    }

}
