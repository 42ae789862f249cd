// Stand-in for the BlueWare APM agent's WebViewAdapterFactory (not served): the adapter is the WebView itself.
package com.blueware.agent.android.util.performance;

import android.webkit.WebView;

public class WebViewAdapterFactory {

    public static WebView newWebViewAdapter(WebView view) {
        return view;
    }
}
