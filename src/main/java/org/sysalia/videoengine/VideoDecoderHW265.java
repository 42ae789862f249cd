/*
 * Decodes H.265 frames on a hardware MediaCodec rendering to a remote SurfaceView:
 * EncodedDataTransport queues heap copies of the caller's direct buffer, a decode thread moves
 * them into codec input buffers, and a render thread releases output to the surface. A stop runs
 * from HW265DecodeStop through the decode loop's exit to the render loop's exit, which releases
 * the codec and nulls avcDecoder. There is no resolution-change handling or init lock here,
 * HW265DecoderInit sets both run flags itself, both threads poll the codec with a 10 microsecond
 * timeout, and surfaceDestroyed requests the stop without waiting.
 */
package org.sysalia.videoengine;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.mobile.voip.sdk.api.utils.MyLogger;
import com.mobile.voip.sdk.voipengine.VoIPEngine;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Owns a hardware HEVC decoder with the same two-thread structure as the H.264 decoder. Like it,
 * it configures with flag 2 on the listed set-top boxes and 0 elsewhere, and takes its view from
 * getRemoteRenderView(0, channelID).
 */
public class VideoDecoderHW265 implements SurfaceHolder.Callback {
    final int TIMEOUT_USEC = 10000;//10ms
    final String TAG = "VideoDecoderHW265";
    private static final MyLogger sLogger = MyLogger.getLogger("MediaEngine-VideoDecoderHW265");
    private MediaCodec avcDecoder = null;
    private ByteBuffer encodedByteBuffer = null;
    private SurfaceHolder surfaceHolder = null;
    /**
     * Guards EncodedDataList and encodedByteBuffer, shared by the caller's thread, the decode
     * thread and the render teardown.
     */
    private Lock _lockDecoderBuffer = new ReentrantLock();
    private long timeStampOfKeyFrameNeeded = 0;
    private boolean isKeyFrameNeed = false;
    private boolean isEncodedDataListEmpty = true;//解码buffer data是否清空.
    private long timeOfLastFrame = 0;
    private int frameCnt = 0;
    private long timeOfLastSecond = 0;
    /**
     * Milliseconds per incoming frame from EncodedDataTransport's one-second count; the render
     * thread sets it to 20 while it is 0.
     */
    private int frameInterval = 0;
    private boolean isEncodedDataListClear = false;
    /**
     * Last frame size given to EncodedDataTransport; surfaceChanged rebuilds the codec at this
     * size and does nothing while heightOfFrame is 0.
     */
    private int widthOfFrame = 0;
    private int heightOfFrame = 0;

    private Surface remoteSurface = null;
    private SurfaceView remoteSurfaceView = null;
    private int channelID = 0;

    private boolean isDecodeThreadRunning = false;
    private boolean isDecodeRenderThreadRunning = false;
    /**
     * Wall-clock milliseconds of the latest input queueing and output release, written by the
     * decode and render threads.
     */
    private long inputTime = 0;
    private long outputTime = 0;

    /**
     * FIFO of heap copies of encoded frames, appended by EncodedDataTransport and consumed from
     * index 0 by the decode thread.
     */
    private ArrayList<ByteBuffer> EncodedDataList;

    /**
     * Registers for the view's surface callbacks; no codec exists until HW265DecoderInit runs.
     */
    VideoDecoderHW265(int channelID) {
        this.channelID = channelID;
        remoteSurfaceView = VoIPEngine.getInstance().getRemoteRenderView(0, this.channelID);
        surfaceHolder = remoteSurfaceView.getHolder();
        remoteSurface = surfaceHolder.getSurface();
        surfaceHolder.addCallback(this);
        EncodedDataList = new ArrayList<ByteBuffer>();
    }

