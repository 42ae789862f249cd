package com.chinamobile.mcloudtv.view.zoomable;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Tap handling of a ZoomableDraweeView: a double tap zooms in to 2x around the tapped point, or
 * back out when already zoomed; a single tap is passed on as the view's click.
 */
public class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final ZoomableDraweeView draweeView;

    public DoubleTapGestureListener(ZoomableDraweeView draweeView) {
        this.draweeView = draweeView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (draweeView.getScaleFactor() > 1f) {
            draweeView.resetZoom();
        } else {
            draweeView.zoomBy(2f, e.getX(), e.getY());
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return draweeView.performClick();
    }
}
