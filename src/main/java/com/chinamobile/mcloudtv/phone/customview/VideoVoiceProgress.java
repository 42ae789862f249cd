/*
 * Draws a translucent dark capsule across the whole view, then a white capsule from the left edge
 * whose width is the volume's share of that width. The corner radius is half the height, which
 * makes both ends round. setVoice clamps to 0..100 and calls invalidate, so it belongs on the UI
 * thread.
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
 * Volume indicator shown over the video while the user swipes the volume: a bar filled to the
 * volume, 0 to 100.
 */
public class VideoVoiceProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int voice;

    public VideoVoiceProgress(Context context) {
        super(context);
    }

    public VideoVoiceProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVoice(int voice) {
        this.voice = Math.max(0, Math.min(100, voice));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.parseColor("#66000000"));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Reuses the background rectangle with only its right edge moved: a width of 200 and
        // volume 30 put that edge at 60.
        rect.right = getWidth() * voice / 100f;
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
