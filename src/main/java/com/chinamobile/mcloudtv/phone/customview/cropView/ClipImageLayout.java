/*
 * A matrix-scaled ImageView fills the layout, and one Matrix holds the picture's scale and offset.
 * setUri decodes a downsampled bitmap, and setBitmap fits it to cover the frame, waiting for a
 * layout if needed. Each pinch or drag step post-multiplies the matrix, then fitToFrame pulls the
 * picture back over the frame, and only then does onPictureChanged run. The frame is recomputed in
 * onSizeChanged, and dispatchDraw dims everything outside it.
 */
package com.chinamobile.mcloudtv.phone.customview.cropView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Square crop of a picture (the avatar crop): the picture can be dragged and pinched under a fixed
 * square frame centred in the layout, never leaving a gap inside the frame; clip() saves what the
 * frame covers as a JPEG in the cache folder and gives its file uri. Subclasses may load the
 * picture themselves (setBitmap), take the framed part as a bitmap (clipBitmap), show the frame
 * as a circle, and hear of each move of the picture (onPictureChanged).
 */
public class ClipImageLayout extends FrameLayout {
    private final ImageView imageView;
    /**
     * Screen transform of the picture; every gesture and fit step post-concatenates onto it, and
     * the result is pushed to imageView.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Crop square in layout pixels; stays empty until the first onSizeChanged.
     */
    private final RectF frame = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path dimPath = new Path();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector dragDetector;
    private Bitmap bitmap;
    /**
     * When true, the dim hole and outline are circles inscribed in the frame, but clipBitmap still
     * cuts the square.
     */
    protected boolean circleFrame;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Caps zoom at 8 times the bitmap's pixel size: at scale 6, a factor of 1.5
                // becomes 8/6, about 1.33.
                if (currentScale() * factor > 8f) {
                    factor = 8f / currentScale();
                }
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Pinching in can shrink the picture below the frame, so coverage is restored
                // before the hook runs.
                fitToFrame();
                onPictureChanged();
                return true;
            }
        });
        dragDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // onScroll distances are the old position minus the new one, so they are negated
                // to move the picture with the finger.
                matrix.postTranslate(-dx, -dy);
                fitToFrame();
                onPictureChanged();
                return true;
            }
        });
    }

    /** Shows the picture at uri (a file path or file uri), covering the frame. */
    public void setUri(Uri uri) {
        // Falls back to the whole string when the uri has no path part.
        String path = uri.getPath() == null ? uri.toString() : uri.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int largest = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits within 2048: a 5000 px side gives 4,
        // decoding at 1250 px.
        while (largest / options.inSampleSize > 2048) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        setBitmap(BitmapFactory.decodeFile(path, options));
    }

    /** Shows bitmap, covering the frame. */
    protected void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        // Before the first layout the frame is empty and resetMatrix would do nothing, so in that
        // case the fit runs later from a posted runnable.
        if (getWidth() > 0) {
            resetMatrix();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    resetMatrix();
                }
            });
        }
    }

    /** Saves the framed part of the picture; null when there is none or it can't be written. */
    public Uri clip() {
        Bitmap clipped = clipBitmap();
        if (clipped == null) {
            return null;
        }
        // The timestamped name gives each clip a new file in the app's cache directory.
        File file = new File(getContext().getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            clipped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // The finally block still closes the stream after the uri is built.
            return Uri.fromFile(file);
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The framed part of the picture as shown, or null when there is none. */
    protected Bitmap clipBitmap() {
        if (bitmap == null || frame.isEmpty()) {
            return null;
        }
        // Renders only the image view, with its matrix, at layout size, so the cut matches the
        // screen without the dim overlay.
        Bitmap whole = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        imageView.draw(new Canvas(whole));
        // Frame edges are truncated to whole pixels.
        return Bitmap.createBitmap(whole, (int) frame.left, (int) frame.top,
                (int) frame.width(), (int) frame.height());
    }

    /**
     * Subclass hook called after each pinch or drag step, once the picture has been fitted; empty
     * here.
     */
    protected void onPictureChanged() {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The side is the shorter dimension minus a 30 dp margin on each side. At 1080x1920 and
        // density 3 this gives 900, and the frame runs from (90, 510) to (990, 1410).
        float side = Math.min(w, h) - 2 * 30 * getResources().getDisplayMetrics().density;
        frame.set((w - side) / 2f, (h - side) / 2f, (w + side) / 2f, (h + side) / 2f);
    }

    private void resetMatrix() {
        if (bitmap == null || frame.isEmpty()) {
            return;
        }
        // Cover scale: the larger ratio makes the bitmap's shorter side meet the frame. A
        // 2000x1000 bitmap with a 900 frame gets 0.9, showing 1800x900.
        float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2f,
                frame.centerY() - bitmap.getHeight() * scale / 2f);
        imageView.setImageMatrix(matrix);
    }

    private float currentScale() {
        // Reads the horizontal scale. Every scale applied here is uniform and nothing rotates, so
        // this equals the zoom level.
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Keeps the picture at least as large as the frame and covering it. */
    private void fitToFrame() {
        if (bitmap == null) {
            return;
        }
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(shown);
        // Factor needed to cover the frame both ways; above 1 the picture is too small, so it is
        // enlarged about the frame centre and its bounds are remapped.
        float min = Math.max(frame.width() / shown.width(), frame.height() / shown.height());
        if (min > 1f) {
            matrix.postScale(min, min, frame.centerX(), frame.centerY());
            shown.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(shown);
        }
        // Once the picture is at least frame-sized, it is shifted so neither edge sits inside the
        // frame. For example, a left edge at 120 with the frame at 90 gives dx = -30.
        float dx = shown.left > frame.left ? frame.left - shown.left
                : shown.right < frame.right ? frame.right - shown.right : 0;
        float dy = shown.top > frame.top ? frame.top - shown.top
                : shown.bottom < frame.bottom ? frame.bottom - shown.bottom : 0;
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event, while dragging is fed only when no pinch is active,
        // so zooming doesn't also pan.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            dragDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting everything keeps touches from the image view and routes them all to
        // onTouchEvent.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The overlay is drawn after the children so it sits above the picture.
        super.dispatchDraw(canvas);
        dimPath.reset();
        // Even-odd filling turns the inner frame shape into a hole, so only the area outside the
        // frame is dimmed.
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (circleFrame) {
            dimPath.addCircle(frame.centerX(), frame.centerY(), frame.width() / 2f, Path.Direction.CW);
        } else {
            dimPath.addRect(frame, Path.Direction.CW);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#99000000"));
        canvas.drawPath(dimPath, paint);
        paint.setStyle(Paint.Style.STROKE);
        // The outline is 2 dp wide.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        if (circleFrame) {
            canvas.drawCircle(frame.centerX(), frame.centerY(), frame.width() / 2f, paint);
        } else {
            canvas.drawRect(frame, paint);
        }
    }
}
