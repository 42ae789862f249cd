/*
 * Draws an animated photo scene on a SurfaceView from a background thread. Each pass clears the
 * canvas, draws the scene's border bitmaps, then draws the current frame of the scene's sprite
 * layer and advances its index. setPhoneConfig must supply a PhotoScene and a fresh
 * BitmapTransform before startAnimation, since the thread reads both without checking. Starting is
 * deferred until the surface exists, and destroying the surface stops and joins the thread before
 * the bitmaps are released. The holder is the lock shared by setPhoneConfig and each drawn frame.
 */
package org.opencv.admin.photo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.opencv.admin.photo.sprite.BasicScene;
import org.opencv.admin.photo.sprite.BorderData;
import org.opencv.admin.photo.sprite.PhotoScene;
import org.opencv.admin.photo.sprite.SpriteLayer;
import org.opencv.admin.util.PNSLoger;

public class AnimSurfaceV extends SurfaceView implements SurfaceHolder.Callback {
    private static final String LOG_TAG = "AnimSufarc";
    private AnimThread animThread;
    private BitmapTransform bitmapLoader;
    /**
     * surfaceReady tracks the surface lifecycle; pendingStart records a startAnimation call made
     * before surfaceCreated so that it can be replayed.
     */
    private boolean surfaceReady = false;
    private boolean pendingStart = false;

    public AnimSurfaceV(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
    }

