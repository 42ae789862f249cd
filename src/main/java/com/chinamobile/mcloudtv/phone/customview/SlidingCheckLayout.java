/*
 * Touches pass through to the grid until one move travels past the touch slop horizontally and
 * more than twice its vertical distance. From then on the layout intercepts the gesture, and later
 * moves arrive in onTouchEvent. On each move the grid item under the finger is looked up, and the
 * listener gets the positions between the last reported one and the new one. The sliding flag and
 * lastPos are shared by both handlers and reset on every down event.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Wraps the picker grid (its first child, a RecyclerView) and lets a sideways drag tick items:
 * once a drag turns out to be horizontal the layout takes it over, and each time the finger
 * reaches further items it reports the adapter positions newly passed over, from and to inclusive.
 */
public class SlidingCheckLayout extends FrameLayout {
    /**
     * Platform minimum distance, in pixels, before a touch counts as a drag.
     */
    private final int touchSlop;
    private OnSlidingCheckListener listener;
    private float downX;
    private float downY;
    private boolean sliding;
    /**
     * Adapter position last reported to the listener; NO_POSITION until the drag has touched an
     * item.
     */
    private int lastPos = RecyclerView.NO_POSITION;

    public SlidingCheckLayout(Context context) {
        this(context, null);
    }

    public SlidingCheckLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlidingCheckListener(OnSlidingCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                sliding = false;
                lastPos = RecyclerView.NO_POSITION;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Only applies when a listener is set; otherwise drags stay with the grid. For
                // example, with a move of 30 right, 10 down qualifies once past the slop, while 20
                // down does not.
                if (listener != null && dx > touchSlop && dx > dy * 2) {
                    sliding = true;
                    // The item under the starting point is reported first, as a range of one.
                    lastPos = positionAt(downX, downY);
                    if (lastPos != RecyclerView.NO_POSITION) {
                        listener.onSlidingCheckPos(lastPos, lastPos);
                    }
                    // Returning true takes the gesture away from the grid, so the remaining events
                    // go to onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!sliding) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            int pos = positionAt(ev.getX(), ev.getY());
            // Moves that stay on the same item, or that land on a gap between items, produce no
            // call.
            if (pos != RecyclerView.NO_POSITION && pos != lastPos && listener != null) {
                if (lastPos == RecyclerView.NO_POSITION) {
                    listener.onSlidingCheckPos(pos, pos);
                } else if (pos > lastPos) {
                    listener.onSlidingCheckPos(lastPos + 1, pos);
                } else {
                    listener.onSlidingCheckPos(pos, lastPos - 1);
                }
                lastPos = pos;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Ends the takeover; the next down event starts detection over in
            // onInterceptTouchEvent.
            sliding = false;
        }
        // Consumes every event while sliding, including moves that don't reach a new item.
        return true;
    }

    private int positionAt(float x, float y) {
        if (getChildCount() == 0 || !(getChildAt(0) instanceof RecyclerView)) {
            return RecyclerView.NO_POSITION;
        }
        RecyclerView rv = (RecyclerView) getChildAt(0);
        // findChildViewUnder expects coordinates relative to the RecyclerView, so the layout's
        // coordinates are shifted by the RecyclerView's offset.
        View child = rv.findChildViewUnder(x - rv.getLeft(), y - rv.getTop());
        return child == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(child);
    }

    public interface OnSlidingCheckListener {
        /**
         * In every call made here, startPos is less than or equal to lastPos.
         */
        void onSlidingCheckPos(int startPos, int lastPos);
    }
}
