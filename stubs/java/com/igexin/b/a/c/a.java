// Stand-in for an obfuscated log class of the Getui push SDK (not served): b() writes a debug line.
package com.igexin.b.a.c;

import android.util.Log;

public class a {

    public static void b(String message) {
        Log.d("GetuiSDK", message);
    }
}
