package org.opencv.admin.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web page of the games (e.g. how to play) in a WebView.
 */
public class H5ViewActivity extends Activity {
    private static final String KEY_URL = "url";
    private WebView webView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, H5ViewActivity.class);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links stay in this view, so Back walks its history before the screen closes.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(KEY_URL);
        // Without a URL the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed together with the screen that created it.
        webView.destroy();
        super.onDestroy();
    }
}
