/*
 * Decodes H.264 frames with an Android MediaCodec that renders straight onto a channel's remote
 * SurfaceView. The caller writes each encoded frame into the direct buffer from
 * CreateEncodedByteBuffer and then calls EncodedDataTransport, which queues a copy in
 * EncodedDataList. A decode thread moves queued frames into codec input buffers, and a render
 * thread releases decoded output to the surface. A stop is a chain: HW264DecodeStop clears the
 * decode flag, the decode thread's exit clears the render flag, and the render thread then
 * releases the codec and sets avcDecoder to null, which every stopping caller polls for. A width
 * change only stops the codec, while surfaceChanged stops it and rebuilds it at the last frame
 * size.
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

public class VideoDecoderHW264 implements SurfaceHolder.Callback {
    final int TIMEOUT_USEC = 10000;//10ms
    final String TAG = "VideoDecoderHW264";
    private static final MyLogger sLogger = MyLogger.getLogger("MediaEngine-VideoDecoderHW264");
    private MediaCodec avcDecoder = null;
    private ByteBuffer encodedByteBuffer = null;
    private SurfaceHolder surfaceHolder = null;
    /**
     * Guards EncodedDataList and encodedByteBuffer, which the caller's thread, the decode thread
     * and the render thread's teardown all touch.
     */
    private Lock _lockDecoderBuffer = new ReentrantLock();
    private long timeStampOfKeyFrameNeeded = 0;
    private boolean isKeyFrameNeed = false;
    private boolean isEncodedDataListEmpty = true;//解码buffer data是否清空.
    private long timeOfLastFrame = 0;
    private int frameCnt = 0;
    private long timeOfLastSecond = 0;
    /**
     * Milliseconds per incoming frame, measured once a second by EncodedDataTransport; the render
     * thread sets it to 20 while it is still 0.
     */
    private int frameInterval = 0;
    private boolean isEncodedDataListClear = false;
    /**
     * Last frame size passed to EncodedDataTransport; surfaceChanged rebuilds the codec at this
     * size and does nothing while heightOfFrame is still 0, before the first frame.
     */
    private int widthOfFrame = 0;
    private int heightOfFrame = 0;

    private Surface remoteSurface = null;
    private SurfaceView remoteSurfaceView = null;
    private int channelID = 0;

    private boolean isDecodeThreadRunning = false;
    private boolean isDecodeRenderThreadRunning = false;
    /**
     * Set under _lockDecoderInit when EncodedDataTransport sees a new width, and cleared by
     * HW264DecoderInit; while set, the render teardown keeps queued frames and
     * EncodedDataTransport skips its over-20 flush, so frames of the new size survive the restart.
     */
    private boolean isResolutionChanged = false;
    /**
     * Incremented for every released output buffer and never reset in this class, so the first-30
     * skip covers only the first 30 frames this object decodes.
     */
    private int renderCnt = 0;
    /**
     * FIFO of heap copies of encoded frames: EncodedDataTransport appends at the end and the
     * decode thread takes from index 0.
     */
    private ArrayList<ByteBuffer> EncodedDataList;
    /**
     * Held across codec creation and across the resolution-change stop, so those two cannot
     * interleave.
     */
    private Lock _lockDecoderInit = new ReentrantLock();

    /**
     * Binds to the SurfaceView that VoIPEngine returns for this channel and registers for its
     * surface callbacks; no codec exists until HW264DecoderInit runs.
     */
    VideoDecoderHW264(int channelID) {
        this.channelID = channelID;
        remoteSurfaceView = VoIPEngine.getInstance().getRemoteRenderViewDecoder(this.channelID);
        surfaceHolder = remoteSurfaceView.getHolder();
        remoteSurface = surfaceHolder.getSurface();
        surfaceHolder.addCallback(this);
        EncodedDataList = new ArrayList<ByteBuffer>();
    }

    @Override
    public void surfaceChanged(SurfaceHolder sh, int format, int width, int height) {
        sLogger.d("VideoDecoderHW264,surfaceChanged");
        // Skipped until a frame size is known; both quotients are int divisions widened to float,
        // e.g. a 1920x1080 surface and 1280x720 frames both give 1.0, so they match and the codec
        // is restarted.
        if (height != 0 && heightOfFrame != 0) {
            float ratio1 = width / height;
            float ratio2 = widthOfFrame / heightOfFrame;
            if (ratio1 == ratio2) {
                if (avcDecoder != null) {
                    HW264DecodeStop();
                }
                // Waits until the render thread has released the codec and nulled avcDecoder;
                // creating the new codec earlier would let the old render thread's teardown stop
                // and null the new one.
                while (avcDecoder != null) {
                    try {
                        Thread.sleep(5);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                HW264DecoderInit(widthOfFrame, heightOfFrame);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        sLogger.d("VideoDecoderHW264,surfaceCreated");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        sLogger.d("VideoDecoderHW264,surfaceDestroyed,");
        // Returns only once the codec is released, so it is no longer rendering into this surface;
        // with no codec the loop ends at once.
        if (avcDecoder != null) {
            HW264DecodeStop();
        }
        while (avcDecoder != null) {
            try {
                Thread.sleep(5);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces any earlier buffer with a new direct buffer of BuffLen bytes; after a render
     * teardown nulls it, EncodedDataTransport queues nothing until this is called again.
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

    public void HW264DecoderInit(int width, int height) {
        sLogger.d("VideoDecoderHW264,HW264DecoderInit");
        // Taken before the codec is built so a resolution-change stop cannot run on a half-built
        // decoder; on IOException it is released and no threads start.
        _lockDecoderInit.lock();
        // Cleared so that this codec's teardown again drops pending data and the list-size flush
        // applies again.
        isResolutionChanged = false;
        try {
            avcDecoder = MediaCodec.createDecoderByType("video/avc");
            MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", width,
                height);
            if(Build.PRODUCT.contains("Hi3798MV200") || Build.PRODUCT.contains("Hi3798MV300") || Build.PRODUCT.contains("Hi3798CV200") || Build.MODEL.contains("M301H")){//这些机顶盒使用flag 2配置
                avcDecoder.configure(mediaFormat, remoteSurface, null, 2);
            }else{
                avcDecoder.configure(mediaFormat, remoteSurface, null, 0);
            }
            avcDecoder.start();
        } catch (IOException e) {
            e.printStackTrace();
            _lockDecoderInit.unlock();
            return;
        }
        // Reached only when creating the codec did not throw IOException, so both threads start
        // with a created avcDecoder.
        HW264DecoderThreadStart();
        HW264DecodedFrameRenderThreadStart();
        _lockDecoderInit.unlock();
    }

    void HW264DecodedFrameRenderThreadStart(){
        isDecodeRenderThreadRunning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                while (isDecodeRenderThreadRunning) {
                    if(frameInterval==0){
                        frameInterval = 20;
                    }
                    // A timeout of 0 returns at once; negative results, such as try-again-later or
                    // format-change codes, go to the 5 ms sleep below.
                    int outIndex = avcDecoder.dequeueOutputBuffer(info, 0);
                    switch (outIndex) {
                        default:
                            if (outIndex >= 0) {
                                if(renderCnt<30&& Build.MODEL.equals("B860AV1.1")){//该机型前30帧不渲染
                                    avcDecoder.releaseOutputBuffer(outIndex, false);
                                }else{
                                    avcDecoder.releaseOutputBuffer(outIndex, true);
                                }
                                renderCnt++;
                                timeOfLastFrame = System.currentTimeMillis();
                            } else {
                                try {
                                    Thread.sleep(5);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                    }
                }
                // Reached only after the decode thread clears isDecodeRenderThreadRunning; nulling
                // avcDecoder last is the signal the stop loops wait for.
                avcDecoder.stop();
                avcDecoder.release();
                avcDecoder = null;
                // On a resolution change the queued frames are kept for the next codec; otherwise
                // pending frames and the caller's shared buffer are dropped under the buffer lock.
                if(!isResolutionChanged){
                    _lockDecoderBuffer.lock();
                    try {
                        encodedByteBuffer = null;
                        EncodedDataList.clear();
                    } finally {
                        _lockDecoderBuffer.unlock();
                    }
                }
            }
        }).start();
    }

    /**
     * Runs until HW264DecodeStop clears isDecodeThreadRunning; leaving the loop then ends the
     * render thread.
     */
    public void HW264DecoderThreadStart() {
        isDecodeThreadRunning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    ByteBuffer inputBuffers[] = avcDecoder.getInputBuffers();
                    while (isDecodeThreadRunning) {
                        try {
                            _lockDecoderBuffer.lock();
                            if (!EncodedDataList.isEmpty()) {
                                int inIndex = 0;
                                // A negative index means no free input buffer now; the frame stays
                                // at the head and is retried after 5 ms.
                                inIndex = avcDecoder.dequeueInputBuffer(0);
                                if (inIndex >= 0) {
                                    inputBuffers[inIndex].clear();
                                    inputBuffers[inIndex].put(EncodedDataList.get(0));
                                    EncodedDataList.remove(0);
                                    // Unlocked before queueInputBuffer so EncodedDataTransport is
                                    // not blocked by the codec call; the size passed is the
                                    // position after put, i.e. the whole copied frame.
                                    _lockDecoderBuffer.unlock();
                                    // Presentation time is the wall-clock time of queueing in
                                    // microseconds, not a stream timestamp.
                                    long presentationTimeUs = System.nanoTime() / 1000;
                                    avcDecoder.queueInputBuffer(inIndex, 0, inputBuffers[inIndex].position(), presentationTimeUs, 0);
                                    continue;
                                } else {
                                    _lockDecoderBuffer.unlock();
                                    try {
                                        Thread.sleep(5);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    continue;
                                }
                            } else {
                                _lockDecoderBuffer.unlock();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A lock still held here means the exception came from the locked
                            // section handling the head frame, so that frame is dropped rather
                            // than retried, then the lock is released.
                            if (((ReentrantLock) _lockDecoderBuffer).isHeldByCurrentThread()) {
                                EncodedDataList.remove(0);
                                _lockDecoderBuffer.unlock();
                            }
                            continue;
                        }
                        try {
                            // Reached only when the queue was empty; the other paths continue
                            // earlier.
                            Thread.sleep(10);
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
        // With a size already known, a new width stops the codec and waits for its release under
        // _lockDecoderInit; the codec is not recreated here.
        if (Width != widthOfFrame && widthOfFrame != 0) {//动态分辨率的时候加锁。
            _lockDecoderInit.lock();
            isResolutionChanged = true;
            widthOfFrame = Width;
            heightOfFrame = 	Heigh;
            if (avcDecoder != null) {
                HW264DecodeStop();
            }
            while (avcDecoder != null) {
                try {
                    Thread.sleep(5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            _lockDecoderInit.unlock();
        }
        widthOfFrame = Width;
        heightOfFrame = Heigh;
        if(timeOfLastSecond==0){
            timeOfLastSecond = System.currentTimeMillis();
        }
        // Counts frames over one second; the first call after it sets frameInterval =
        // 1000/frameCnt, e.g. 25 frames give 40 ms, and fewer than 20 are taken as 35, giving 28
        // ms; that call is not counted and the next call starts a new window.
        if(System.currentTimeMillis()-timeOfLastSecond<1000){
            frameCnt++;
        }else{
            if(frameCnt<20){
                frameCnt = 35;
            }
            frameInterval = 1000/frameCnt;
            timeOfLastSecond=0;
            frameCnt = 0;
        }
        _lockDecoderBuffer.lock();
        ByteBuffer frame = encodedByteBuffer;
        try {
            // Each entry added is a copy of the current encodedByteBuffer, so the caller's next write
            // into its buffer leaves the queued frames intact.
            if (frame != null) {
                frame.rewind();
                ByteBuffer copy = ByteBuffer.allocate(frame.remaining());
                copy.put(frame);
                copy.flip();
                EncodedDataList.add(copy);
            }
            // On the 21st waiting frame the whole queue is dropped and -1 reported, except during
            // a resolution change.
            if(EncodedDataList.size()>20&&!isResolutionChanged){
                EncodedDataList.clear();
                isEncodedDataListClear = true;
                sLogger.d("VideoDecoderHW264,EncodedDataList Size:" + EncodedDataList.size());
            }
        } finally {
            _lockDecoderBuffer.unlock();
        }
        // Resets the position so the next write starts at byte 0.
        if (frame != null) {
            frame.rewind();
        }
        if(isEncodedDataListClear){//如果清空缓存，返回-1告知外部，同时状态要恢复。只有此处会对其操作。
            isEncodedDataListClear = false;
            ret = -1;
        }
        return ret;
    }

    /**
     * Returns at once; the render thread releases the codec later, so callers poll avcDecoder for
     * null.
     */
    public void HW264DecodeStop() {
        sLogger.d("VideoDecoderHW264,HW264DecodeStop");
        isDecodeThreadRunning = false;
    }
}
