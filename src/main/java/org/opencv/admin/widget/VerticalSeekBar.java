/*
 * Turns the standard seek bar vertical. Width and height are swapped in measuring and in size
 * changes, and the canvas is rotated -90 degrees before the superclass draws. Touch Y is mapped to
 * progress so that the top of the bar is the maximum. After every progress change the swapped
 * onSizeChanged is called again, so the superclass lays out its track for the rotated size.
 */
package org.opencv.admin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 垂直方向的VerticalSeekBar
 */

public class VerticalSeekBar extends AppCompatSeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass gets the sizes swapped, so it lays out a horizontal bar whose length is
        // this view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured with the width and height specs swapped, then the result is swapped back into
        // this view's orientation.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        // Rotating by -90 degrees moves the drawing above the view; translating by minus the
        // height brings it back into bounds with the track's start at the bottom.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Inverts Y against the height. For example, with max 100 and height 400, a touch
                // at y 100 gives 100 - 25 = 75. Touches beyond the ends are clamped to the allowed
                // range by setProgress.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            default:
                break;
        }
        // Returns true even for actions that were not handled, so the bar keeps receiving the rest
        // of the gesture.
        return true;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The superclass is sent the swapped size again on every progress change.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
