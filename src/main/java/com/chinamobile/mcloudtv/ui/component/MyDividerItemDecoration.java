/*
 * Draws a divider from the theme's listDivider drawable between RecyclerView items, either below
 * each item (VERTICAL) or to its right (HORIZONTAL). getItemOffsets reserves a strip the size of
 * the drawable's intrinsic height or width after each item, and onDraw paints the drawable into
 * that strip using the child's decorated bounds. The last adapter position gets neither the space
 * nor the divider unless drawLastDivider is true. If no drawable is available, no space is
 * reserved and nothing is drawn.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = "DividerItem";

    /**
     * Attribute list for obtainStyledAttributes; index 0 of the result is the listDivider
     * drawable.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider /**< an {@link android.graphics.drawable.Drawable}
     * to use as a list item divider.  From the
     * {@link android.R.styleable Theme} attributes */
    };

    public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL = LinearLayoutManager.VERTICAL;

    //定义分隔线
    private Drawable mDivider;
    /**
     * Scratch rectangle filled with each child's decorated bounds during drawing, reused across
     * children and frames.
     */
    private final Rect mBounds = new Rect();

    private int orientation;

    /**
     * When false, the item at the last adapter position (itemCount - 1) is left without a divider
     * and without the reserved space.
     */
    private boolean drawLastDivider;

    public MyDividerItemDecoration(Context context, int orientation, boolean drawLastDivider) {
        this.drawLastDivider = drawLastDivider;
        // The TypedArray is recycled right after reading index 0; a null drawable only logs a
        // warning, and onDraw and getItemOffsets then skip work until setDrawable supplies one.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        if (mDivider == null) {
            Log.w(TAG, "@android:attr/listDivider was not set in the theme used for this "
                    + "DividerItemDecoration. Please set that attribute all call setDrawable()");
        }
        a.recycle();
        setOrientation(orientation);
    }

    /**
     * 设置选中HORIZONTAL还是VERTICAL
     *
     * @param orientation
     */
    public void setOrientation(int orientation) {
        // Accepts only the LinearLayoutManager constants; anything else throws, so orientation
        // always holds one of the two values onDraw and getItemOffsets branch on.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
    }


    public void setDrawable(@NonNull Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        mDivider = drawable;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Nothing is drawn without a layout manager, because drawHorizontal asks it for child
        // bounds, or without a drawable.
        if (parent.getLayoutManager() == null || mDivider == null) {
            return;
        }
        if (orientation == VERTICAL) {
            drawVertical(c, parent, state);
        } else {
            drawHorizontal(c, parent, state);
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        canvas.save();
        final int left;
        final int right;
        //noinspection AndroidLintNewApi - NewApi lint fails to handle overrides.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        // Index of the last adapter item: with 5 items count is 4, so positions 0 to 3 get a
        // divider and position 4 only if drawLastDivider is set.
        int count = state.getItemCount() - 1;
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            //  获取子view在itemview中的位置
            int position = parent.getChildAdapterPosition(child);

            if (drawLastDivider || position < count) {
                parent.getDecoratedBoundsWithMargins(child, mBounds);

                // The divider sits at the bottom of the decorated bounds, inside the offset
                // reserved by getItemOffsets, and follows the child's translationY so it moves
                // with the child during animations.
                final int bottom = mBounds.bottom + Math.round(child.getTranslationY());
                final int top = bottom - mDivider.getIntrinsicHeight();
                //  设置分隔符的范围
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }

        }
        canvas.restore();
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        canvas.save();
        final int top;
        final int bottom;
        // Mirror of the vertical case: clipped to the padded height when clipToPadding is set,
        // otherwise spanning the full parent height.
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();
        int count = state.getItemCount() - 1;
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            //  获取子view在itemview中的位置
            int position = parent.getChildAdapterPosition(child);
            if (drawLastDivider || position < count) {

                parent.getLayoutManager().getDecoratedBoundsWithMargins(child, mBounds);

                // The divider takes the rightmost intrinsic-width strip of the decorated bounds,
                // shifted by translationX to follow the animated child.
                final int right = mBounds.right + Math.round(child.getTranslationX());
                final int left = right - mDivider.getIntrinsicWidth();
                //  设置分隔符的范围
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }

        }
        canvas.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With no drawable, every item gets zero offsets, matching onDraw drawing nothing.
        if (mDivider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (orientation == VERTICAL) {
            int count = state.getItemCount() - 1;
            //  获取子view在itemview中的位置
            int position = parent.getChildAdapterPosition(view);
            // Reserves the drawable's intrinsic height below each item that gets a divider, so the
            // draw pass has exactly that strip to fill.
            if (drawLastDivider || position < count) {

                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, 0, 0);
            }
        } else {
            int count = state.getItemCount() - 1;
            //  获取子view在itemview中的位置
            int position = parent.getChildAdapterPosition(view);
            // Horizontal lists reserve the intrinsic width on the right edge instead.
            if (drawLastDivider || position < count) {
                outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);

            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }
}
