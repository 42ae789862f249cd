// Stand-in for the BlueWare APM agent's PelrovoWebViewClientApiImpl (not served): times each page load and logs it; nothing is uploaded.
package com.blueware.agent.android.util.performance;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;
import android.webkit.WebView;

public class PelrovoWebViewClientApiImpl implements PelrovoWebViewClientApi {

    private long startTime;

    public static PelrovoWebViewClientApi newApi(WebView view) {
        return new PelrovoWebViewClientApiImpl();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.d("PelrovoWebView", url + " loaded in " + (SystemClock.elapsedRealtime() - startTime) + " ms");
    }
}
