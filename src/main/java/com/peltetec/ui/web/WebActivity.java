/*
 * start packs the title and address into the intent under TITLE and URL. initEventAndData reads
 * them back to label the header and to load the page with JavaScript on. Back, from either the
 * device key or the header button, first walks the page's own history and closes the screen only
 * when none is left.
 */
package com.peltetec.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.peltetec.R;
import com.peltetec.base.SimpleBaseActivity;

/**
 * Shows a web page inside the app: a disk's authorisation page or a box's binding help.
 */
public class WebActivity extends SimpleBaseActivity implements View.OnClickListener {

    private static final String TITLE = "title";
    private static final String URL = "url";

    /**
     * This is set only in initEventAndData, hence the null check in onBackPressed.
     */
    WebView webView;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_peltetec_web;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        TextView titleView = (TextView) findViewById(R.id.tv_main_title);
        ImageButton backButton = (ImageButton) findViewById(R.id.ib_back);
        webView = (WebView) findViewById(R.id.webView);
        titleView.setText(getIntent().getStringExtra(TITLE));
        backButton.setOnClickListener(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view, so the authorisation flow stays inside the app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(URL));
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            // Going through onBackPressed makes the header button and the device key behave alike.
            onBackPressed();
        }
    }
}
