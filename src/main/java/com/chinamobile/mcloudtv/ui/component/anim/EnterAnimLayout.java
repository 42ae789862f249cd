/*
 * Runs an entrance transition over its children. start stores the Anim, the duration and the start
 * time. Each dispatchDraw then turns the elapsed time into a fraction, lets the Anim clip the
 * canvas, draws the children inside that clip and asks for another frame until the fraction
 * reaches 1. After stop, or once the transition ends, children draw without a clip.
 */
package com.chinamobile.mcloudtv.ui.component.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Slide-show frame whose content enters through a transition (an Anim): while one runs, each
 * frame clips the children to the shape the Anim gives for the elapsed fraction.
 */
public class EnterAnimLayout extends FrameLayout {
    private Anim anim;
    private long startTime;
    private long duration;
    private boolean running;

    public EnterAnimLayout(Context context) {
        super(context);
    }

    public EnterAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnterAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void start(Anim anim, long duration) {
        this.anim = anim;
        // At least 1 ms, so the division in dispatchDraw never divides by zero.
        this.duration = Math.max(1, duration);
        this.startTime = SystemClock.uptimeMillis();
        this.running = true;
        invalidate();
    }

    void stop() {
        running = false;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!running || anim == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // E.g. duration 500 with 250 ms elapsed gives 0.5; frames after the end are capped at 1.
        float rate = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) duration);
        // Saving and restoring keeps the clip off anything drawn after the children.
        int count = canvas.save();
        anim.handleCanvas(canvas, rate, getWidth(), getHeight());
        super.dispatchDraw(canvas);
        canvas.restoreToCount(count);
        if (rate < 1f) {
            postInvalidateOnAnimation();
        } else {
            // The frame at rate 1 is still drawn clipped; the next draw takes the plain path.
            running = false;
        }
    }
}
