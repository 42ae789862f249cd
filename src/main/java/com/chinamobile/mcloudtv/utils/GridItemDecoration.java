package com.chinamobile.mcloudtv.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid divider: horizontal and vertical gaps between cells, painted in one colour. Without
 * showLastLine the last row gets no gap below it.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * horizontalSpan is the gap between rows (the bottom offset); verticalSpan is the gap between
     * columns.
     */
    private final int horizontalSpan;
    private final int verticalSpan;
    private final boolean showLastLine;
    private final Paint paint = new Paint();

    private GridItemDecoration(Builder builder) {
        horizontalSpan = builder.horizontalSpan;
        verticalSpan = builder.verticalSpan;
        showLastLine = builder.showLastLine;
        paint.setColor(builder.color);
    }

    /**
     * Any other layout manager is treated as a single column.
     */
    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = spanCount(parent);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Assumes every item takes one span, so the column is the index modulo the span count.
        int column = position % spanCount;
        // This is the index where the last row starts. With 10 items in 3 columns, 10 % 3 = 1, so
        // it starts at 9. With 9 items, 9 % 3 = 0, so it starts at 6.
        boolean lastRow = position >= count - (count % spanCount == 0 ? spanCount : count % spanCount);
        // Splits the column gap so every cell loses the same width. With a gap of 12 and 3
        // columns, left/right are 0/8, 4/4 and 8/0. Each cell gives up 8 px and neighbours sit 12
        // px apart.
        outRect.left = column * verticalSpan / spanCount;
        outRect.right = verticalSpan - (column + 1) * verticalSpan / spanCount;
        outRect.bottom = lastRow && !showLastLine ? 0 : horizontalSpan;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bottom strip runs verticalSpan past the right edge, so the corner where a row
            // gap and a column gap cross is filled too.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + verticalSpan, child.getBottom() + horizontalSpan, paint);
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + verticalSpan, child.getBottom(), paint);
        }
    }

    public static class Builder {
        private final Context context;
        private int horizontalSpan;
        private int verticalSpan;
        private int color;
        private boolean showLastLine;

        public Builder(Context context) {
            this.context = context;
        }

        /** Gap between rows, from a dimension resource. */
        public Builder setHorizontalSpan(int dimenRes) {
            horizontalSpan = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        /** Gap between columns, from a dimension resource. */
        public Builder setVerticalSpan(int dimenRes) {
            verticalSpan = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setColorResource(int colorRes) {
            color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder setShowLastLine(boolean show) {
            showLastLine = show;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
