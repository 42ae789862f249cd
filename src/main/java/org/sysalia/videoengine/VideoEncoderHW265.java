/*
 * Drives an Android MediaCodec HEVC encoder. HW265EncoderInit configures and starts the codec and
 * launches a drain thread. Frames enter in one of two ways: through the buffer from
 * CreateByteBuffer via HW265EncoderStart, or through the input surface in surface mode. The drain
 * thread splits parameter-set output into VPS, SPS and PPS payloads for the ProvideHW265 natives.
 * It sends every other buffer, minus its first 4 bytes, to ProvideH265EncodedData. Clearing
 * startSent ends that thread, which then stops and releases the codec and surface itself;
 * HW265EncoderInit joins it before building a new codec.
 */
package org.sysalia.videoengine;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Surface;

import com.mobile.voip.sdk.api.utils.MyLogger;
import com.mobile.voip.sdk.constants.VoIPConstant;
import com.mobile.voip.sdk.voipengine.VoIPEngine;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class VideoEncoderHW265 {
    private static final MyLogger sLogger = MyLogger
            .getLogger("MediaEngine-VideoEncoderHW265");
    /**
     * Created in HW265EncoderInit and set to null only by the drain thread after stopping and
     * releasing the codec, so a non-null value means that teardown has not happened yet.
     */
    private MediaCodec mediaCodec;
    /**
     * Direct input buffer handed out by CreateByteBuffer; HW265EncoderStart copies its contents
     * into a codec input buffer on each call.
     */
    private ByteBuffer byteBuffer = null;
    private int width_;
    private int height_;
    /**
     * Filled by each dequeueOutputBuffer call on the drain thread with the size and presentation
     * time of the buffer just dequeued.
     */
    private MediaCodec.BufferInfo bufferInfo;
    /**
     * True when the last delivered frame began with NAL type 19; parameter-set buffers leave it
     * unchanged, since they are never delivered as frame data.
     */
    private boolean isKeyFrame = false;
    /**
     * Parameter-set payloads without start codes, rebuilt from each parameter-set buffer the drain
     * thread sees.
     */
    private byte[] msps;
    private byte[] mpps;
    private byte[] mvps;
    private static String path = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/test1.h265";
    /**
     * Passed unchanged to every ProvideH265EncodedData call.
     */
    private int objectOfCLevel_ = 0;
    private String TAG = "HW265Encoder";

    /**
     * Non-null only in surface mode, from init until the drain thread exits; HW265EncoderStop
     * polls it to learn that the codec has been released.
     */
    private Surface inputSurface = null;
    /**
     * Set by SendKeyFrame and cleared by the drain thread once it has issued a sync-frame request.
     */
    private boolean keyFrameSent = false;
    private Lock keyFrameLock = new ReentrantLock();
    /**
     * Counts the extra sync-frame requests made on early output buffers; it is never reset, so
     * only the first four buffers drained in this object's life trigger one.
     */
    private int frameCnt = 0;

    /**
     * Loop condition of the drain thread; HW265EncoderStop clears it under encodedDataSendLock,
     * and HW265EncoderInit sets it again only after the previous thread has ended.
     */
    private boolean startSent = true;
    private Lock encodedDataSendLock = new ReentrantLock();
    /**
     * Last drain thread started, kept so the next HW265EncoderInit can join it.
     */
    private Thread drainThread = null;

    VideoEncoderHW265(int objectOfCLevel) {
        sLogger.d("VideoEncoderHW265");
        objectOfCLevel_ = objectOfCLevel;
    }

    /**
     * Receives frame data with its first 4 bytes removed and the codec's presentation time in
     * microseconds.
     */
    public native void ProvideH265EncodedData(byte[] outData, int dataLength,
                                              boolean isKeyFrame, long timestamp, int objectOfCLevel);

    public native void ProvideHW265SPS(byte[] spsData, int dataLength);

    public native void ProvideHW265PPS(byte[] ppsData, int dataLength);

    public native void ProvideHW265VPS(byte[] vpsData, int dataLength);

    /**
     * Always allocates a fresh direct buffer of width*height*3/2 bytes, the size of one 4:2:0 YUV
     * frame; for example, 640x480 gives 460,800. The previous buffer is dropped. Call it after
     * HW265EncoderInit, because before that width_ and height_ are 0 and the capacity is 0.
     */
    public ByteBuffer CreateByteBuffer() {
        if (null != byteBuffer) {
            byteBuffer = null;
        }
        if (null == byteBuffer) {
            byteBuffer = ByteBuffer
                    .allocateDirect(width_ * height_ * 3 / 2
                    );
        }
        return byteBuffer;
    }

    /**
     * Any running encoder is shut down first; then the format is built and the codec is created,
     * configured and started, and a new drain thread is launched. Only IOException from codec
     * creation is caught, in which case no new drain thread is started.
     */
    public void HW265EncoderInit(int width, int height) {
        /* 初始化 */
        try {
            sLogger.d("HW265EncoderInit");
            if (null != mediaCodec) {
                HW265EncoderStop();
            }
            // The old drain thread must have released its codec before a new one is made; it
            // cannot wait for itself.
            if (null != drainThread && drainThread != Thread.currentThread()) {
                try {
                    drainThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                drainThread = null;
            }
            width_ = width;
            height_ = height;
            // Set only after the old thread has ended, so it cannot keep that thread's loop
            // running.
            startSent = true;
            MediaFormat format = MediaFormat.createVideoFormat("video/hevc",
                    width_, height_);
            // Surface input is chosen only on a TV device whose call-out or pick-up type is 1 and
            // with HW264_ENCODE_SURFACE set; every other case feeds raw frames in
            // VideoConfig.YUVFormat.
            if (true == VoIPConstant.DEVICE_TYPE_TV) {
                if (VoIPEngine.getInstance().GetCallOutType() == 1
                        || VoIPEngine.getInstance().GetPickUpType() == 1) {
                    if (VoIPConstant.HW264_ENCODE_SURFACE) {
                        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                    } else {
                        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                                VideoConfig.YUVFormat);
                    }
                } else {
                    format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                            VideoConfig.YUVFormat);
                }
            } else {
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                        VideoConfig.YUVFormat);
            }
            // Bit rate in bits per second equals the frame byte size; for example, 1280x720 gives
            // 1,382,400.
            format.setInteger(MediaFormat.KEY_BIT_RATE, (width_ * height_ * 3 / 2));
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            // On API levels above 18, key frames come every 10 seconds, and extra ones are
            // requested through setParameters; older levels get one every second.
            if (Build.VERSION.SDK_INT > 18) {
                format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 10);
            } else {
                format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            }
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);

            mediaCodec = MediaCodec.createEncoderByType("video/hevc");
            mediaCodec.configure(format, null, null,
                    MediaCodec.CONFIGURE_FLAG_ENCODE);

            msps = new byte[0];
            mpps = new byte[0];
            // Must repeat the colour-format condition above, because an input surface can only be
            // created from a codec configured with COLOR_FormatSurface, and only between configure
            // and start.
            if (true == VoIPConstant.DEVICE_TYPE_TV) {
                if (VoIPEngine.getInstance().GetCallOutType() == 1
                        || VoIPEngine.getInstance().GetPickUpType() == 1) {
                    if (VoIPConstant.HW264_ENCODE_SURFACE) {
                        inputSurface = mediaCodec.createInputSurface();
                    }
                }
            }
            mediaCodec.start();
            // Created before the drain thread starts, since that thread fills it on every dequeue.
            bufferInfo = new MediaCodec.BufferInfo();
            EncodedDataSentThreadStart();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when not in surface mode or once the drain thread has released the surface.
     */
    public Surface GetInputSurface() {
        if (inputSurface != null) {
            return inputSurface;
        } else {
            return null;
        }
    }

    /**
     * Only raises a flag; the drain thread issues the request on its next pass, and on API 18 or
     * lower it never does, so the flag stays set.
     */
    public void SendKeyFrame() {
        keyFrameSent = true;
    }

    /**
     * The thread polls encoder output without blocking and sleeps 20 ms when nothing is ready or
     * after an exception; it repeats until startSent is cleared.
     */
    public void EncodedDataSentThreadStart() {
        Thread queueInputThread = new Thread(new Runnable() {
            public void run() {
                while (startSent) {
                    int outBufIndex = -1;
                    try {
                        if (keyFrameSent) {
                            if (Build.VERSION.SDK_INT > 18) {
                                Bundle params = new Bundle();
                                params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME,
                                        0);
                                mediaCodec.setParameters(params);
                                keyFrameSent = false;
                            }
                        }

                        byte[] outBuffer = null;
                        byte[] encodeOutBuf = null;
                        int vpsLen = 0;
                        int spsLen = 0, ppsLen = 0;

                        // Refetched on every pass, so a change of the output buffer array,
                        // reported by a negative index, is picked up on the next pass.
                        ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();
                        outBufIndex = mediaCodec.dequeueOutputBuffer(
                                bufferInfo, 0);

                        if (outBufIndex >= 0) {
                            // On API levels above 18, each of the first four output buffers
                            // triggers another sync-frame request.
                            if (frameCnt < 4 && Build.VERSION.SDK_INT > 18) {
                                Bundle params = new Bundle();
                                params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME,
                                        0);
                                mediaCodec.setParameters(params);
                                frameCnt++;
                            }
                            ByteBuffer outBuffer2 = outputBuffers[outBufIndex];
                            // Copies bufferInfo.size bytes from the codec buffer into a heap array
                            // that all later parsing works on.
                            outBuffer = new byte[bufferInfo.size];
                            outBuffer2.get(outBuffer);
                            long time = bufferInfo.presentationTimeUs;

                            int tempVpsFlag = 0;
                            int tempSpsFlag = 0;
                            int tempPpsFlag = 0;

                            // NAL type 32 (VPS): the buffer holds VPS, SPS and PPS one after another
                            if (outBuffer[0] == 0 && outBuffer[1] == 0
                                    && outBuffer[2] == 0 && outBuffer[3] == 1
                                    && ((outBuffer[4] >> 1) & 0x3f) == 32) {
                                // Each start code switches which counter grows, and the start
                                // code's own 4 bytes count toward the new segment, so each length
                                // is payload plus 4. With a 20-byte VPS, a 40-byte SPS and a
                                // 6-byte PPS, the counts are vpsLen 24, spsLen 44 and ppsLen 10;
                                // the SPS payload is then copied from offset 28 and the PPS
                                // payload from offset 72.
                                for (int i = 0; i < bufferInfo.size; i++) {
                                    if ((0x00 == outBuffer[i])
                                            && (0x00 == outBuffer[i + 1])
                                            && (0x00 == outBuffer[i + 2])
                                            && (0x01 == outBuffer[i + 3])) {
                                        if (((outBuffer[i + 4] >> 1) & 0x3f) == 32) {
                                            tempVpsFlag = 1;
                                            tempSpsFlag = 0;
                                            tempPpsFlag = 0;
                                        } else if (((outBuffer[i + 4] >> 1) & 0x3f) == 33) {
                                            tempVpsFlag = 0;
                                            tempSpsFlag = 1;
                                            tempPpsFlag = 0;
                                        } else if (((outBuffer[i + 4] >> 1) & 0x3f) == 34) {
                                            tempVpsFlag = 0;
                                            tempSpsFlag = 0;
                                            tempPpsFlag = 1;
                                        }
                                    }
                                    if (1 == tempVpsFlag) {
                                        vpsLen++;
                                    }
                                    if (1 == tempSpsFlag) {
                                        spsLen++;
                                    }
                                    if (1 == tempPpsFlag) {
                                        ppsLen++;
                                    }
                                }

                                mvps = new byte[vpsLen - 4];
                                msps = new byte[spsLen - 4];
                                mpps = new byte[ppsLen - 4];

                                System.arraycopy(outBuffer, 4, mvps, 0,
                                        vpsLen - 4);
                                System.arraycopy(outBuffer, vpsLen + 4, msps, 0,
                                        spsLen - 4);
                                System.arraycopy(outBuffer, vpsLen + spsLen + 4,
                                        mpps, 0, ppsLen - 4);

                                // Lengths given to native code exclude the start code and match
                                // the array sizes.
                                ProvideHW265VPS(mvps, vpsLen - 4);
                                ProvideHW265SPS(msps, spsLen - 4);
                                ProvideHW265PPS(mpps, ppsLen - 4);
                                encodeOutBuf = outBuffer;
                            } else if (outBuffer[0] == 0 && outBuffer[1] == 0
                                    && outBuffer[2] == 0 && outBuffer[3] == 1
                                    && ((outBuffer[4] >> 1) & 0x3f) == 19) {
                                // NAL type 19: IDR frame
                                encodeOutBuf = new byte[outBuffer.length - 4];
                                System.arraycopy(outBuffer, 4, encodeOutBuf, 0,
                                        outBuffer.length - 4);
                                isKeyFrame = true;
                            } else {
                                // Any other NAL type is passed on as a non-key frame; the first
                                // four bytes are dropped whatever they hold.
                                encodeOutBuf = new byte[outBuffer.length - 4];
                                System.arraycopy(outBuffer, 4, encodeOutBuf, 0,
                                        outBuffer.length - 4);
                                isKeyFrame = false;
                            }
                            // Checking startSent while holding the lock means no frame is
                            // delivered once HW265EncoderStop has cleared the flag, and a delivery
                            // already under way finishes before Stop proceeds. spsLen is nonzero
                            // only for a parameter-set buffer, so those buffers reach native code
                            // only through the three ProvideHW265 calls.
                            encodedDataSendLock.lock();
                            if (0 == spsLen && 0 < encodeOutBuf.length && startSent) {
                                ProvideH265EncodedData(encodeOutBuf,
                                        encodeOutBuf.length, isKeyFrame, time,
                                        objectOfCLevel_);
                            }
                            encodedDataSendLock.unlock();
                            // Returns the buffer to the codec without rendering; without this, the
                            // encoder stalls once all of its output buffers are held.
                            mediaCodec.releaseOutputBuffer(outBufIndex, false);

                        } else {
                            Thread.sleep(20);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // A buffer dequeued before the failure is still returned to the codec, so
                        // the loop can keep draining.
                        if (outBufIndex >= 0) {
                            try {
                                mediaCodec.releaseOutputBuffer(outBufIndex, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Teardown happens on this thread after its last dequeue; setting inputSurface to
                // null is the signal HW265EncoderStop waits for.
                if (null != mediaCodec) {
                    mediaCodec.stop();
                    mediaCodec.release();
                    mediaCodec = null;
                    byteBuffer = null;
                    if (inputSurface != null) {
                        inputSurface.release();
                        inputSurface = null;
                    }
                }
            }
        });

        // Recorded so the next HW265EncoderInit can join this thread.
        drainThread = queueInputThread;
        queueInputThread.start();
    }

    /**
     * Queues one raw frame, using address as the presentation time in microseconds. It retries
     * dequeueInputBuffer with a zero timeout until the codec frees an input buffer. It then copies
     * byteBuffer from its position to its limit, and rewinds it so the next call copies the same
     * region again. The queued size is the number of bytes copied, for example 460,800 for a
     * 640x480 buffer. Below API 16 it only logs, and any exception is printed and swallowed.
     */
    public void HW265EncoderStart(boolean server, int port, long address,
                                  int len) {
        try {
            if (Build.VERSION.SDK_INT < 16) {
                sLogger.d("Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
            } else {
                ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers(); // 获取输入buffer
                int inBufIndex = -1;

                while (inBufIndex < 0) {
                    inBufIndex = mediaCodec.dequeueInputBuffer(0); // 获取可用的输入buffer
                }

                if (inBufIndex >= 0) {
                    inputBuffers[inBufIndex].clear();
                    inputBuffers[inBufIndex].put(byteBuffer);
                    byteBuffer.rewind();
                    mediaCodec.queueInputBuffer(inBufIndex, 0,
                            inputBuffers[inBufIndex].position(), address, 0);
                }
            }
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            e.printStackTrace();
        }
    }

    /**
     * Clears startSent under the send lock. In surface mode it then blocks, polling every 5 ms,
     * until the drain thread has released the surface and the codec. Without a surface it returns
     * at once, and the drain thread releases the codec later. HW265EncoderInit resets msps and
     * mpps to empty arrays.
     */
    public void HW265EncoderStop() {
        sLogger.d("HW265EncoderStop");
        encodedDataSendLock.lock();
        startSent = false;
        encodedDataSendLock.unlock();
        while (null != inputSurface) {
            try {
                Thread.sleep(5);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        msps = null;
        mpps = null;
    }
}
