/*
 * Lays out RecyclerView items left to right, wraps to a new row when the next item would pass the
 * usable width, and scrolls vertically. onLayoutChildren measures every item, stores each item's
 * rectangle in content coordinates in itemRects, and groups the items into Row objects. endRow
 * closes a row and centers its shorter items vertically. layoutVisibleRows attaches the rows that
 * overlap the visible window, shifted up by scrollOffset, and recycles the rest.
 * scrollVerticallyBy clamps the offset and then reruns layoutVisibleRows.
 */
package com.chinamobile.mcloudtv.phone.component;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayoutManager extends RecyclerView.LayoutManager {
    /**
     * self is simply this, so fields read through self and through this are the same fields.
     */
    final FlowLayoutManager self = this;
    /**
     * Padding and size snapshot taken in onLayoutChildren. right holds the right padding, not an
     * edge coordinate.
     */
    private int left;
    private int usableWidth;
    private int right;
    private int top;
    private int height;
    private boolean scrollEnabled = true;
    /**
     * Pixels scrolled down from the top of the content, kept between 0 and totalHeight minus the
     * usable height.
     */
    private int scrollOffset = 0;
    /**
     * Content height, raised to at least the usable height so that the scroll range is never
     * negative.
     */
    private int totalHeight = 0;
    private int width;
    private final static String TAG = FlowLayoutManager.class.getSimpleName();
    private List<Row> rows;
    /**
     * Row being filled; endRow appends it to rows and starts a new one.
     */
    private Row currentRow;
    /**
     * Maps an adapter position to that item's rectangle in content coordinates, before any scroll
     * shift is applied.
     */
    private SparseArray<Rect> itemRects;

    public FlowLayoutManager() {
        currentRow = new Row();
        rows = new ArrayList<>();
        itemRects = new SparseArray<>();
        // Auto-measure lets RecyclerView size itself to wrap_content by running this layout during
        // measuring.
        setAutoMeasureEnabled(true);
    }

    public int getTotalHeight() {
        return totalHeight;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Items default to wrap_content in both directions, so each keeps its measured width for
        // the row-fitting check.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        Log.d(TAG, "onLayoutChildren");

        int childCount = getItemCount();
        // 如果没有item，直接返回
        // 跳过preLayout，preLayout主要用于支持动画
        if (childCount == 0) {
            // With an empty adapter, all views are scrapped and the scroll is reset, so a later
            // refill starts at the top.
            detachAndScrapAttachedViews(recycler);
            self.scrollOffset = 0;
            return;
        }
        // The pre-layout pass used for predictive animations is skipped, so only the real pass
        // places views.
        if (state.isPreLayout()) return;
        detachAndScrapAttachedViews(recycler);

        // After the scrap above no child is attached, so this snapshot is taken again on each
        // layout pass.
        if (getChildCount() == 0) {
            // 第一次加载
            width = getWidth();
            height = getHeight();
            left = getPaddingLeft();
            right = getPaddingRight();
            top = getPaddingTop();
            // For example, width 1080 with 24 of padding on each side gives a usableWidth of 1032.
            usableWidth = width - left - right;

        }

        // 记录ItemView的显示区域
        Rect childRect;
        // 记录总占用高度
        int totalHeight = 0;
        // 当前宽度
        int cuWidth = 0;
        // 当前行最大高度
        int cuMaxHeight = 0;
        // 当前竖直位置
        int cuTop = this.top;
        // Rows and rectangles are rebuilt from nothing on every pass.
        currentRow = new Row();
        rows.clear();
        itemRects.clear();
        // 循环整理需要显示的 子View 显示区域信息
        for (int i = 0; i < getItemCount(); i++) {
            // 类似 adapter.getView(position)
            Log.d(TAG, "index:" + i);
            // Every position is fetched and bound here, including items that will end up off
            // screen.
            View child = recycler.getViewForPosition(i);
            // GONE items take no space and join no row.
            if (View.GONE == child.getVisibility()) {
                continue;
            }
            // 测量子View
            measureChildWithMargins(child, 0, 0);
            // 子View占用大小
            int width0 = getDecoratedMeasuredWidth(child);
            int height0 = getDecoratedMeasuredHeight(child);
            // 当前行能容纳
            if (width0 + cuWidth <= usableWidth) {
                // Reached when the item fits: with usableWidth 1000, cuWidth 880 and width0 120,
                // the sum is exactly 1000, so it stays on this row; a width0 of 121 would wrap.
                int cuLeft = self.left + cuWidth;
                // 使用 缓存 还是 重新创建 ？
                childRect = itemRects.get(i);
                if (childRect == null) {
                    childRect = new Rect();
                }
                // 建立(记录)子View布局信息
                childRect.set(cuLeft, cuTop, cuLeft + width0, cuTop + height0);
                itemRects.put(i, childRect);

                // 更新行信息
                cuMaxHeight = Math.max(cuMaxHeight, height0);
                // The row's top and tallest height are refreshed after each item, so they are
                // already final when endRow runs.
                currentRow.addViews(new Item(height0, child, childRect));
                currentRow.setCuTop(cuTop);
                currentRow.setMaxHeight(cuMaxHeight);

                //  更新 行宽 ，累加每个子项的宽
                cuWidth += width0;
            } else {
                // 当前需要换行
                endRow();
                //  还原行宽 ，更新行底位置
                cuWidth = width0;
                // The next row starts below the tallest item of the row just closed: a row at 0
                // whose tallest item is 80 puts the next row at 80.
                cuTop += cuMaxHeight;
                totalHeight += cuMaxHeight;
                //  新建行信息: 新行剩余宽度、最大高度
                int cuLeft = self.left;
                // The new row's height starts at the height of the item that opened it.
                cuMaxHeight = height0;

                // 使用 缓存 还是 重新创建 ？
                childRect = itemRects.get(i);
                if (childRect == null) {
                    childRect = new Rect();
                }
                // 建立(记录)子View布局信息
                childRect.set(cuLeft, cuTop, cuLeft + width0, cuTop + height0);
                itemRects.put(i, childRect);
                // 更新行信息
                currentRow.addViews(new Item(height0, child, childRect));
                currentRow.setCuTop(cuTop);
                currentRow.setMaxHeight(cuMaxHeight);
            }
            // The last item closes the final row and adds that row's height to the total.
            if (i == getItemCount() - 1) {
                endRow();
                totalHeight += cuMaxHeight;
            }
        }
        //  修正 滑动最大距离
        self.totalHeight = Math.max(totalHeight, getUsableHeight());
        // 回收越界子View，越界子View会在getViewForPosition时重新加载
        layoutVisibleRows(recycler, state);
    }

    /**
     * Places every row that overlaps the visible window and hands the views of every other row
     * back to the recycler. Both onLayoutChildren and scrollVerticallyBy call it.
     */
    private void layoutVisibleRows(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.isPreLayout()) return;
        // Window in content coordinates: with no padding, height 600 and scrollOffset 200, it
        // spans 200 to 800.
        Rect displayRect = new Rect(getPaddingLeft(), getPaddingTop() + scrollOffset, getWidth() - getPaddingRight(), scrollOffset + (getHeight() - getPaddingBottom()));
        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            float colTop = row.top;
            float colBottom = colTop + row.maxHeight;
            // Overlap test: a row from 150 to 250 is shown because 150 < 800 and 200 < 250.
            if (colTop < displayRect.bottom
                    && displayRect.top < colBottom) {
                // 在显示区域内
                List<Item> views = row.items;
                for (int j = 0; j < views.size(); j++) {
                    View scrap = views.get(j).view;
                    measureChildWithMargins(scrap, 0, 0);
                    addView(scrap);
                    Rect frame = views.get(j).rect;
                    // Content coordinates are shifted up by scrollOffset, so an item at 300 with
                    // an offset of 200 is drawn at 100.
                    layoutDecoratedWithMargins(scrap, frame.left, frame.top - scrollOffset, frame.right, frame.bottom - scrollOffset);
                }
            } else {
                // 越界了，进行回收处理
                List<Item> views = row.items;
                for (int j = 0; j < views.size(); j++) {
                    // Views of rows outside the window go back to the recycler and are fetched
                    // again on the next full layout.
                    removeAndRecycleView(views.get(j).view, recycler);
                }
            }
        }
    }

    /**
     * 每一行集中显示
     */
    private void endRow() {
        // Centers shorter items in the finished row. The centered top is (maxHeight - height) / 2
        // + row top. For example, maxHeight 45, height 20 and top 100 give 112.5, which is cast
        // down to 112.
        List<Item> views = currentRow.items;
        for (int i = 0; i < views.size(); i++) {
            View scrap = views.get(i).view;
            int position = getPosition(scrap);
            // Only an item sitting above its centered position is moved, so the tallest item stays
            // where it is.
            if (itemRects.get(position).top < (currentRow.maxHeight - views.get(i).height) / 2 + currentRow.top) {
                Rect frame = itemRects.get(position);
                if (frame == null) {
                    frame = new Rect();
                }
                // The bottom comes from the new top plus the decorated measured height, which is
                // the same height0 recorded for the item.
                frame.set(itemRects.get(position).left, (int) ((currentRow.maxHeight - views.get(i).height) / 2 + currentRow.top),
                        itemRects.get(position).right, (int) ((currentRow.maxHeight - views.get(i).height) / 2 + currentRow.top + getDecoratedMeasuredHeight(scrap)));
                itemRects.put(position, frame);
                views.get(i).setRect(frame);
            }
        }
        currentRow.items = views;
        // Adding the row and then replacing currentRow means later items never change a row that
        // is already finished.
        rows.add(currentRow);
        currentRow = new Row();
    }

    /**
     * 设置是否可滚动
     *
     * @param scrollEnabled true：可以
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        // With false, canScrollVertically reports false, so RecyclerView does not ask this manager
        // to scroll.
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Scrolls vertically only when enabled here.
        return scrollEnabled;
    }

    /**
     * Clamps the requested distance to the content edges. With totalHeight 2000, a usable height
     * of 600 and an offset of 1300, a dy of 200 moves only 100; at offset 30, a dy of -50 moves
     * -30.
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        Log.d("TAG", "totalHeight:" + totalHeight);
        int travel = dy;
        if (scrollOffset + dy < 0) {
            travel = -scrollOffset;
        } else if (scrollOffset + dy > totalHeight - getUsableHeight()) {
            travel = totalHeight - getUsableHeight() - scrollOffset;
        }
        self.scrollOffset += travel;
        // Attached views are moved by the actual travel before the rows are placed again at the
        // new offset.
        offsetChildrenVertical(-travel);

        layoutVisibleRows(recycler, state);
        // Returning less than dy tells RecyclerView that the scroll hit an edge.
        return travel;
    }

    //  可用的空间：高度
    private int getUsableHeight() {
        // Height inside the vertical padding; the scroll range and totalHeight are measured
        // against it.
        return self.getHeight() - self.getPaddingBottom() - self.getPaddingTop();
    }

    // 可用的空间：宽度
    public int getHorizontalSpace() {
        // Computed live, unlike usableWidth, which is the snapshot taken during layout.
        return self.getWidth() - self.getPaddingLeft() - self.getPaddingRight();
    }

    /**
     * One placed item: its decorated measured height, its view, and its content-coordinate
     * rectangle, which endRow may replace after centering.
     */
    public class Item {
        int height;
        View view;
        Rect rect;

        public void setRect(Rect rect) {
            this.rect = rect;
        }

        public Item(int height, View view, Rect rect) {
            this.height = height;
            this.view = view;
            this.rect = rect;
        }
    }

    /**
     * One row of items. top is its content y position and maxHeight is its tallest item;
     * layoutVisibleRows uses both for its visibility test.
     */
    public class Row {
        float maxHeight;
        float top;
        List<Item> items = new ArrayList<>();

        public void setCuTop(float top) {
            this.top = top;
        }

        public void setMaxHeight(float maxHeight) {
            this.maxHeight = maxHeight;
        }

        public void addViews(Item views) {
            items.add(views);
        }
    }
}
