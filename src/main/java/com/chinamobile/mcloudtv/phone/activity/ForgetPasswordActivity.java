/*
 * Shows a caller-supplied web page, taken from the data_url extra, in a CustomWebView under a
 * title bar. The left button goes back through the page's web history. Once no history is left, it
 * closes the screen with RESULT_OK. The extra left button closes the screen at once without
 * setting a result. Password saving is turned off in the web view's settings before the user can
 * type into the page.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.util.Log;
import android.view.View;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.CustomWebView;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;

public class ForgetPasswordActivity extends BasePhoneActivity {
    private CustomWebView webView;
    private TopTitleBar   titleBar;
    private String        url    = "";
    private boolean       locked = false;

    @Override
    public int getContentLayout() {
        return R.layout.phone_forget_password_activity;
    }

    @Override
    public void beforeInitView() {
        // The URL comes entirely from the launching intent; this class adds nothing to it.
        url = getIntent().getStringExtra("data_url");
        locked = getIntent().getBooleanExtra("data_lock", false);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.find_password_title_bar);
        webView = findViewById(R.id.find_password_web);
    }

    @Override
    public void afterInitView() {
        webView.loadUrl(url);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        // Stops the web view from offering to store passwords typed into the loaded page.
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSavePassword(false);
        titleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("ForgetPasswordActivity", "canGoBack = " + webView.canGoBack());
                // Each tap steps back one page while history exists. For example, after two
                // in-page navigations, two taps go back and the third closes the screen with
                // RESULT_OK.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        titleBar.setLeftAddedClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without setResult, so the caller gets the platform default of
                // RESULT_CANCELED unless a result was set earlier.
                finish();
            }
        });
    }


    @Override
    public void bindListener() {

    }

    @Override
    public void onClickEvent(View viewId) {

    }
}
