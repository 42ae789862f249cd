/*
 * Draws a translucent white overlay over the top of an image, covering the part not yet done, so
 * the picture appears to fill in from the bottom as setProgress rises from 0 to 100.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ProgressImageView extends AppCompatImageView {

    private Paint paint;
    private Bitmap bitmap;
    private int progress = 0;
    private boolean flag;
    private String color;

    public ProgressImageView(Context context) {
        super(context);
        init();

    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Expects a percent and does not clamp it; invalidate redraws at once.
     */
    public void setProgress(int percent) {
        progress = percent;
        invalidate();
    }

    public void setColor(String color) {
        this.color = color;
    }

    private void init(){
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#5cffffff"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer math runs before the float conversion: progress 30 on a 201-pixel view gives 70
        // * 201 / 100 = 140, so rows 0 to 140 are covered; 100 covers nothing and 0 covers the
        // full height.
        float sr = (100-progress)*getMeasuredHeight()/100;
        canvas.drawRect(
                0,
                0,
                getMeasuredWidth(),
                sr, paint);

    }
}
