/*
 * Decodes a QR code from a region of a bitmap on a background worker and reports only successful
 * results to a DecodeCallback. The bitmap is cropped, turned into a luminance-only buffer and
 * binarised for the zxing QR reader. A static flag lets only one decode run at a time, so requests
 * that arrive while one is in progress are dropped, not queued.
 */
package org.opencv.admin.qrcode;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.opencv.admin.task.LazyThreadPool;
import org.opencv.admin.util.PNSLoger;

public class QrDecoder {
    private int[] pixels;
    private final DecodeCallback callback;
    /**
     * Static, so this one-at-a-time gate is shared by every QrDecoder instance.
     */
    private static volatile boolean decoding = true;
    private LazyThreadPool decodePool = new LazyThreadPool();

    public QrDecoder(DecodeCallback callback) {
        this.callback = callback;
    }

    public synchronized void decodeAsync(final Bitmap bitmap, final Rect rect) {
        if (decoding) {
            decoding = false;
            decodePool.execute(new Runnable() {
                @Override
                public void run() {
                    Result result = decode(bitmap, rect);
                    if (null != result) {
                        PNSLoger.d("OUT_LOG", "decodeQCode 完成");
                        callback.notifyResult(result);

                    }
                    // Reopened only after the decode finishes, whether or not a code was found.
                    decoding = true;
                }
            });
        }
    }

    private Result decode(Bitmap bitmap, Rect rect) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Bitmap bitmap1 = null;
        try{
            // Uses left as x and top as y; if the region falls outside the bitmap, the centre
            // two-thirds, offset by one sixth of the width and one quarter of the height, is used
            // instead.
            bitmap1 = Bitmap.createBitmap(bitmap, rect.left, rect.top,rect.width(),rect.height() );
        }catch (Exception e){
            bitmap1 = Bitmap.createBitmap(bitmap,bitmapWidth / 6, bitmapHeight / 4 , bitmapWidth * 2 /3 ,bitmapHeight * 2 /3 );
            e.printStackTrace();
        }
        // Either way the caller's bitmap ends up recycled: here when the crop is a new bitmap, or
        // at the end when createBitmap handed back the source itself. Callers must not reuse the
        // bitmap after decodeAsync.
        if (bitmap1 != bitmap) {
            bitmap.recycle();
        }
        int width = bitmap1.getWidth();
        int height = bitmap1.getHeight();

        // The final true asks the luminance source to mirror the image horizontally.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(toYuv(bitmap1), width, height, 0, 0,
                width, height, true);

        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        Result result = null;
        try {
            // When no code is found the reader throws, so result stays null and no callback is
            // made.
            result = reader.decode(binaryBitmap);
        }catch (Exception e){
            e.printStackTrace();
        }
        bitmap1.recycle();
        return result;
    }


    /**
     * Only the luma plane, the first width*height bytes, is filled. The remaining half-size chroma
     * area stays zero, and the luminance source never reads it.
     */
    public byte[] toYuv(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();

        int size = width * height;
        int pixels[] = new int[size];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        byte[] data = new byte[width * height * 3 / 2];
        for (int i = 0; i < height; i++)
            for (int j = 0; j < width; j++) {
                int R = (pixels[i * width + j] & 0x00FFFFFF);
                int B = R & 0x000000FF;
                int G = (R >> 8) & 0x000000FF;
                R = (R >> 16) & 0x000000FF;
                // BT.601 studio-range luma: white (255,255,255) gives (56100+128)>>8 = 219, plus
                // 16 = 235, and black gives 16.
                int Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                if (Y < 16)
                    Y = 16;
                else if (Y > 255)
                    Y = 255;
                data[i * width + j] = (byte) Y;
            }

        return data;
    }

    public interface DecodeCallback {
       void notifyResult(Result result);
    }
}
