// Stand-in for the obfuscated zxing copy's hybrid binarizer (not served): hands on to zxing core's HybridBinarizer.
package com.a.a.c;

import com.a.a.n;
import com.google.zxing.common.HybridBinarizer;

public class j {

    public final HybridBinarizer a;

    public j(n source) {
        a = new HybridBinarizer(source.a);
    }
}
