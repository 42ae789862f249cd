/*
 * Shows the back camera preview and passes every frame to one of two consumers. The camera is open
 * only while the surface exists and the owner has called onSurfaceViewResume, and it closes as
 * soon as either ends. openCamera and closeCamera are synchronized and keyed on the camera field,
 * so repeated calls do nothing extra. In QR mode each frame becomes a bitmap whose middle area the
 * QrDecoder decodes asynchronously; otherwise frames go to the MatchProcessor from StartMatch
 * unless matching is paused.
 */
package org.opencv.admin.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.opencv.admin.qrcode.QrDecoder;
import org.opencv.admin.task.MatchProcessor;
import org.opencv.admin.util.PNSLoger;
import org.opencv.entity.ConfigEntity;
import org.opencv.entity.MatchResultEntity;

/**
 * Back-camera preview of the AR games. Each preview frame goes either to a MatchProcessor, which
 * looks for the TV picture, or (in QR mode) to a QrDecoder.
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "CameraSurfaceView";
    /**
     * Non-null only between a successful openCamera and closeCamera; null means the camera is
     * closed.
     */
    private Camera camera;
    /**
     * surfaceReady and resumed are the two conditions openCamera needs; each is set before its
     * open attempt and cleared before closing.
     */
    private boolean surfaceReady;
    private boolean resumed;
    /**
     * volatile so that a change made on another thread is seen by the frame callback; it starts
     * true, so matching begins as soon as StartMatch has run.
     */
    private volatile boolean matchImage = true;
    /**
     * Read on every frame; QRCodeActivity sets it in onCreate, before onResume opens the camera.
     */
    private boolean qrcodeScan;
    private MatchProcessor matchProcessor;
    private QrDecoder qrDecoder;

    public interface returnMatchSuccessResultListener {
        void onReturnMatchSuccessResultListener(MatchResultEntity data);

        void onReturnMatchFailureResultListener();

        void onReturnMatchLongFailureResultListener();

        void onReturnLeaveTVListener();
    }

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /** Starts matching frames against the given pictures; results come back on pool threads. */
    public void StartMatch(List<ConfigEntity> configs, final returnMatchSuccessResultListener listener) {
        // Shutting the previous processor down keeps it from running on after it is replaced.
        if (matchProcessor != null) {
            matchProcessor.shutdown();
        }
        // Each callback goes straight to listener, which is called without a null check and so
        // must not be null.
        matchProcessor = new MatchProcessor(configs, new MatchProcessor.MatchCallback() {
            @Override
            public void onMatchSuccessListener(MatchResultEntity result) {
                listener.onReturnMatchSuccessResultListener(result);
            }

            @Override
            public void onMatchLongFailureListener() {
                listener.onReturnMatchLongFailureResultListener();
            }

            @Override
            public void onMatchFailureListener() {
                listener.onReturnMatchFailureResultListener();
            }

            @Override
            public void onLeaveTVListener() {
                listener.onReturnLeaveTVListener();
            }
        }, getContext());
    }

    /** False halts matching (frames are dropped) until set true again. */
    public void setMatchImage(boolean matchImage) {
        this.matchImage = matchImage;
    }

    /** In QR mode frames are decoded as QR codes instead of being matched. */
    public void setQrcodeScan(boolean qrcodeScan) {
        this.qrcodeScan = qrcodeScan;
    }

    public void setQrDecodeCallback(QrDecoder.DecodeCallback callback) {
        // Replaces any earlier decoder with one that reports to callback.
        qrDecoder = new QrDecoder(callback);
    }

    /** zoom runs from 0 (none) to 1 (the camera's largest zoom). */
    public void handleZoom(double zoom) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            if (params.isZoomSupported()) {
                // Example: zoom 0.5 with getMaxZoom 30 gives setZoom(15); input is clamped first,
                // so -1 gives 0 and 2 gives 30.
                params.setZoom((int) Math.round(Math.max(0, Math.min(1, zoom)) * params.getMaxZoom()));
                camera.setParameters(params);
            }
        } catch (RuntimeException e) {
            PNSLoger.d(PNSLoger.TAGDEF, "zoom failed " + e);
        }
    }

    public void onSurfaceViewResume() {
        resumed = true;
        openCamera();
    }

    public void onSurfaceViewPause() {
        resumed = false;
        closeCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        closeCamera();
    }

    private synchronized void openCamera() {
        // Already open, no surface yet, or paused: surfaceCreated and onSurfaceViewResume both
        // call this, and only the later of the two opens the camera.
        if (camera != null || !surfaceReady || !resumed) {
            return;
        }
        try {
            camera = Camera.open();
            // Camera.open returns null when the device has no back-facing camera.
            if (camera == null) {
                return;
            }
            // Turns the shown preview a quarter turn; the frames passed to onPreviewFrame keep the
            // sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            PNSLoger.mustShowMsg(TAG, "camera open failed " + e);
            // A camera that was only partly set up is released, so the next resume or surface
            // creation can try again.
            closeCamera();
        }
    }

    private synchronized void closeCamera() {
        if (camera != null) {
            // The callback is removed before stopping, so no frame arrives for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (data == null || cam == null) {
            return;
        }
        // QR mode takes precedence: while it is on, matchImage and the processor are ignored.
        if (qrcodeScan) {
            if (qrDecoder != null) {
                // Every preview frame goes through NV21, then JPEG, then Bitmap on the thread that
                // delivers preview frames.
                Bitmap frame = toBitmap(data, cam);
                if (frame != null) {
                    int w = frame.getWidth();
                    int h = frame.getHeight();
                    // For a 1280x720 preview the decoded area is the middle two thirds, Rect(213,
                    // 120, 1066, 600); integer division rounds each edge down.
                    qrDecoder.decodeAsync(frame, new Rect(w / 6, h / 6, w * 5 / 6, h * 5 / 6));
                }
            }
        } else if (matchImage && matchProcessor != null) {
            matchProcessor.onPreviewFrame(data, cam);
        }
    }

    private static Bitmap toBitmap(byte[] data, Camera cam) {
        // Frames are read as NV21, the camera's default preview format, since the parameters never
        // set another.
        Camera.Size size = cam.getParameters().getPreviewSize();
        YuvImage image = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compresses the whole frame at quality 80 and decodes it back, so the decoder gets a
        // Bitmap of the frame's pixels.
        image.compressToJpeg(new Rect(0, 0, size.width, size.height), 80, out);
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the processor stops here; the camera itself closes through surfaceDestroyed or
        // onSurfaceViewPause.
        if (matchProcessor != null) {
            matchProcessor.shutdown();
        }
    }
}
