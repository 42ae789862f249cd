// Stand-in for the obfuscated zxing copy's binary bitmap (not served): hands on to zxing core's BinaryBitmap.
package com.a.a;

import com.a.a.c.j;
import com.google.zxing.BinaryBitmap;

public class c_2 {

    public final BinaryBitmap a;

    public c_2(j binarizer) {
        a = new BinaryBitmap(binarizer.a);
    }
}
