package org.opencv.admin.util;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes every frame of a GIF up front (through Glide's gif decoder) so GifDecoderView can show
 * them by index.
 */
public class GifDecoder {
    private final List<Bitmap> frames = new ArrayList<>();
    private final List<Integer> delays = new ArrayList<>();
    private int loopCount;

    /** Reads and decodes the whole stream; a broken stream leaves zero frames. */
    public void read(InputStream stream) {
        // Cleared first so a failed read never leaves frames from an earlier one.
        frames.clear();
        delays.clear();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // The whole stream is buffered because the Glide decoder works on a ByteBuffer. The
            // stream is not closed here.
            while ((n = stream.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            ByteBuffer data = ByteBuffer.wrap(out.toByteArray());
            GifHeader header = new GifHeaderParser().setData(data).parseHeader();
            StandardGifDecoder decoder = new StandardGifDecoder(new SimpleProvider(), header, data);
            int count = decoder.getFrameCount();
            for (int i = 0; i < count; i++) {
                // advance must come before getNextFrame; the first advance moves to frame 0.
                decoder.advance();
                Bitmap frame = decoder.getNextFrame();
                // Stops at the first frame that fails to decode and keeps the frames before it.
                if (frame == null) {
                    break;
                }
                // Copied because the decoder's bitmap belongs to it, and clear() below hands its
                // bitmaps to SimpleProvider.release, which recycles them.
                frames.add(frame.copy(Bitmap.Config.ARGB_8888, false));
                delays.add(decoder.getNextDelay());
            }
            // Netscape count 0 means forever, the same as GifDecoderView's 0.
            loopCount = Math.max(0, decoder.getNetscapeLoopCount());
            decoder.clear();
        } catch (IOException e) {
            PNSLoger.d(PNSLoger.TAGDEF, "gif read failed " + e);
        }
    }

    public int getFrameCount() {
        return frames.size();
    }

    public int getLoopCount() {
        return loopCount;
    }

    public Bitmap getFrame(int index) {
        return index >= 0 && index < frames.size() ? frames.get(index) : null;
    }

    /** Delay of the frame in milliseconds. */
    public int getDelay(int index) {
        // An out-of-range index gets a 100 ms delay.
        return index >= 0 && index < delays.size() ? delays.get(index) : 100;
    }

    /**
     * A plain allocator with no pooling: bitmaps are recycled on release and arrays are left to
     * the collector.
     */
    private static class SimpleProvider implements com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider {
        @NonNull
        @Override
        public Bitmap obtain(int width, int height, @NonNull Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(@NonNull Bitmap bitmap) {
            bitmap.recycle();
        }

        @NonNull
        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(@NonNull byte[] bytes) {
        }

        @NonNull
        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(@NonNull int[] array) {
        }
    }
}
