// Stand-in for the obfuscated zxing copy's decode result (not served): wraps zxing core's Result.
package com.a.a;

import com.google.zxing.Result;

public class r {

    public final Result a;

    public r(Result result) {
        a = result;
    }
}
