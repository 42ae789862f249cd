/*
 * Displays a Fresco image that can be pinch-zoomed between 1x and MAX_SCALE and dragged while
 * zoomed. One Matrix holds the zoom as a uniform scale plus a translation. zoomBy and the pan
 * detector change it, limit() clamps the translation after each change, and onDraw applies it to
 * the canvas. Touches go first to the scale detector and, when no pinch is running, also to the
 * pan detector and the optional tap detector.
 */
package com.chinamobile.mcloudtv.view.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeView;

/**
 * Fresco view of the picture previews that can be pinched, dragged and (through the tap listener,
 * see DoubleTapGestureListener) double-tapped to zoom, between 1x and 4x. The picture is drawn
 * fit-centre and the zoom is applied as a transform of the whole view content, kept inside the
 * view's bounds.
 */
public class ZoomableDraweeView extends DraweeView<GenericDraweeHierarchy> {
    private static final float MAX_SCALE = 4f;

    private final Matrix transform = new Matrix();
    private final float[] values = new float[9];
    private ScaleGestureDetector scaleDetector;
    private GestureDetector panDetector;
    private GestureDetector tapDetector;
    private GestureDetector.SimpleOnGestureListener tapListener;
    private boolean longpressEnabled = true;

    public ZoomableDraweeView(Context context) {
        super(context);
        init(context);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .build());
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        panDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At 1x there is nothing to pan, and any move would be undone by limit() anyway.
                if (getScaleFactor() > 1f) {
                    // onScroll distances are the old position minus the new one, so they are
                    // negated to move the content with the finger.
                    transform.postTranslate(-dx, -dy);
                    limit();
                    invalidate();
                }
                return true;
            }
        });
        // With long press on, GestureDetector stops reporting scrolls once a held finger triggers
        // a long press, so drags that start slowly would not pan.
        panDetector.setIsLongpressEnabled(false);
    }

    /** Taps, double taps and (unless switched off) long presses go to this listener. */
    public void setTapListener(GestureDetector.SimpleOnGestureListener tapListener) {
        this.tapListener = tapListener;
        tapDetector = new GestureDetector(getContext(), tapListener);
        // Each call replaces the detector. The stored flag makes a setting made before the
        // listener was set still apply.
        tapDetector.setIsLongpressEnabled(longpressEnabled);
    }

    public void setIsLongpressEnabled(boolean enabled) {
        longpressEnabled = enabled;
        if (tapDetector != null) {
            tapDetector.setIsLongpressEnabled(enabled);
        }
    }

    public float getScaleFactor() {
        transform.getValues(values);
        // Only uniform scale and translation are ever applied, so the x scale is the zoom level.
        return values[Matrix.MSCALE_X];
    }

    /** Zooms by factor around the point (px, py) of the view. */
    public void zoomBy(float factor, float px, float py) {
        float scale = getScaleFactor();
        // The target is clamped rather than the factor: at 3x a factor of 2 becomes 4/3, so the
        // result is exactly 4x, and a pinch below 1x settles at 1x.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        transform.postScale(target / scale, target / scale, px, py);
        limit();
        invalidate();
    }

    public void resetZoom() {
        transform.reset();
        invalidate();
    }

    private void limit() {
        transform.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        // The content is width*scale wide and must cover the view, so the x offset lies between
        // width - width*scale and 0. For a 1000 px view at 2x that range is -1000..0, and at 1x
        // the offset is forced to 0.
        float minX = getWidth() - getWidth() * scale;
        float minY = getHeight() - getHeight() * scale;
        float x = Math.max(minX, Math.min(0, values[Matrix.MTRANS_X]));
        float y = Math.max(minY, Math.min(0, values[Matrix.MTRANS_Y]));
        transform.postTranslate(x - values[Matrix.MTRANS_X], y - values[Matrix.MTRANS_Y]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = canvas.save();
        canvas.concat(transform);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // During a pinch the pan and tap detectors are skipped, so finger motion is not also read
        // as a drag or a tap.
        if (!scaleDetector.isInProgress()) {
            panDetector.onTouchEvent(event);
            if (tapDetector != null) {
                tapDetector.onTouchEvent(event);
            }
        }
        // While zoomed, the parent is asked not to intercept, so drags pan the picture instead of
        // scrolling the parent.
        if (getScaleFactor() > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }
}
