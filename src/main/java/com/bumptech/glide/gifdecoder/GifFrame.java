/*
 * Holds the parsed values of one GIF frame: delay, disposal code, position and size, interlace and
 * transparency flags, transparent index and local color table, as package-private fields with no
 * logic.
 */
package com.bumptech.glide.gifdecoder;

import android.support.annotation.ColorInt;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

class GifFrame {
    public static final int DISPOSAL_UNSPECIFIED = 0;
    public static final int DISPOSAL_NONE = 1;
    public static final int DISPOSAL_BACKGROUND = 2;
    public static final int DISPOSAL_PREVIOUS = 3;
    int delay;
    int dispose;
    int ix, iy, iw, ih;
    int bufferFrameStart;
    boolean interlace;
    boolean transparency; // use transparent color
    int transIndex; // transparent color index
    @ColorInt int[] lct; // local color table
    /**
     * With SOURCE retention this annotation is dropped during compilation, so nothing of it exists
     * at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface DisposalMethod {

    }
}