    public AnimSurfaceV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
    }

    private static final boolean DEBUG = false;

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.surfaceReady = true;
        if (this.pendingStart) {
            this.startAnimation();
            this.pendingStart = false;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.surfaceReady = false;
        if (this.animThread != null) {
            // The thread is stopped by flag and then joined, retrying when interrupted, so no
            // frame is still drawing when its bitmaps are recycled below.
            boolean retry = true;
            this.animThread.setRunning(false);
            while (retry) {
                try {
                    this.animThread.join();
                    retry = false;
                } catch (InterruptedException e) {
                }
            }
        }
        // delete resource cached bitmap
        if (this.bitmapLoader != null) {
            this.bitmapLoader.release();
        }
    }

    private PhotoScene phoneConfig;

    public void setPhoneConfig(PhotoScene phoneConfig) {
        // Locks the holder, the same lock the drawing thread holds for each frame, so the scene
        // and loader are never swapped mid-frame; the old loader's bitmaps are recycled and a new
        // empty one takes over.
        synchronized (getHolder()) {
            if (bitmapLoader != null) {
                this.bitmapLoader.release();
            }
            this.phoneConfig = phoneConfig;
            this.bitmapLoader = new BitmapTransform(this.getContext());
        }
    }

    public void startAnimation() {
        // start the animation only if the surface is created
        if (!this.surfaceReady) {
            this.pendingStart = true;
            return;
        }
        // A running thread is signalled and interrupted to cut short its sleep but is not joined,
        // so it may finish its current frame while the new thread starts.
        if (animThread != null) {
            PNSLoger.w(LOG_TAG, "dth tostop===");
            try {
                this.animThread.setRunning(false);
                this.animThread.interrupt();
            } catch (Exception e) {
                PNSLoger.mustShowMsg(LOG_TAG, "dth warn" + e);
            } finally {
                animThread = null;
            }
        }
        animThread = new AnimThread(this.getHolder(), this.getResources());
        animThread.setRunning(true);
        animThread.start();
    }

    class AnimThread extends Thread {
        // 用于控制SurfaceView
        private SurfaceHolder surfaceHolder;
        // 动画是否在运行的标志
        private boolean running = false;

        private Paint paint;
        private final Paint clearPaint;

        public AnimThread(SurfaceHolder surfaceHolder, Resources resources) {
            this.surfaceHolder = surfaceHolder;
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);

            clearPaint = new Paint();
            clearPaint.setColor(-256);
            clearPaint.setStrokeWidth(20);
            clearPaint.setStyle(Paint.Style.FILL);
        }

        public void setRunning(boolean running) {
            this.running = running;
        }

        @Override
        public void run() {
            while (running) {
                Canvas c = null;
                try {
                    // A null canvas means the surface is gone or not ready; the thread ends
                    // instead of spinning.
                    c = surfaceHolder.lockCanvas(null);
                    if (c == null) {
                        setRunning(false);
                        return;
                    }
                    synchronized (surfaceHolder) {
                        // CLEAR mode wipes the canvas to full transparency so the previous frame
                        // does not show through.
                        c.drawColor(Color.TRANSPARENT,
                                android.graphics.PorterDuff.Mode.CLEAR);
                        //draw borders if set
                        PhotoScene phoneConfig = AnimSurfaceV.this.phoneConfig;
                        // A negative border index means a file path cached per path; any other
                        // index is a resource id, cached per id.
                        int borderNum = phoneConfig.getBorders().size();
                        for (BorderData border : phoneConfig.getBorders()) {
                            Point pos = border.getPosition();
                            Bitmap bmp;
                            if (border.getIndex() < 0)
                                bmp = bitmapLoader.getCachedFileTransformed(
                                        border.getPicPath(), borderNum, border.processor);
                            else
                                bmp = bitmapLoader.getCachedResource(border.getIndex());
                            if (bmp != null)
                                c.drawBitmap(bmp, pos.x, pos.y, paint);
                        }
                        //draw the current frame of the layer
                        int max;
                        Bitmap bitmap;
                        PhotoScene config = AnimSurfaceV.this.phoneConfig;
                        SpriteLayer layer = AnimSurfaceV.this.phoneConfig.getLayout();
                        int i = config.getIndex();
                        // Frames come from the layer's resource ids when it has no frame paths,
                        // otherwise from files. The three named photo-sdk scenes always apply the
                        // layer's transform, and other scenes decode with the layer's decode
                        // options when set. Each decode recycles the previous frame bitmap inside
                        // the loader; that frame was already posted in the previous pass.
                        if (layer.getFramePaths() == null) {// use resource
                            int[] indices = layer.getIndices();
                            max = indices.length;
                            bitmap = bitmapLoader.decodeResource(indices[i]);
                        } else { // use file path
                            String[] paths = layer.getFramePaths();
                            max = paths.length;
                            if (BasicScene.SCENE_NAME.equals(AnimSurfaceV.this.phoneConfig.getSceneId())
                                    || "scene_photosdk_three".equals(AnimSurfaceV.this.phoneConfig.getSceneId())
                                    || "scene_photosdk_two".equals(AnimSurfaceV.this.phoneConfig.getSceneId()))
                                bitmap = bitmapLoader.decodeFileTransformed(
                                        paths[i], AnimSurfaceV.this.phoneConfig.getLayout().getTransform());
                            else if (layer.getDecodeOptions() == null)
                                bitmap = bitmapLoader.decodeFile(paths[i]);
                            else
                                bitmap = layer.getDecodeOptions() == null ?
                                        bitmapLoader.decodeFile(paths[i]) :
                                        bitmapLoader.decodeFileWithOptions(paths[i], layer.getDecodeOptions());
                        }
                        // The index is advanced before drawing; the end-of-sequence check below
                        // resets it to 0.
                        config.setIndex(i + 1);
                        // translate
                        Point p = layer.getSize();
                        c.save();
                        // The layer is drawn with its top-left corner at the point returned by
                        // getSize.
                        c.translate(p.x, p.y);
                        if (bitmap != null)
                            c.drawBitmap(bitmap, 0, 0, paint);
                        c.restore();
                        // finish the loop
                        if (i >= --max) {
                            config.setIndex(0);
                            if (layer.getMode() == 1) {
                                setRunning(false);
                                if (layer.getListener() != null)
                                    layer.getListener().onChanged(layer);
                                break;
                            }
                        }

                    }
                } catch (IllegalArgumentException iae) {
                    // An IllegalArgumentException from drawing is printed, and the loop goes on
                    // with the next pass.
                    iae.printStackTrace();
                } finally {
                    if (c != null) {
                        surfaceHolder.unlockCanvasAndPost(c);
                    }
                }
                // The pause between frames is the layer's duration in milliseconds; zero or less
                // means no pause. An interrupt from startAnimation ends the sleep early, and the
                // loop then sees that running is false.
                long delay = AnimSurfaceV.this.phoneConfig.getLayout().getDuration();
                if (delay > 0) {
                    try {
                        sleep(delay);
                    } catch (Exception e) {
                        Log.d("AnimSufarc", "e");
                    }
                }
            }
        }


    }
}
