/*
 * Call openCamera with the holder and a facing. It drops any camera already held, opens the
 * matching one, reports onCameraOpened, and then startPreview attaches the holder and a callback
 * that hands every frame to onFrame. startPreview returns quietly while the preview has no
 * surface, so it must be called again once the surface exists. stop and release remove the
 * callback, release the camera and report onCameraClosed. openCamera, startPreview, getPreviewSize
 * and stop are synchronized on the controller, so these steps do not interleave.
 */
package org.opencv.admin.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import org.opencv.admin.util.PNSLoger;

/**
 * Opens one android.hardware.Camera for a SurfaceViewPreview, shows its preview on the holder
 * and passes each preview frame (NV21) on to the FrameListener.
 */
public class CameraController {
    private static final String TAG = "CameraController";
    private final SurfaceViewPreview preview;
    private final FrameListener listener;
    private Camera camera;
    /**
     * Only the facing passed to openCamera picks a camera; setFacing just changes the value that
     * later frames report.
     */
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;

    public interface FrameListener {
        void onCameraOpened();

        void onCameraClosed();

        void onFrame(byte[] data, int facing);

        void onError();
    }

    public CameraController(SurfaceViewPreview preview, FrameListener listener) {
        this.preview = preview;
        this.listener = listener;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public synchronized void openCamera(SurfaceHolder holder, int facing) {
        this.facing = facing;
        // Releasing the current camera first keeps at most one held, so the listener sees
        // onCameraClosed before onCameraOpened.
        if (camera != null) {
            stop();
        }
        try {
            camera = Camera.open(findCamera(facing));
            listener.onCameraOpened();
        } catch (RuntimeException e) {
            // On failure camera stays null, so startPreview, getPreviewSize and stop do nothing
            // until a later open succeeds.
            PNSLoger.mustShowMsg(TAG, "open failed " + e);
            camera = null;
            listener.onError();
            return;
        }
        startPreview(holder);
    }

    /** Starts the preview once both the camera and the laid-out surface exist. */
    public synchronized void startPreview(SurfaceHolder holder) {
        if (camera == null || !preview.hasSurface()) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            // This turns only the on-screen preview; the frames passed to onFrame keep the
            // sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    listener.onFrame(data, CameraController.this.facing);
                }
            });
            camera.startPreview();
        } catch (Exception e) {
            // The camera stays open after a preview failure, and stop still releases it.
            PNSLoger.mustShowMsg(TAG, "preview failed " + e);
            listener.onError();
        }
    }

    /** Size of the frames passed to onFrame, or null while no camera is open. */
    public synchronized CameraSize getPreviewSize() {
        if (camera == null) {
            return null;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        return new CameraSize(size.width, size.height);
    }

    public synchronized void stop() {
        if (camera != null) {
            // The callback is removed first so no frame reaches the listener while the camera is
            // stopped and released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            // This is reported only when a camera was held, so a second stop does nothing.
            listener.onCameraClosed();
        }
    }

    public void release() {
        stop();
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        // With no camera of that facing it falls back to index 0; for example, a front request on
        // a device whose only camera faces back opens that camera.
        return 0;
    }
}
