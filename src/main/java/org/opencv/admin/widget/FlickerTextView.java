/*
 * Displays text exactly as TextView does: each constructor forwards to its matching super
 * constructor, and onSizeChanged and onDraw only call through, so it adds no drawing of its own.
 */
package org.opencv.admin.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Suppresses the lint warning about extending the plain TextView instead of its AppCompat
 * counterpart.
 */
@SuppressLint("AppCompatCustomView")
public class FlickerTextView extends TextView {

    private LinearGradient shader;

    private Paint mPaint;

    private Matrix gradientMatrix;
    private int animatedWidth = 0;
    private int lastWidth = 0;

    public FlickerTextView(Context context) {
        super(context);
    }

    public FlickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlickerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
