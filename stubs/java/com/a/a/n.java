// Stand-in for the obfuscated zxing copy's YUV luminance source (not served): hands on to zxing core's PlanarYUVLuminanceSource.
package com.a.a;

import com.google.zxing.PlanarYUVLuminanceSource;

public class n {

    public final PlanarYUVLuminanceSource a;

    public n(byte[] yuvData, int dataWidth, int dataHeight, int left, int top, int width, int height,
            boolean reverseHorizontal) {
        a = new PlanarYUVLuminanceSource(yuvData, dataWidth, dataHeight, left, top, width, height, reverseHorizontal);
    }
}
