// Stand-in for umeng share's UMImage (not served): an image to share, from bytes or a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final byte[] bytes;
    private final int resId;
    private UMImage thumb;

    public UMImage(Context context, byte[] bytes) {
        this.bytes = bytes;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.bytes = null;
        this.resId = resId;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
