/*
 * Draws a background ring sized to the view's shorter side, with a stroke that grows with that
 * size, then draws a progress arc over it. Setters store the value and request a redraw through
 * postInvalidate, which may be called off the UI thread. setMax and setProgress are synchronized
 * on the view, so they don't interleave.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress indicator of the upload and download rows: a background ring with an arc over it
 * for progress / max, drawn from the top clockwise.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Default background ring colour: translucent white.
     */
    private int cricleColor = Color.parseColor("#33FFFFFF");
    private int cricleProgressColor = Color.WHITE;
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
    }

    public synchronized void setMax(int max) {
        // A zero or negative max is ignored, which keeps the divisor in onDraw above zero.
        if (max > 0) {
            this.max = max;
            postInvalidate();
        }
    }

    public synchronized void setProgress(int progress) {
        // Clamped into 0..max: with max 100, a value of 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
        postInvalidate();
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a twelfth of the shorter side but at least 2 px, so a 48 px view gets 4
        // px.
        float stroke = Math.max(2f, size / 12f);
        paint.setStrokeWidth(stroke);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is inset by half the stroke so the ring's outer edge touches the view edge:
        // for a 48 px view, 24 - 2 = 22.
        float radius = size / 2f - stroke / 2f;
        paint.setColor(cricleColor);
        canvas.drawCircle(cx, cy, radius, paint);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setColor(cricleProgressColor);
        // Starting at -90 degrees puts the arc's start at twelve o'clock. The sweep is the
        // progress share of 360, so 25 of 100 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
    }
}
