/*
 * Shows a single web page in a WebView, with a thin progress bar on top and a loading view, and
 * lets the back controls walk the page history before closing the screen. initView finds the
 * views, builds the progress bar and loading view, and configures the WebView. afterInitView then
 * loads BASE_URL into that WebView, so it relies on initView having run first. The page client
 * drives the loading view, the chrome client drives the progress bar, and both back paths share
 * one rule: go back in history if possible, else finish.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blueware.agent.android.util.performance.PelrovoWebViewClientApi;
import com.blueware.agent.android.util.performance.PelrovoWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.customview.WebViewProgressBar;
import com.chinamobile.mcloudtv.ui.component.AdvertLoadingView;

public class DrainageTVActivity extends BasePhoneActivity implements View.OnClickListener {

    /**
     * Read only in afterInitView, so a new value set before that point changes which page a new
     * screen opens.
     */
    public static String BASE_URL = Constant.TV_DRAINAGE_H5_URL;
    private TopTitleBar titleBar;
    private WebView webView;
    private WebViewProgressBar mProgressBar;
    private Handler mHandler=new Handler();
    private AdvertLoadingView loadingView;
    /**
     * Hides the progress bar. It is posted with a 200 ms delay once loading reaches 100, so the
     * full bar stays visible briefly before it disappears.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mProgressBar.setVisibility(View.GONE);
        }
    };

    @Override
    public int getContentLayout() {
        return R.layout.phone_drainage_tv_activity;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        titleBar=(TopTitleBar)findViewById(R.id.aty_drainage_top_title_bar);
        webView=(WebView)findViewById(R.id.drainage_web_view);
        // The bar is made in code and added as a child of the WebView so it sits over the page. It
        // starts hidden and the chrome client shows it.
        mProgressBar=new WebViewProgressBar(this);
        loadingView =new AdvertLoadingView(this);
        mProgressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mProgressBar.setVisibility(View.GONE);
        webView.addView(mProgressBar);
        configureWebView();
    }

    private void configureWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setAppCacheEnabled(true);
        settings.setSavePassword(false);
        settings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebChromeClient(new ProgressWebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            private PelrovoWebViewClientApi api;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The Pelrovo API object is created on whichever page callback comes first and
                // then reused. Each call still wraps the view in a fresh adapter.
                if (api == null) {
                    api = PelrovoWebViewClientApiImpl.newApi(WebViewAdapterFactory
                            .newWebViewAdapter(view));
                }
                api.onPageStarted(WebViewAdapterFactory.newWebViewAdapter(view),
                        url, favicon);
                super.onPageStarted(view, url, favicon);
                // Shown on every page start, back navigations included, and hidden again in
                // onPageFinished below.
                loadingView.showLoading(getResources().getString(R.string.tip_wait_loading));
                loadingView.isShowing();
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                if (api == null) {
                    api = PelrovoWebViewClientApiImpl.newApi(WebViewAdapterFactory
                            .newWebViewAdapter(view));
                }
                api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view),
                        url);
                super.onPageFinished(view, url);
                loadingView.hideLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            }
        });
    }

    @Override
    public void afterInitView() {

        webView.loadUrl(BASE_URL);
    }

    @Override
    public void bindListener() {
        // The title bar's left button follows the same rule as the hardware Back key in
        // dispatchKeyEvent.
        titleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()){
                    webView.goBack();
                }else {
                    finish();
                }

            }
        });
    }

    @Override
    public void onClickEvent(View view) {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Only the first ACTION_DOWN of Back is handled, and it is consumed. A held key has repeat
     * counts above zero, so it pops at most one page per press. All other events go to the
     * superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean b;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            if (webView.canGoBack()) {
                webView.goBack();
            }else {
                finish();
            }
            b = true;
        } else {
            b = super.dispatchKeyEvent(event);
        }
        return b;
    }

    private class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is filled and its hiding is scheduled. Any lower value makes a hidden
            // bar visible again, so a new load after a finished one shows the bar once more.
            if (newProgress == 100) {
                mProgressBar.setProgress(100);
                mHandler.postDelayed(runnable,200);
            }else{
                if (mProgressBar.getVisibility()==View.GONE){
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }
            // Raises small values to a floor of 10 so the bar never looks empty. For example,
            // progress 3 is drawn as 10. The raised value is also what the superclass receives.
            if (newProgress<10){
                newProgress=10;
            }
            // For 100 this repeats the setProgress(100) above, so the final value is the same on
            // both branches.
            mProgressBar.setProgress(newProgress);

            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

}
