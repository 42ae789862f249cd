/*
 * Draws a scanning-frame overlay once on a transparent surface kept above other content. When the
 * surface is created, surfaceCreated saves its size and starts a thread whose run makes a single
 * draw call. That call dims the whole surface and clears a centred rectangle to show what lies
 * below. It then outlines the rectangle with green corner marks and places a hint text above it.
 * Nothing is redrawn afterwards, and surfaceDestroyed interrupts the thread.
 */
package org.opencv.admin.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.opencv.admin.util.DensityUtil2;

@SuppressLint("AppCompatCustomView")
public class BoxSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private static final String HINT_TEXT = "请将方框对准目标图片";
    private static final int HINT_TEXT_SIZE_DP = 18;
    private static final int BOX_COLOR = 0xFF00FF00;
    private Thread drawThread;
    private Canvas canvas;
    private SurfaceHolder holder;
    private int viewWidth;
    private int viewHeight;
    private Paint mPaint, linePaint;
    private Context mContext;

    public BoxSurfaceView(Context context) {
        this(context, null);
    }

    public BoxSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoxSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        readAttributes(context, attrs);
        init();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
    }

    private void init() {
        holder = getHolder();
        holder.addCallback(this);
        // The transparent format plus z-order on top lets the cleared rectangle show the views
        // beneath, while the dimmed area covers them.
        holder.setFormat(PixelFormat.TRANSPARENT);
        setZOrderOnTop(true);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // CLEAR erases the pixels it covers instead of painting them, which cuts the hole in the
        // dim layer.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        linePaint = new Paint();
        linePaint.setColor(BOX_COLOR);
        linePaint.setStrokeWidth(3);
        setKeepScreenOn(true);
    }

    private void draw() {
        try {
            canvas = holder.lockCanvas();
            // Translucent black, alpha 100 of 255, over the whole surface.
            canvas.drawARGB(100, 0, 0, 0);
            // Integer division places the box a sixth of the width from each side and a third of
            // the height from top and bottom. For a 1080 by 1920 surface it spans x 180 to 900 and
            // y 640 to 1280.
            RectF oval = new RectF(viewWidth / 6, viewHeight * 1 / 3,
                    viewWidth - viewWidth * 1 / 6, viewHeight - viewHeight * 1 / 3);  // 设置个新的长方形，扫描测量
            canvas.drawRect(oval, mPaint);

            // Each corner gets two 50 px strokes running inwards along the box edges: these four
            // lines mark the top corners and the next four mark the bottom ones.
            canvas.drawLine(viewWidth / 6, viewHeight * 1 / 3, viewWidth / 6, viewHeight * 1 / 3 + 50, linePaint);
            canvas.drawLine(viewWidth / 6, viewHeight * 1 / 3, viewWidth / 6 + 50, viewHeight * 1 / 3, linePaint);
            canvas.drawLine(viewWidth - viewWidth * 1 / 6, viewHeight * 1 / 3, viewWidth - viewWidth * 1 / 6, viewHeight * 1 / 3 + 50, linePaint);
            canvas.drawLine(viewWidth - viewWidth * 1 / 6, viewHeight * 1 / 3, viewWidth - viewWidth * 1 / 6 - 50, viewHeight * 1 / 3, linePaint);

            canvas.drawLine(viewWidth / 6, viewHeight - viewHeight * 1 / 3, viewWidth / 6, viewHeight - viewHeight * 1 / 3 - 50, linePaint);
            canvas.drawLine(viewWidth / 6, viewHeight - viewHeight * 1 / 3, viewWidth / 6 + 50, viewHeight - viewHeight * 1 / 3, linePaint);
            canvas.drawLine(viewWidth - viewWidth * 1 / 6, viewHeight - viewHeight * 1 / 3, viewWidth - viewWidth * 1 / 6, viewHeight - viewHeight * 1 / 3 - 50, linePaint);
            canvas.drawLine(viewWidth - viewWidth * 1 / 6, viewHeight - viewHeight * 1 / 3, viewWidth - viewWidth * 1 / 6 - 50, viewHeight - viewHeight * 1 / 3, linePaint);

            int textSize = DensityUtil2.dpToPx(mContext,HINT_TEXT_SIZE_DP);
            linePaint.setTextSize(textSize);
            linePaint.setAntiAlias(true);
            linePaint.setDither(true);
            float textWidth = linePaint.measureText(HINT_TEXT);
            // The x terms -2h/3 + h/6 + h/2 cancel when the height divides by 6 (1920 gives -1280
            // + 320 + 960 = 0), which centres the text at half the width. The baseline sits one
            // text size above the top of the box.
            canvas.drawText(HINT_TEXT,
                    viewWidth / 2 - viewHeight * 2 / 3 + viewHeight * 1 / 6 + viewHeight / 2 - textWidth / 2,
                    viewHeight * 1 / 3 - textSize, linePaint);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Posts only if a canvas was locked, since unlockCanvasAndPost needs the canvas that
            // lockCanvas returned.
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The size is read once here and surfaceChanged ignores later sizes, so the frame keeps
        // the layout it had at creation.
        viewWidth = getWidth();
        viewHeight = getHeight();
        drawThread = new Thread(this);
        drawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            drawThread.interrupt();
            drawThread = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // One draw per thread; the thread ends after it.
        draw();
    }
}
