/*
 * Runs template matching on camera preview frames and turns each matcher's outcome into success,
 * failure, leave and long-failure callbacks. A frame is taken only while the static ready flag is
 * set. On the serial pool it goes from NV21 through JPEG to an RGB_565 bitmap, is rotated by 90
 * degrees and becomes an OpenCV Mat; then one task per TemplateMatcher runs on the sized pool
 * against the shared currentFrame. Finishing tasks set ready again, and enableMatching,
 * disableMatching and onMatchFail toggle the same flag.
 */
package org.opencv.admin.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.support.annotation.NonNull;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.opencv.matcher.TemplateMatcher;
import org.opencv.admin.listener.MatchResultListener;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.entity.ConfigEntity;
import org.opencv.entity.MatchResultEntity;

public class MatchProcessor implements MatchResultListener.OnMatchListener {
    private final MatchCallback listener;
    private ArrayList<TemplateMatcher> matchers;

    /**
     * Static, so the gate is shared by every MatchProcessor; the constructor resets it to true.
     */
    private static volatile boolean ready = true;
    /**
     * Set on the first successful match and never cleared, so onLeaveTVListener can fire only
     * before any match has happened.
     */
    private boolean matched = false;
    /**
     * Each matcher task reads this field when it runs, not a value captured when it was submitted.
     */
    private volatile Mat currentFrame;
    private Context context;
    private int missCount = 0;
    public SizedThreadPool matchPool;
    public LazyThreadPool serialPool;

    public MatchProcessor(List<ConfigEntity> configs, @NonNull MatchCallback listener, Context context) {
        this.listener = listener;
        this.context = context;
        ready = true;

        matchers = new ArrayList<>();
        // Passes the number of configs, one per matcher, as the pool size.
        matchPool = PoolFactory.sizedPool(configs.size());
        serialPool = PoolFactory.lazyPool();

        for (ConfigEntity entry : configs) {
            TemplateMatcher matcher = new TemplateMatcher(entry, this.context);
            matchers.add(matcher);
        }
    }

    public void onPreviewFrame(final byte[] bytes, final Camera camera) {
        if (MatchProcessor.ready) {
            ready = false;
            serialPool.execute(new Runnable() {
                @Override
                public void run() {
                    currentFrame = toMat(bytes, camera);
                    for (TemplateMatcher matcher : matchers) {
                        Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                MatchResultEntity result = matcher.match(currentFrame);
                                // A positive ratio counts as a match and clears the miss streak;
                                // anything else extends it.
                                if (result.getMatchesRatio() > 0.f) {
                                    matched = true;
                                    missCount = 0;
                                    listener.onMatchSuccessListener(result);
                                } else {
                                    missCount++;
                                }

                                // Misses are counted across all matchers, not per frame. From the
                                // 10th to the 200th consecutive miss, each further miss reports
                                // failure, plus leave if nothing has ever matched. The 201st
                                // resets the count to 0 and reports a long failure instead.
                                if (missCount >= 10 && missCount <= 200) {
                                    if (!matched) {
                                        listener.onLeaveTVListener();
                                    }
                                    listener.onMatchFailureListener();
                                } else if (missCount > 200) {
                                    missCount = 0;
                                    listener.onMatchLongFailureListener();
                                }

                                // Set by every task, so the next frame can be accepted as soon as
                                // any single matcher finishes.
                                MatchProcessor.ready = true;
                            }
                        };
                        matchPool.execute(task);
                    }
                }
            });
        }
    }

    @NonNull
    private Mat toMat(byte[] bytes, Camera camera) {
        Bitmap bitmap = toBitmap(bytes, camera);
        Matrix matrix = new Matrix();
        // Rotating about the centre through createBitmap swaps the dimensions, so a 640x480
        // preview becomes a 480x640 bitmap.
        matrix.setRotate(90f, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        Bitmap trans = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        Mat currentFrame = new Mat(trans.getWidth(), trans.getHeight(), CvType.CV_8UC4);
        Utils.bitmapToMat(trans, currentFrame);
        // Both bitmaps are recycled only after their pixels have been copied into the Mat.
        bitmap.recycle();
        trans.recycle();
        return currentFrame;
    }

    @Override
    public void onMatchFail() {
        enableMatching();
    }

    public void enableMatching() {
        ready = true;
    }

    public void disableMatching() {
        ready = false;
    }

    /**
     * Reads the preview size from the camera parameters, so the data must be an NV21 frame of that
     * size. The frame is compressed to JPEG at quality 80, then decoded as RGB_565 through the
     * instrumented decodeByteArray call.
     */
    private Bitmap toBitmap(byte[] data, Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        BitmapFactory.Options bfo = new BitmapFactory.Options();
        bfo.inJustDecodeBounds = true;
        YuvImage image = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, size.width, size.height), 80, baos);
        byte[] bytes = baos.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.length, options);
    }


    /**
     * SizedThreadPool and LazyThreadPool rebuild their executors on the next execute, so calling
     * onPreviewFrame after shutdown starts matching again.
     */
    public void shutdown() {
        if (matchPool != null)
            matchPool.shutdown();
        if (serialPool != null)
            serialPool.shutdown();
    }

    public interface MatchCallback {
        void onMatchSuccessListener(MatchResultEntity result);

        void onMatchLongFailureListener();

        void onMatchFailureListener();

        void onLeaveTVListener();
    }
}
