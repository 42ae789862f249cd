// Stand-in for the BlueWare APM agent's PelrovoWebViewClientApi (not served): page-load hooks a WebViewClient forwards.
package com.blueware.agent.android.util.performance;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface PelrovoWebViewClientApi {

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);
}
