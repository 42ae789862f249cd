/*
 * Decodes VP8 frames with Android MediaCodec and draws them onto the Surface of a SurfaceView that
 * the object creates itself. Frames enter a locked queue through queueFrame. startDecoding builds
 * and starts the codec, then starts a looper thread whose handler runs pumpCodec every 5 ms. Each
 * pass moves queued frames into free codec input buffers and releases decoded output buffers to
 * the surface, timed against a clock fixed by the first output frame. dispose stops that loop and
 * releases the codec.
 */
package com.mobile.voip.sdk.voipengine;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.LinkedList;

class MediaCodecVideoDecoder {
  private static String TAG = "MediaCodecVideoDecoder";

  private enum CodecName {
    /** VP8 decoder selected by MIME type. */
    ON2_VP8,
    /** VP8 decoder from Google. */
    GOOGLE_VPX,
    /** VP8 decoder from Samsung. */
    EXYNOX_VP8,
  }

  private Context context;                // Android context.
  MediaCodec codec;                       // Decoder
  /**
   * Guarded by its own monitor, because queueFrame may run on another thread while the decode
   * thread polls it; the three index lists are touched by pumpCodec and flush without locking.
   */
  private LinkedList<PendingFrame> pendingFrames;
  private LinkedList<Integer> availableInputIndices;
  /**
   * pendingOutputIndices and pendingOutputInfos are parallel lists, added and removed together, so
   * the head of each describes the same output buffer.
   */
  private LinkedList<Integer> pendingOutputIndices;
  private LinkedList<MediaCodec.BufferInfo> pendingOutputInfos;
  MediaFormat format;                     // Format of decoder.
  /**
   * Indexed by the indices that dequeueInputBuffer and dequeueOutputBuffer return; outputBuffers
   * is refetched on INFO_OUTPUT_BUFFERS_CHANGED.
   */
  private ByteBuffer[] inputBuffers;
  private ByteBuffer[] outputBuffers;

  private SurfaceView surfaceView;            // SurfaceView object for rendering.
  private DecoderHandler handler;

  /**
   * -1 means no frame has been rendered yet; computeRenderTime fixes it at the first output frame.
   */
  private long baseTimeUs;
  
  private Thread decodeThread;
  public static final int DECODE = 0;
  
  /**
   * Only logs, so the caller keeps running past a failed condition.
   */
  private void checkCondition(boolean condition, String errorMessage) {
	  if(!condition) {
		  Log.e("MediaCodecVideoDecoder-CHECK", errorMessage);
	  }
  }
  
  public MediaCodecVideoDecoder(Context context) {
    this.context = context;
    this.surfaceView = new SurfaceView(context);
    pendingFrames = new LinkedList<MediaCodecVideoDecoder.PendingFrame>();
    availableInputIndices = new LinkedList<Integer>();
    pendingOutputIndices = new LinkedList<Integer>();
    pendingOutputInfos = new LinkedList<MediaCodec.BufferInfo>();
  }
  
  public void dispose() {
    // Quits the decode looper first: DECODE reposts itself even when pumpCodec throws, so it
    // would otherwise keep failing on the released codec every 5 ms.
    if (handler != null) {
      handler.getLooper().quit();
      handler = null;
    }
    codec.stop();
    codec.release();
  }


  public SurfaceView getSurfaceView() {
    return this.surfaceView;
  }
  
  private boolean startDecoding(int width, int height) {
    // Resetting the base lets the first decoded frame of this run set the render clock again.
    baseTimeUs = -1;

    if(createCodec(width, height, CodecName.ON2_VP8)) {
      startHandlerThread();
      // Sends the first DECODE message; after that, each handled DECODE schedules the next one.
      handler.sendMessage(handler.obtainMessage(DECODE));
      return true;
    } else {
      return false;
    }
    
  }
  
