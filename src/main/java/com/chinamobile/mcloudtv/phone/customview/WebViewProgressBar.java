package com.chinamobile.mcloudtv.phone.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin loading bar laid over the top of a WebView; the web pages feed it the page progress
 * (0..100) from onProgressChanged and hide it when the page has loaded.
 */
public class WebViewProgressBar extends View {

    private static final int HEIGHT_DP = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int progress;

    public WebViewProgressBar(Context context) {
        this(context, null);
    }

    public WebViewProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF2D9CF5);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setProgress(int newProgress) {
        // Progress is clamped to 0..100, so the bar never overruns the view.
        progress = Math.max(0, Math.min(100, newProgress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always 3dp in pixels, whatever the layout asks for, for example 9px at density
        // 3. Width follows the measure spec.
        int height = (int) (HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fills from the left, for example 540px of 1080 at 50.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
