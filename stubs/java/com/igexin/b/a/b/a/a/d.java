// Stand-in for an obfuscated socket session of the Getui push SDK (not served): there is no push socket, so it holds only what its listener g calls.
package com.igexin.b.a.b.a.a;

import android.os.Handler;
import android.os.Looper;

public class d {

    final Handler n = new Handler(Looper.getMainLooper());

    static void a(d session, k data) {
    }

    void b() {
    }
}