  private boolean createCodec(int width, int height, CodecName name) {
    this.format = new MediaFormat();
    format.setInteger(MediaFormat.KEY_WIDTH, width);
    format.setInteger(MediaFormat.KEY_HEIGHT, height);
    
    try {
      switch (name) {
	      case ON2_VP8: {
          format.setString(MediaFormat.KEY_MIME, "video/x-vnd.on2.vp8");
	        // createDecoderByType takes whichever decoder the device offers for this MIME type.
	        codec = MediaCodec.createDecoderByType("video/x-vnd.on2.vp8");
	        break;
	      }
	      case GOOGLE_VPX:
	      {
	        codec = MediaCodec.createByCodecName("OMX.google.vpx.decoder");
	        break;
	      }
	      case EXYNOX_VP8:
	      {
	        codec = MediaCodec.createByCodecName("OMX.Exynos.VP8.Decoder");
	        break;
	      }
        default: {
          return false;
        }
      }
    } 
    catch (Exception e) {
      // IOException means the codec could not be created and gives false; any other exception is
      // rethrown unchecked.
      if (e instanceof IOException) {
        Log.e(TAG, "Failed to create MediaCodec for VP8.", e);
        return false;
      }
      
      throw new RuntimeException(e);
    }
    
    Surface surface = surfaceView.getHolder().getSurface();
    // The surface is passed to configure so that releaseOutputBuffer(index, true) draws onto the
    // SurfaceView; the flags value 0 configures a decoder rather than an encoder.
    codec.configure(format, surface, null, 0);
    codec.start();
    
    // The buffer arrays are fetched only after start and must be refetched when the codec reports
    // they changed.
    inputBuffers = codec.getInputBuffers();
    outputBuffers = codec.getOutputBuffers();
    
    return true;
  }
  
  // Starts a looper thread for the decode handler and waits until the handler exists.
  private void startHandlerThread() {
    decodeThread = new Thread() {
      @Override
      public void run() {
        Looper.prepare();
        // Created after Looper.prepare, so the handler binds to this thread's looper, and every
        // pumpCodec call runs on decodeThread.
        handler = new DecoderHandler();
        synchronized (MediaCodecVideoDecoder.this) {
          MediaCodecVideoDecoder.this.notify();
        }
        Looper.loop();
      }
    };
    decodeThread.start();
    synchronized (this) {
      try {
              // The while test covers a notify that happens before wait: if handler is already
              // set, the wait is skipped.
              while (handler == null) {
                wait();
              }
      } catch (InterruptedException e) {
              e.printStackTrace();
      }
    }
  }

