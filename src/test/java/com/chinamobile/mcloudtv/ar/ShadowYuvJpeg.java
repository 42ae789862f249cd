/*
 * Replaces compressToJpeg on the wrapped YuvImage by walking the crop rectangle row by row,
 * reading each pixel's luma byte and the chroma pair it shares with its neighbours. The method
 * returns whatever Bitmap.compress returns.
 */
package com.chinamobile.mcloudtv.ar;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** YuvImage's JPEG encoder, which Robolectric's graphics runtime lacks: NV21 to RGB, then Bitmap's JPEG. */
@Implements(YuvImage.class)
public class ShadowYuvJpeg {
    @RealObject
    private YuvImage image;

    @Implementation
    protected boolean compressToJpeg(Rect r, int quality, OutputStream out) {
        int w = image.getWidth();
        byte[] d = image.getYuvData();
        int[] px = new int[r.width() * r.height()];
        for (int y = r.top; y < r.bottom; y++) {
            for (int x = r.left; x < r.right; x++) {
                // The chroma plane starts after width*height luma bytes, and one chroma row serves
                // two luma rows. (x & ~1) picks the even column of the pair, with V first and U
                // next. For example, w=4, h=4, y=3, x=3 gives 16 + 4 + 2 = 22.
                int uv = w * image.getHeight() + y / 2 * w + (x & ~1);
                // Luma is video range, so a byte of 16 maps to 0.
                float l = 1.164f * ((d[y * w + x] & 255) - 16);
                int v = (d[uv] & 255) - 128;
                int u = (d[uv + 1] & 255) - 128;
                // The red, green and blue channels are each clamped to 0..255, and alpha is forced
                // opaque.
                px[(y - r.top) * r.width() + x - r.left] = 0xFF000000 | clamp(l + 1.596f * v) << 16
                        | clamp(l - 0.392f * u - 0.813f * v) << 8 | clamp(l + 2.017f * u);
            }
        }
        return Bitmap.createBitmap(px, r.width(), r.height(), Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, quality, out);
    }

    private static int clamp(float c) {
        return Math.max(0, Math.min(255, Math.round(c)));
    }
}
