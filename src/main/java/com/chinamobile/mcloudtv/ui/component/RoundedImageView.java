/*
 * Shows its image clipped to a circle or a rounded rectangle. draw paints a white shape into an
 * offscreen layer, then draws the image in a second layer with SRC_IN, so only pixels over the
 * shape are kept. onMeasure forces the view square, and onLayout keeps the layer rectangle equal
 * to the view size.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class RoundedImageView extends AppCompatImageView {

    private boolean circle = true;

    /**
     * Corner radius for the non-circle mode; the default of 10 is multiplied by screen density in
     * init, e.g. 20 px at density 2.
     */
    private float rectRadius = 10;

    private final RectF rect = new RectF();

    private final Paint maskPaint = new Paint();
    private final Paint paint = new Paint();
    private int mRadius;
    private int mWidth;

    public RoundedImageView(Context context, AttributeSet attr, int defStyle){
        super(context, attr, defStyle);
        init();
    }

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    private void init() {
        maskPaint.setAntiAlias(true);
        // SRC_IN keeps the image's pixels only where the white shape drawn beneath them is opaque.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setAntiAlias(true);
        paint.setColor(0xFFFFFFFF);
        rectRadius *= getResources().getDisplayMetrics().density;
    }

    /**
     * Takes the radius in pixels as given, with no density scaling, and redraws.
     */
    public void setRectRadius(float rectRadius){
        this.rectRadius = rectRadius;
        invalidate();
    }

    /**
     * Only changes the flag; the new shape appears on the next draw.
     */
    public void setCircle(boolean isCircle){
        circle = isCircle;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Squares the view on its smaller side: measured at 200 by 120 it becomes 120 by 120, and
        // the circle radius becomes 60.
        mWidth = Math.min(getMeasuredWidth(), getMeasuredHeight());
        mRadius = mWidth / 2;
        setMeasuredDimension(mWidth, mWidth);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int width = getWidth();
        final int height = getHeight();
        rect.set(0, 0, width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        // First layer holds the white circle or rounded rectangle that acts as the mask shape.
        canvas.saveLayer(rect, paint, Canvas.ALL_SAVE_FLAG);
        if(circle){
            canvas.drawCircle(mWidth / 2, mWidth / 2, mRadius, paint);
        }else{
            canvas.drawRoundRect(rect, rectRadius, rectRadius, paint);
        }
        // Second layer is composited with maskPaint's SRC_IN when restored, so the image drawn
        // into it is cut to the shape.
        canvas.saveLayer(rect, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

}
