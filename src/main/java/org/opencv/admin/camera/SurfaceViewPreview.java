/*
 * A surface view that owns a CameraController, built with itself as both the preview target and
 * the frame listener. It starts the camera preview whenever the surface is created or resized, and
 * records the surface size from the holder callbacks, zeroing it when the surface is destroyed.
 * Controller events (open, close, frame, error) go on to an optional PreviewCallback set by the
 * caller, and each one is skipped while no callback is set.
 */
package org.opencv.admin.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class SurfaceViewPreview extends SurfaceView implements SurfaceHolder.Callback, CameraController.FrameListener {
    private SurfaceHolder holder;
    private CameraController cameraController;
    private PreviewCallback callback;

    private int previewWidth;
    private int previewHeight;

    public SurfaceViewPreview(Context context) {
        // Delegates to the two-argument constructor, so setupHolder runs exactly once per
        // instance.
        this(context, null);
    }

    public SurfaceViewPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupHolder(context);
    }

    public SurfaceViewPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupHolder(context);
    }

    private void setupHolder(Context context) {
        holder = getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(this);
        // The controller is created here, so every constructor leaves it non-null for the later
        // methods that call it.
        cameraController = new CameraController(this, this);
    }

    public void startCameraPreview() {
        cameraController.startPreview(holder);
    }

    public void openCamera(int facing) {
        cameraController.openCamera(holder, facing);
    }

    public void stopCamera(){
        cameraController.stop();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startCameraPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Compares against the height recorded before this change, so the callback hears only of
        // height changes; a width-only change is recorded but not reported.
        if (getPreviewHeight() != height && callback != null) {
            callback.onSizeChanged(width, height);
        }
        onSizeChanged(width, height);
        startCameraPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Resets the recorded size so that a recreated surface of any non-zero height counts as a
        // change in surfaceChanged.
        onSizeChanged(0, 0);
    }

    /**
     * Uses the view's laid-out size, not the size recorded from the surface callbacks.
     */
    boolean hasSurface() {
        return getWidth() != 0 && getHeight() != 0;
    }

    void onSizeChanged(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    int getPreviewWidth() {
        return previewWidth;
    }

    int getPreviewHeight() {
        return previewHeight;
    }

    @Override
    public void onCameraOpened() {
        if (callback != null) {
            callback.onCameraOpened();
        }
    }

    @Override
    public void onCameraClosed() {
        if (callback != null) {
            callback.onCameraClosed();
        }
    }

    @Override
    public void onFrame(byte[] data, int facing) {
        if (callback != null) {
            callback.onFrame(data, facing);
        }
    }

    @Override
    public void onError() {
        if(callback != null){
            callback.onError();
        }
    }

    public void releaseCamera(){
        if(cameraController != null){
            cameraController.release();
        }
    }

    public void setFacing(int facing){
        if(cameraController != null){
            cameraController.setFacing(facing);
        }
    }

    public CameraSize getPreviewSize() {
        return cameraController.getPreviewSize();
    }

    public void setCameraCallback(PreviewCallback callback) {
        this.callback = callback;
    }

    public interface PreviewCallback {
        void onCameraOpened();

        void onSizeChanged(int width, int height);

        void onFrame(byte[] data, int facing);

        void onCameraClosed();

        void onError();
    }
}