  class DecoderHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      try {
        switch (msg.what) {
          case DECODE: {
            try {
              pumpCodec();
            } finally {
              // This message reposts itself every 5 ms, also when pumpCodec throws, so polling
              // continues until dispose() quits this looper.
              sendMessageDelayed(obtainMessage(DECODE), 5L);
            }
            break;
          }
          default:
            break;
        }
      } catch (Exception e) {
    	  // Any exception is only printed; the finally block above has already scheduled the next
    	  // DECODE.
    	  e.printStackTrace();
      }	
    }
  };
  
  private void queueFrame(ByteBuffer frame, long presentationTimeMs) {
  	// Milliseconds become microseconds for MediaCodec, so 40 ms becomes 40000 us; the buffer is
  	// stored as given.
  	long presentationTimeUs = presentationTimeMs * 1000;
  	
  	try {
  		synchronized (pendingFrames) {
  			pendingFrames.add(new PendingFrame(frame, presentationTimeUs));
  		}
		} catch (Exception e) {
			e.printStackTrace();
		}
  }
  
  private boolean hasPendingFrames() {
  	synchronized (pendingFrames) {
			return !pendingFrames.isEmpty();
		}
  }
  
  private PendingFrame pollFrame() {
  	synchronized (pendingFrames) {
  		// removeFirst throws on an empty list, so feedInput calls hasPendingFrames first.
  		return pendingFrames.removeFirst();
		}
  }
  
  private void flush() {
    // codec.flush hands every dequeued buffer back to the codec, so the indices held here would no
    // longer be valid.
    availableInputIndices.clear();
    pendingOutputIndices.clear();
    pendingOutputInfos.clear();
    codec.flush();
  }
  
  class PendingFrame {
    public ByteBuffer buffer;
    public long presentationTimeUs;
    
    PendingFrame(ByteBuffer buffer, long presentationTimeUs) {
      this.buffer = buffer;
      this.presentationTimeUs = presentationTimeUs;
    }
  }
  
  private long computeRenderTime(long presentationTimeUs) {
    if (baseTimeUs == -1) {
      // The first frame sets the base so that it is exactly on time: with pts 100000 at wall time
      // T, base = T-100000, and its render time is T.
      baseTimeUs = System.currentTimeMillis() * 1000 - presentationTimeUs;
    }
    return baseTimeUs + presentationTimeUs;
  }
  
  
  private void pumpCodec() {
    // Try to feed more data into the codec.
    int inputBufferIndex = codec.dequeueInputBuffer(0 /* timeoutUs */);
    
    // A timeout of 0 makes this non-blocking, so at most one new input index is gathered on each
    // pass.
    if(inputBufferIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
      availableInputIndices.add(inputBufferIndex);
    }
    
    // Keeps feeding until no free input buffer or no queued frame remains.
    while(feedInput()) {}
    
    // Try to get output from the codec.
    MediaCodec.BufferInfo outputBufferInfo = new MediaCodec.BufferInfo();
    int outputBufferIndex = codec.dequeueOutputBuffer(outputBufferInfo, 0 /* timeoutUs */);
    // Only real indices are queued; a new BufferInfo is made on each pass because the stored
    // object must not be overwritten.
    if(outputBufferIndex >= 0) {
      pendingOutputIndices.add(outputBufferIndex);
      pendingOutputInfos.add(outputBufferInfo);
    }

    if(outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
      outputBuffers = codec.getOutputBuffers();
    }
    
    // Renders until the list is empty or the head frame is too early.
    while(renderOutput()) {}
  }
  
  private boolean feedInput() {
    // Feeding needs both a free input buffer and a queued frame; if either is missing, the loop in
    // pumpCodec stops.
    if (availableInputIndices.isEmpty()||!hasPendingFrames()) {
      return false;
    } 
    
    // There is both an input buffer available and some data to feed it.
    PendingFrame frame = pollFrame();
    
    ByteBuffer srcBuffer  = frame.buffer;
    int inputBufferIndex = availableInputIndices.pollFirst();
    
    ByteBuffer destBuffer = inputBuffers[inputBufferIndex];
    // This only logs; if destBuffer is smaller, put throws BufferOverflowException, which the
    // handler's catch prints.
    checkCondition(destBuffer.capacity() >= srcBuffer.capacity(),
                    "Buffer is too small to copy a frame.");
    
    ((Buffer)srcBuffer).rewind();
    ((Buffer)destBuffer).rewind();
    // Both buffers were rewound first, so the frame is copied from its start into the input buffer
    // from position 0.
    destBuffer.put(srcBuffer);
    
    try {
      // The frame's length is taken as the capacity of its buffer.
      codec.queueInputBuffer(inputBufferIndex,
                                     0 /* offset */,
                                     srcBuffer.capacity() /* size */,
                                     frame.presentationTimeUs,
                                     0 /* flags */);
    }
    catch (MediaCodec.CryptoException e) {
      // A CryptoException is only logged, and the input index has already been taken from the free
      // list.
      checkCondition(false,
                      "CryptoException w/ errorCode " + e.getErrorCode() +
                      ", '" + e.getMessage() + "'");
    }
    
    return true;
  }
  
  private boolean renderOutput() {
  	if(pendingOutputIndices.isEmpty()) {
  		return false;
  	}
  	
  	int outputIndex = pendingOutputIndices.peekFirst();
  	MediaCodec.BufferInfo info = pendingOutputInfos.peekFirst();
  	
  	// End of stream stops this round and leaves the entry at the head of both lists.
  	if((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
    	checkCondition(false, "Saw output end of stream.");
    	return false;
    }
  	
  	long presentationTimeUs = info.presentationTimeUs;
  	long renderTimeUs = computeRenderTime(presentationTimeUs);
  	// Example: the base was set at T for pts 100000. A frame with pts 133000 checked at T+20000
  	// has render time T+33000 and lateness -13000, so it is too early and waits.
  	long latenessUs = System.currentTimeMillis() * 1000 - renderTimeUs;
  	
  	// If we are too early, ignore this frame and do not process any
  	// further output buffers for now.
  	if (latenessUs < -10000) {
  		return false;
  	}
  	
  	boolean render;
  	// Above 30000 us late, the frame is released without being drawn; between -10000 and 30000 it
  	// is drawn.
  	if (latenessUs > 30000) {
  		render = false;
  	} else {
  		render = true;
  	}
  	
  	if (!render) {
  		Log.d(TAG, "video late by " + latenessUs + " us. " +
        "Skipping...");
  	}
  	
  	// The heads of both lists are removed only after the release, which keeps the parallel lists
  	// aligned.
  	codec.releaseOutputBuffer(outputIndex, render);
  	pendingOutputIndices.removeFirst();
    pendingOutputInfos.removeFirst();
    return true;
  }
  
}
