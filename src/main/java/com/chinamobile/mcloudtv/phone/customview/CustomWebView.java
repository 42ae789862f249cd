/*
 * Sets up a WebView with JavaScript and DOM storage on, file access and zoom off, and a thin
 * progress bar added as its own child view. Network images are held back until PageClient sees the
 * page finish. ProgressChromeClient drives the bar and hides it shortly after 100%, and the back
 * key walks page history before falling through. Scripts can call a small bridge object registered
 * as "js", and page start and finish events are also forwarded to a Pelrovo api object.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blueware.agent.android.util.performance.PelrovoWebViewClientApi;
import com.blueware.agent.android.util.performance.PelrovoWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.utils.StringUtil;

/**
 * <p>类描述：自定义WebView </p>
 */
public class CustomWebView extends WebView {

    /**
     * Created on the constructing thread, so the delayed hide of the progress bar runs on that
     * thread's looper, normally the UI thread.
     */
    private Handler mHandler;
    private WebView mWebView;
    private WebViewProgressBar mProgressBar;

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar is built in code and added as a child of the WebView itself, hidden until the
        // first progress callback below 100.
        mProgressBar = new WebViewProgressBar(context);
        mProgressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mProgressBar.setVisibility(GONE);
        addView(mProgressBar);
        mHandler = new Handler();
        mWebView = this;
        initSettings();
    }

    @SuppressLint("JavascriptInterface")
    private void initSettings() {
        WebSettings webSettings = this.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false); // 设置js是否可以访问本地文件
        webSettings.setJavaScriptEnabled(true); // 设置webview支持JS
        webSettings.setDomStorageEnabled(true); // 设置是否开启JavaScript本地存储
        webSettings.setDefaultTextEncodingName("utf-8"); // 设置文本编码
        webSettings.setSupportZoom(false); // 设置页面是否支持变焦。
        webSettings.setBuiltInZoomControls(false); // 设置页面是否支持缩放--适用于支持多级缩放的
        webSettings.setUseWideViewPort(true);    //开启目标窗口页面的html布局
        webSettings.setLoadWithOverviewMode(true);  //缩放至屏幕大小
        webSettings.setBlockNetworkImage(true);    //设置网络下不加载图片，当页面加载完后再加载图片
        // 缓存
        webSettings.setAppCacheEnabled(true);
        // 设置 User－Agent
        webSettings.setUserAgentString(webSettings.getUserAgentString() + Constant.UserAgent);
        // Page scripts reach JsBridge as window.js, so a call like js.interaction(1) lands in
        // interaction() on a WebView-owned thread rather than the UI thread.
        this.addJavascriptInterface(new JsBridge(), "js");
        setWebViewClient(new PageClient());
        setWebChromeClient(new ProgressChromeClient());
    }

    /**
     * 方法描述：webview的回退事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes one page back in history and consumes the key; with no history left the
        // default handling runs and the key passes on to the host.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.canGoBack()) {
            this.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 类描述：加载完成时得监听 </p>
     */
    private class PageClient extends WebViewClient {
        /**
         * Created lazily on the first page callback from the WebView passed in, then reused for
         * every later page.
         */
        private PelrovoWebViewClientApi api;

        public PageClient() {
            super();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (api == null) {
                api = PelrovoWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
            }
            api.onPageStarted(WebViewAdapterFactory.newWebViewAdapter(view), url, favicon);

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (api == null) {
                api = PelrovoWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
            }
            api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view), url);
            super.onPageFinished(view, url);
            // Releases the image block set in initSettings; without it no network images would
            // ever show, and lifting it only now lets the page text appear first.
            view.getSettings().setBlockNetworkImage(false);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            HitTestResult hitTestResult = view.getHitTestResult();
            if (StringUtil.isEmpty(url) && hitTestResult == null) {
                view.loadUrl(url);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            //自适应屏幕
            super.onScaleChanged(view, oldScale, newScale);
            // After any zoom change the view asks for focus, both normally and from touch mode, so
            // key and touch input keep going to the page.
            CustomWebView.this.requestFocus();//调用拥有焦点
            CustomWebView.this.requestFocusFromTouch();

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
    }

    /**
     * 类描述：使页面加载过程中进度条从10%开始逐渐增加 </p>
     */
    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Reaching 100 fills the bar, then the runnable hides it 200 ms later so the full bar
            // is briefly seen; any lower value makes the bar visible again for a new load.
            if (newProgress == 100) {
                mProgressBar.setProgress(100);
                mHandler.postDelayed(runnable, 200);
            } else {
                if (mProgressBar.getVisibility() == View.GONE) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }
            // Values under 10 are raised so the bar never looks empty: a report of 3 is drawn, and
            // passed on to super, as 10.
            if (newProgress < 10) {
                newProgress = 10;
            }

            mProgressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Hides the bar; posted through mHandler with a 200 ms delay once progress reaches 100.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            mProgressBar.setVisibility(GONE);
        }
    };

    private class JsBridge {

        @JavascriptInterface
        public void interaction(int action) {
            switch (action) {
                case 1: // 点击跳转
                    Log.e("CustomWebView", "点击跳转");
                    break;
                case 2:
                    Log.e("CustomWebView", "time:" + System.currentTimeMillis());
                    break;
                default:
                    break;
            }
        }
    }
}
