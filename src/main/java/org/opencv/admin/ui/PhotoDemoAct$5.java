/*
 * Adapts SurfaceViewPreview's callback for PhotoDemoAct. Each frame's bytes and length go to
 * handlePreviewFrame, and a size change calls onPreviewSizeChanged; open, close and error events
 * are ignored.
 */
package org.opencv.admin.ui;

import org.opencv.admin.camera.SurfaceViewPreview;

class PhotoDemoAct$5 implements SurfaceViewPreview.PreviewCallback {
    final PhotoDemoAct activity;

    PhotoDemoAct$5(PhotoDemoAct act) {
        this.activity = act;
    }

    @Override
    public void onCameraOpened() {
    }

    @Override
    public void onCameraClosed() {
    }

    @Override
    public void onFrame(byte[] data, int length) {
        activity.handlePreviewFrame(data, length);
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // The new width and height are dropped; the activity is only told that the size changed.
        activity.onPreviewSizeChanged();
    }

    @Override
    public void onError() {
    }
}
