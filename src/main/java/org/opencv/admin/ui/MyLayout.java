/*
 * Turns a two-finger pinch over this frame layout into a zoom value kept between 0 and 1 and
 * reports it through ScaleListener. onInterceptTouchEvent takes the gesture from child views as
 * soon as a second finger lands and records the starting finger spacing. onTouchEvent then turns
 * each change in spacing into a change of the shared scaleValue. touchState, lastDistance and
 * scaleValue carry the gesture between these calls, and scaleValue persists across gestures, so
 * each pinch continues from the last value.
 */
package org.opencv.admin.ui;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.opencv.admin.util.DisplayUtil;

public class MyLayout extends FrameLayout {
    private boolean isScaling;
    private int touchState = MyLayout.STATE_IDLE;
    private static final int STATE_IDLE = 0;
    private static final int STATE_SCALING = 2;
    private PointF touchPoint = new PointF();
    private double lastDistance = 1f;
    private ScaleListener scaleListener;

    /**
     * Accumulated zoom, clamped to 0..1 and never reset, so a new pinch adjusts it from where the
     * previous one stopped.
     */
    private double scaleValue = 0f;

    private double density;

    public MyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Divisor applied to pixel deltas, so the same finger movement gives a similar scale
        // change on screens of different density.
        density = DisplayUtil.getDensity(context);
    }

    public void setScaleListenner(ScaleListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        int action = event.getAction() & MotionEvent.ACTION_MASK;
        boolean ret=false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Measured here because, once this method returns true, the event that triggered
                // interception goes to the children as a cancel rather than to onTouchEvent.
                // onTouchEvent only sees the moves that follow.
                lastDistance = (float) getPointerDistance(event);
                touchState = STATE_SCALING;
                ret=true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Keeps claiming moves while a pinch is active. Single-finger moves return false,
                // so children still get taps and scrolls.
                if (touchState == STATE_SCALING) {
                    ret = true;
                }
                break;
        }
        return ret;

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;


        switch (action) {
            case MotionEvent.ACTION_UP:
                touchState = STATE_IDLE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDistance = (float) getPointerDistance(event);
                // A spacing of 10 pixels or less does not start a pinch. This includes the 0
                // returned when there are not exactly two pointers.
                if (lastDistance > 10f) {
                    touchState = STATE_SCALING;
                }


                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == STATE_SCALING) {
                    float distance = (float) getPointerDistance(event);
                    if (distance > 10f) {
                        // Worked example: with lastDistance 100, distance 101 and density 2,
                        // scaleValue grows by 0.5. At density 2, a 2-pixel spread already moves it
                        // across the whole range.
                        double deltaS = distance - lastDistance;
                        lastDistance = distance;
                        scaleValue += (float) (deltaS / density);
                        if (scaleValue >= 1f) {
                            scaleValue = 1f;
                        } else if (scaleValue <= 0f) {
                            scaleValue = 0f;
                        }
                        isScaling = true;
                        if (scaleListener != null) {
                            scaleListener.onUpdateScale(scaleValue);
                        }
                    }
                }

                break;
            // Lifting either finger ends the pinch. Further moves are ignored until a second
            // finger goes down again.
            case MotionEvent.ACTION_POINTER_UP:
                isScaling = false;
                touchState = STATE_IDLE;


                break;
        }


        // Returning true for every action, including ACTION_DOWN, keeps the rest of the gesture
        // coming to this layout.
        return true;// 处理手势事件

    }

    /**
     * Euclidean distance in pixels between the first two pointers, or 0 whenever the event does
     * not have exactly two pointers.
     */
    private double getPointerDistance(MotionEvent event) {
        double distance = 0;
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            distance = Math.sqrt(x * x + y * y);
        }
        return distance;
    }

    public interface ScaleListener {
        void onUpdateScale(double scaleValue);
    }

}
