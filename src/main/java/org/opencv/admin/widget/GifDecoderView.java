/*
 * Plays a GIF by having GifDecoder read the whole stream on the calling thread, then starting a
 * background thread that walks the frames. For each frame it sleeps the frame's delay and posts a
 * runnable to a Handler, which sets the frame as the image bitmap. The two threads share
 * currentFrame and isPlaying. stopRendering only clears the flag, so playback ends after the
 * current pass finishes.
 */
package org.opencv.admin.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import java.io.InputStream;

import org.opencv.admin.util.GifDecoder;

public class GifDecoderView extends AppCompatImageView {
    private GifDecoder gifDecoder;
    private Bitmap currentFrame;
    private boolean isPlaying = false;

    public GifDecoderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public GifDecoderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifDecoderView(Context context) {
        this(context, null);
    }

    public void playGif(InputStream stream) {
        gifDecoder = new GifDecoder();

        // Decoding runs on the caller's thread before playback starts, so a large stream blocks
        // that thread.
        gifDecoder.read(stream);

        isPlaying = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                final int n = gifDecoder.getFrameCount();
                final int loopCount = gifDecoder.getLoopCount();
                int repetitionCounter = 0;
                do {
                    for (int i = 0; i < n; i++) {
                        // The posted runnable reads this field when it runs, not a copy taken for
                        // this iteration.
                        currentFrame = gifDecoder.getFrame(i);  // 得到第几幀的动画
                        int t = gifDecoder.getDelay(i);  // 得到当前帧的延迟时间
                        mHandler.post(updateFrameRunnable);
                        try {
                            Thread.sleep(t);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // A loop count of 0 keeps playing until stopRendering. Otherwise it plays
                    // loopCount + 1 passes: with loopCount 2, the counter goes 1, 2, 3 and stops after
                    // the third pass.
                    if (loopCount != 0) {
                        repetitionCounter++;
                    }
                } while (isPlaying && (repetitionCounter <= loopCount));
            }
        }).start();
    }

    /**
     * The loop tests this flag only after a full pass over the frames.
     */
    public void stopRendering() {
        isPlaying = false;
    }

    /**
     * Created when the view is constructed, so it posts to that thread's looper, normally the main
     * thread.
     */
    final Handler mHandler = new Handler();


    /**
     * Skips null or recycled frames so setImageBitmap never receives one.
     */
    final Runnable updateFrameRunnable = new Runnable() {
        public void run() {
            //判断当前帧是否为空
            if (currentFrame != null && !currentFrame.isRecycled()) {
                //显示当前帧
                setImageBitmap(currentFrame);
            }
        }
    };

}