    @Override
    public void surfaceChanged(SurfaceHolder sh, int format, int width, int height) {
        sLogger.d("VideoDecoderHW265,surfaceChanged");
        if (height != 0 && heightOfFrame != 0) {
            // Both quotients are int divisions widened to float, e.g. a 1920x1080 surface and
            // 1280x720 frames both give 1.0, so the codec is restarted.
            float ratio1 = width / height;
            float ratio2 = widthOfFrame / heightOfFrame;
            if (ratio1 == ratio2) {
                if (avcDecoder != null) {
                    HW265DecodeStop();
                }
                // Sleeping 0 ms makes this a tight spin until the render thread nulls avcDecoder;
                // the new codec must not be created while the old render thread can still stop and
                // null the field.
                while (avcDecoder != null) {
                    try {
                        Thread.sleep(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                HW265DecoderInit(widthOfFrame, heightOfFrame);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        sLogger.d("VideoDecoderHW265,surfaceCreated");

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        sLogger.d("VideoDecoderHW265,surfaceDestroyed,");
        // Only requests the stop and returns; the render thread releases the codec afterwards.
        if (avcDecoder != null) {
            HW265DecodeStop();
        }
    }

    /**
     * Replaces any earlier buffer with a new direct buffer of BuffLen bytes, which the caller
     * fills before each EncodedDataTransport call.
     */
    public ByteBuffer CreateEncodedByteBuffer(int BuffLen) {
        if (encodedByteBuffer != null) {
            encodedByteBuffer = null;
        }

        if (encodedByteBuffer == null) {
            encodedByteBuffer = ByteBuffer.allocateDirect(BuffLen);
        }
        return encodedByteBuffer;
    }

    public void HW265DecoderInit(int width, int height) {
        sLogger.d("VideoDecoderHW265,HW265DecoderInit");
        try {
            avcDecoder = MediaCodec.createDecoderByType("video/hevc");
            MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/hevc", width, height);
            // On these set-top box products, configure() is passed flag value 2 instead of 0, as in
            // VideoDecoderHW264.
            if(Build.PRODUCT.contains("Hi3798MV200") || Build.PRODUCT.contains("Hi3798MV300") || Build.PRODUCT.contains("Hi3798CV200") || Build.MODEL.contains("M301H")){
                avcDecoder.configure(mediaFormat, remoteSurface, null, 2);
            }else{
                avcDecoder.configure(mediaFormat, remoteSurface, null, 0);
            }
            avcDecoder.start();
        } catch (IOException e) {
            e.printStackTrace();
            // Returns before any flag is set or thread started, so no threads run without a codec.
            return;
        }
        // Both flags are set before either thread starts, so a false left by an earlier stop
        // cannot end either loop at once.
        isDecodeRenderThreadRunning = true;
        isDecodeThreadRunning = true;
        HW265DecoderThreadStart();
        HW265DecodedFrameRenderThreadStart();
    }

    void HW265DecodedFrameRenderThreadStart() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                // The flag is set by HW265DecoderInit before the thread starts.
                while (isDecodeRenderThreadRunning) {
                    if (frameInterval == 0) {
                        frameInterval = 20;
                    }
                    // The timeout is in microseconds, so the loop barely waits; negative results
                    // such as try-again-later are simply retried.
                    int outIndex = avcDecoder.dequeueOutputBuffer(info, 10);
                    switch (outIndex) {
                        default:
                            if (outIndex >= 0) {
                                outputTime = System.currentTimeMillis();
                                avcDecoder.releaseOutputBuffer(outIndex, true);
                                timeOfLastFrame = System.currentTimeMillis();
                            }
                            break;
                    }
                }
                // Teardown always drops pending frames and the shared buffer, so nothing is queued
                // until CreateEncodedByteBuffer is called again; nulling avcDecoder is what
                // surfaceChanged waits for.
                avcDecoder.stop();
                avcDecoder.release();
                avcDecoder = null;
                _lockDecoderBuffer.lock();
                try {
                    encodedByteBuffer = null;
                    EncodedDataList.clear();
                } finally {
                    _lockDecoderBuffer.unlock();
                }
            }
        }).start();
    }

    /**
     * Runs until HW265DecodeStop clears isDecodeThreadRunning; leaving the loop then ends the
     * render thread.
     */
    public void HW265DecoderThreadStart() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    // Below Jelly Bean the thread does nothing, so the render thread is never told
                    // to stop.
                    ByteBuffer inputBuffers[] = avcDecoder.getInputBuffers();
                    while (isDecodeThreadRunning) {
                        try {
                            _lockDecoderBuffer.lock();
                            if (!EncodedDataList.isEmpty()) {
                                int inIndex = 0;
                                // Waits up to 10 microseconds; with no free buffer the frame stays
                                // at the head and is retried at once, without sleeping.
                                inIndex = avcDecoder.dequeueInputBuffer(10);
                                if (inIndex >= 0) {
                                    inputTime = System.currentTimeMillis();
                                    inputBuffers[inIndex].clear();
                                    inputBuffers[inIndex].put(EncodedDataList.get(0));
                                    EncodedDataList.remove(0);
                                    // Unlocked before queueInputBuffer so the caller is not
                                    // blocked by the codec; the size is the position after put,
                                    // and the timestamp is wall-clock microseconds.
                                    _lockDecoderBuffer.unlock();
                                    long presentationTimeUs = System.nanoTime() / 1000;
                                    avcDecoder.queueInputBuffer(inIndex, 0, inputBuffers[inIndex].position(), presentationTimeUs, 0);
                                    continue;
                                } else {
                                    _lockDecoderBuffer.unlock();
                                    continue;
                                }
                            } else {
                                _lockDecoderBuffer.unlock();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A lock still held means the exception came from the locked section,
                            // so the head frame is dropped and the lock released.
                            if (((ReentrantLock) _lockDecoderBuffer).isHeldByCurrentThread()) {
                                EncodedDataList.remove(0);
                                _lockDecoderBuffer.unlock();
                            }
                            continue;
                        }
                        try {
                            // Reached only when the queue was empty; this 1 ms pause keeps the
                            // idle loop from spinning.
                            Thread.sleep(1);
                        } catch (Exception e) {
                        }
                    }
                    isDecodeRenderThreadRunning = false;
                }
            }
        }).start();
    }

    //返回值，外部是否需要保护.
    public int EncodedDataTransport(int Width, int Heigh) {
        // 0 normally, -1 once after the queue has been flushed.
        int ret = 0;
        widthOfFrame = Width;
        heightOfFrame = Heigh;
        if (timeOfLastSecond == 0) {
            timeOfLastSecond = System.currentTimeMillis();
        }
        // Counts frames over one second; the first call after it sets frameInterval =
        // 1000/frameCnt, e.g. 30 frames give 33 ms, and fewer than 20 are taken as 35, giving 28
        // ms.
        if (System.currentTimeMillis() - timeOfLastSecond < 1000) {
            frameCnt++;
        } else {
            if (frameCnt < 20) {
                frameCnt = 35;
            }
            frameInterval = 1000 / frameCnt;
            timeOfLastSecond = 0;
            frameCnt = 0;
        }

        _lockDecoderBuffer.lock();
        ByteBuffer frame = encodedByteBuffer;
        try {
            if (frame != null) {
                // A copy is queued, so the caller's next write into its buffer leaves the queued
                // frames intact.
                frame.rewind();
                ByteBuffer copy = ByteBuffer.allocate(frame.remaining());
                copy.put(frame);
                copy.flip();
                EncodedDataList.add(copy);
            }
            // On the 21st waiting frame the whole queue is dropped and -1 reported; no
            // resolution-change exception exists here.
            if (EncodedDataList.size() > 20) {
                EncodedDataList.clear();
                isEncodedDataListClear = true;
            }
        } finally {
            _lockDecoderBuffer.unlock();
        }
        // Rewinding resets the caller's buffer for its next write.
        if (frame != null) {
            frame.rewind();
        }
        if (isEncodedDataListClear) {//如果清空缓存，返回-1告知外部，同时状态要恢复。只有此处会对其操作。
            isEncodedDataListClear = false;
            ret = -1;
        }
        return ret;
    }

    /**
     * Returns at once; the codec is released later by the render thread once both loops end.
     */
    public void HW265DecodeStop() {
        sLogger.d("VideoDecoderHW265,HW265DecodeStop");
        isDecodeThreadRunning = false;
    }
}
