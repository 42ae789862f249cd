package org.opencv.utils;

import android.graphics.Bitmap;

/**
 * Bitmap helpers for the photo scenes.
 */
public class PicUtil {

    /**
     * Scales src to width x height. Returns src itself when it already has that size, so callers
     * recycle the source only when sameAs says a new bitmap came back.
     */
    public static Bitmap changeBitmap(Bitmap src, int width, int height) {
        // A null src or a non-positive size also returns src unchanged, the same instance as for a
        // size that already matches.
        if (src == null || width <= 0 || height <= 0
                || (src.getWidth() == width && src.getHeight() == height)) {
            return src;
        }
        return Bitmap.createScaledBitmap(src, width, height, true);
    }
}
