/*
 * Hosts a full-screen WebView that opens a link passed in the launching Intent and lets the page
 * talk back to the app. afterInitView fills the link's placeholders with the stored token, account
 * and channel values, loads it, and exposes HxcInvokeUtils to the page as "hxcJs". Results come
 * back through callback, which runs a named JavaScript function only on pages whose host matches
 * the original link. The WebViewClient tracks visited URLs in urlHistory, so the title-bar and
 * hardware back actions can step back through pages before leaving through goToNextScreen.
 * Downloads go through a storage permission check, then DownloadManager, and a broadcast receiver
 * reports when each download finishes.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.blueware.agent.android.util.performance.WebViewAdapterFactory;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.CustomWebView;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.customview.WebViewProgressBar;
import com.chinamobile.mcloudtv.receiver.HjcListener;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.HxcInvokeUtils;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.umeng.socialize.UMShareAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebActivity extends BasePhoneActivity implements HjcListener {
    /**
     * Notification channel id used by showNotificationProgress when it builds the download
     * notification.
     */
    private static final String CHANNEL_ID = "advert_id";

    public static final String ADVERT_LINK = "advert_link";
    public static final String ADVERT_ALBUM = "advert_album";
    public static final String IS_OPEN_CLOUD_SERVICE = "is_open_cloud_service";
    public static final String  IS_FROM_SMS ="is_from_sms";
    /**
     * Read from IS_FROM_SMS in afterInitView; while true, back actions never step back inside the
     * WebView and always leave through goToNextScreen.
     */
    public boolean isFromSMS = false;

    /**
     * Request code for the image chooser; onActivityResult sends every other request code to the
     * share SDK instead.
     */
    public static final int FILECHOOSER_RESULTCODE = 101;
    private static  final int PERMISSION_REQUEST_CODE = 111;

    private LinearLayout rootLayout;
    private CustomWebView webView;
    private TopTitleBar titleBar;

    /**
     * Single-URI callback from the openFileChooser overloads; it is cleared after one result so a
     * later chooser can set its own.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Multi-URI callback from onShowFileChooser; at most one of the two callbacks is expected to
     * be pending at a time.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private String lastOverrideUrl;
    /**
     * pendingUrl, pendingContentDisposition and pendingMimeType hold a download that is waiting
     * for the storage permission prompt; onRequestPermissionsResult replays it.
     */
    private String pendingUrl;
    private String pendingContentDisposition;
    private String pendingMimeType;
    /**
     * Last URL that finished while offline; the refresh button reloads it.
     */
    private String failedUrl;
    private NotificationManager notificationManager;
    private Notification.Builder notificationBuilder;
    private LinearLayout noNetLayout;
    private RelativeLayout refreshButton;
    /**
     * Most recent completion receiver registered by startDownload, unregistered in onDestroy.
     */
    private DownloadCompleteReceiver downloadReceiver;
    private WebViewProgressBar mProgressBar;
    private Handler mHandler = new Handler();
    /**
     * Set in afterInitView; callback and goToNextScreen read it, so they depend on afterInitView
     * having run first.
     */
    private Bundle intentExtras;
    private boolean isFirstLaunch = true;

    /**
     * Distinct URLs in the order they first started loading; the back actions pop its last entry
     * as they step back.
     */
    private List<String> urlHistory = new ArrayList<>();

    @Override
    public int getContentLayout() {
        return R.layout.phone_activity_advert_web;
    }
    @Override
    public void beforeInitView() {

    }
    @SuppressLint("JavascriptInterface")
    @Override
    public void initView() {
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        webView = (CustomWebView) findViewById(R.id.ad_webview);
        titleBar = (TopTitleBar) findViewById(R.id.advert_top_title_bar);
        noNetLayout = (LinearLayout) findViewById(R.id.ll_web_no_net_work);
        refreshButton = (RelativeLayout) findViewById(R.id.refresh_data_button);

        // The progress bar is added as a child of the WebView so it sits over the page content,
        // and it stays hidden until loading begins.
        mProgressBar = new WebViewProgressBar(this);
        mProgressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mProgressBar.setVisibility(View.GONE);
        webView.addView(mProgressBar);

        configureWebView();
    }

    /**
     * Sets up the WebView before any page loads: JavaScript on, wide viewport, images blocked
     * until each page finishes, file access off, plus the page client, chrome client and download
     * listener.
     */
    private void configureWebView(){
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        // 支持自适应
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        // 优先加载
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //图片最后加载
        webSettings.setBlockNetworkImage(true);
        //设置可以使用缓存
        webSettings.setAppCacheEnabled(true);
        //禁止文件访问
        webSettings.setAllowFileAccess(false);
        // webview可获取焦点
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);

        // The app's UserAgent suffix is appended to the default agent for every link except one
        // fixed URL, which keeps the stock agent.
        String userAgent = webSettings.getUserAgentString();
        String advertLink = getIntent().getStringExtra(ADVERT_LINK);
        if (!"http://wap.cmpassport.com".equals(advertLink)){
            webSettings.setUserAgentString(userAgent + Constant.UserAgent);
        }
        webView.setDownloadListener(new MyDownLoadListener(this));

        // 加载中
        webView.setWebViewClient(new WebViewClient(){
            // Kept per client instance: the URL of the page that started loading last.
            private String currentUrl;
            private com.blueware.agent.android.util.performance.PelrovoWebViewClientApi webViewClientApi;


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // The performance agent wrapper is created lazily on the first callback, and each
                // event is forwarded to it before the default handling.
                if (webViewClientApi == null)
                    webViewClientApi = (com.blueware.agent.android.util.performance.PelrovoWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view)));
                webViewClientApi.onPageStarted(WebViewAdapterFactory.newWebViewAdapter(view), url, favicon);
                super.onPageStarted(view, url, favicon);

                currentUrl = url;
                // Together the two branches add a URL only when it is not already in the list, so
                // revisiting a page does not add a second entry.
                if (urlHistory.size()>0){
                    if (!urlHistory.contains(currentUrl)){
                        urlHistory.add(currentUrl);
                    }
                }else {
                    urlHistory.add(currentUrl);
                }
            }
            // 加载结束
            @Override
            public void onPageFinished(WebView view, String url) {
                if (webViewClientApi == null)
                    webViewClientApi = (com.blueware.agent.android.util.performance.PelrovoWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view)));
                webViewClientApi.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view), url);
                super.onPageFinished(view, url);
                
                // The title falls back to the advert string when offline; when online the page
                // title replaces it and is set only if non-empty.
                String title = getString(R.string.advert_text);
                if (!NetworkUtil.checkNetwork(WebActivity.this)) {
                    showNoNetView();
                    failedUrl = url;
                } else {
                    hideNoNetView();
                    title = view.getTitle();
                }
                if (!StringUtil.isEmpty(title)) {
                    titleBar.setCenterTitle(title);
                }
                // Matches setBlockNetworkImage(true) in configureWebView, so images load only
                // after the page text has finished.
                view.getSettings().setBlockNetworkImage(false);
            }
            // 拦截网址跳转，返回true表示自行处理
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the app handled the URL itself; a null URL
                // returns false so the WebView loads it normally.
                lastOverrideUrl = url;
                boolean result = true;
                if (url == null) {
                    result = false;
                } else {
                    WebView.HitTestResult hitTestResult = view.getHitTestResult();
                    // Payment app schemes cannot load in the WebView, so they go to the system as
                    // a view Intent; if no app can take it, the exception is only printed and the
                    // URL is still reported as handled.
                    if (url.startsWith("weixin://wap/pay?")||url.startsWith("alipays://platformapi")) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                        // A null hit test result means the navigation did not come from a tap on
                        // page content, so the URL is loaded here with a Referer header.
                        Map extraHeaders = new HashMap();
                        String referer = view.getUrl();
                        extraHeaders.put("Referer", referer == null ? null : referer.split("[?#]")[0]);
                        view.loadUrl(url,extraHeaders);
                    } else if (StringUtil.isEmpty(url) && hitTestResult == null) {
                        view.loadUrl(url);
                    } else {
                        // Navigation from tapped content goes back to the default WebViewClient
                        // decision.
                        result = super.shouldOverrideUrlLoading(view, url);
                    }
                }
                return result;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            }

        });
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setDownloadListener(new MyDownLoadListener(this));
    }

    private void showNoNetView() {
        noNetLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    private void hideNoNetView() {
        noNetLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    //打开图片选择器
    private void launchFileChooser() {
        // Any openable image may be picked; the result comes back in onActivityResult under
        // FILECHOOSER_RESULTCODE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), FILECHOOSER_RESULTCODE);
    }

    /**
     * Delivers the chooser result to the multi-URI callback: several URIs from clip data, or one
     * URI when the Intent carries a data string, which then replaces the clip list.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode,Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE && uploadMessageAboveL != null) {
            ClipData clipdata;
            Uri result[] = null;
            if (resultCode == Activity.RESULT_OK && intent != null) {
                String dataString = intent.getDataString();
                clipdata = intent.getClipData();
                if (clipdata != null) {
                    // Each clip data item gives one URI, in the order the picker returned them.
                    result = new Uri[clipdata.getItemCount()];
                    for (int i = 0; i < clipdata.getItemCount(); i++) {
                        ClipData.Item item = clipdata.getItemAt(i);
                        result[i] = item.getUri();
                    }
                }
                // When both are present the single data URI wins, e.g. two clip items plus a data
                // string give a one-element array.
                if (dataString != null)
                    result = new Uri[]{Uri.parse(dataString)};
            }
            // A cancelled or empty pick delivers null, which still completes the page's pending
            // file request; the callback is then cleared.
            uploadMessageAboveL.onReceiveValue(result);
            uploadMessageAboveL = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // A chooser result with no pending callback is dropped.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // The single-URI result is null when the pick was cancelled or returned no Intent.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (uploadMessageAboveL != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }else{
            // Results for every other request code go to the share SDK so its login and share
            // callbacks complete.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void afterInitView() {

        // Reads the launch extras once; getExtras must be non-null here, because the following
        // lines call it without a check.
        intentExtras = getIntent().getExtras();
        String addvertLink = intentExtras.getString(ADVERT_LINK);
        boolean isOpenService = intentExtras.getBoolean(IS_OPEN_CLOUD_SERVICE);
        isFromSMS = intentExtras.getBoolean(IS_FROM_SMS,false);
        // The opening-service flow starts with an empty title until onPageFinished sets one.
        if (isOpenService) {
            titleBar.setCenterTitle("");
        }
        // The link is loaded only after its placeholders have been filled by buildPageUrl.
        webView.loadUrl(buildPageUrl(addvertLink));
        titleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step back only when the WebView has history, the screen was not opened from SMS,
                // urlHistory is non-empty and its last entry is not a fixed login page; otherwise
                // leave the screen.
                if (webView.canGoBack()&& isFromSMS == false && urlHistory.size()>0 && !urlHistory.get(urlHistory.size()-1).equals("http://imall.msg.weibo.10086.cn/home/login")){
                    urlHistory.remove(urlHistory.size()-1);
                    webView.goBack();
                }else {
                    goToNextScreen();
                }
            }
        });
        // Page scripts reach the app through this object under the name "hxcJs"; its results come
        // back through callback.
        webView.addJavascriptInterface(new HxcInvokeUtils(this, WebActivity.this), "hxcJs");
        // The second left-side control always leaves the screen without stepping back.
        titleBar.setLeftAddedClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNextScreen();
            }
        });
    }

    @Override
    public void bindListener() {
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh first checks the network; offline it only shows a toast, online it
                // reloads the page that failed.
                if (!NetworkUtil.checkNetwork(WebActivity.this)) {
                    MessageHelper.showInfo(WebActivity.this, getString(R.string.no_internet), Toast.LENGTH_LONG);
                } else {
                    webView.loadUrl(failedUrl);
                }
            }
        });
    }

    @Override
    public void onClickEvent(View v) {

    }

    /**
     * Passes each download the page starts into the permission check and download path below; the
     * stored context is not used in this method.
     */
    public class MyDownLoadListener implements DownloadListener {

        private Context context;

        public MyDownLoadListener(Context context) {
            this.context = context;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            // The user agent and content length are dropped; only the URL, disposition and MIME
            // type are needed to name and queue the file.
            checkPermissionAndDownload(PERMISSION_REQUEST_CODE, url, contentDisposition, mimetype);
        }
    }

    /**
     * Drives the overlay progress bar and routes file-input requests from pages to the image
     * chooser.
     */
    private class ProgressChromeClient extends WebChromeClient {
        @Override

        public void onProgressChanged(WebView view, int newProgress) {

            // At 100 the bar fills and is hidden 200 ms later by runnable; below 100 it is made
            // visible if it was hidden.
            if (newProgress == 100) {
                mProgressBar.setProgress(100);

                mHandler.postDelayed(runnable, 200);

            } else {

                if (mProgressBar.getVisibility() == View.GONE){
                    mProgressBar.setVisibility(View.VISIBLE);
                }

            }

            // The minimum shown is 10, so the bar always shows some fill, e.g. a reported 3 is
            // shown as 10.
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

        /**
         * 处理webview中点击input type="file"上传图片
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            // The three openFileChooser overloads match the names and signatures older WebViews
            // looked up; all store a single-URI callback and open the same image chooser.
            uploadMessage = valueCallback;
            launchFileChooser();
        }

        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            uploadMessage = valueCallback;
            launchFileChooser();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            uploadMessage = valueCallback;
            launchFileChooser();
        }

        /**
         * Lollipop and later use this path; returning true promises the callback will be called,
         * which handleFileChooserResult does, with null when nothing is chosen.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            uploadMessageAboveL = filePathCallback;
            launchFileChooser();
            return true;
        }
    }

    /**
     * Posted by onProgressChanged to hide the progress bar after the page completes.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            mProgressBar.setVisibility(View.GONE);
        }

    };

    /**
     * Handles a back press with the same rule as the title-bar back control.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下返回键且网页可后退时后退
        if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_BACK)&& webView.canGoBack() && isFromSMS == false && urlHistory.size()>0 && !urlHistory.get(urlHistory.size()-1).equals("http://imall.msg.weibo.10086.cn/home/login")){
            // The popped entry keeps urlHistory in step with the WebView back stack.
            urlHistory.remove(urlHistory.size()-1);
            webView.goBack();
            return true;
        }else {
            // Otherwise goToNextScreen runs, and the event then still goes to the default key
            // handling.
            goToNextScreen();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called when a request made through the bridge completes: it runs the named page function
     * with the result as one string argument.
     */
    @Override
    public void callback(final String funName, final String result) {
        // The escaping lets the result sit inside a single-quoted JavaScript string, e.g. a'b
        // becomes a\'b and a line break becomes \n.
        if (!StringUtil.isEmpty(funName)) {
            // 转义后作为js字符串参数传入
            final String safeResult = result == null ? null : result.replace("\\", "\\\\")
                    .replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
            // Posted to the main thread because the WebView must only be touched from the main
            // thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 只回传给所加载链接同一站点的页面，跳转到的第三方页面拿不到
                    String host = Uri.parse(intentExtras.getString(ADVERT_LINK)).getHost();
                    // The result is delivered only when the current page's host equals the launch
                    // link's host; on any other host, or when the link has no host, it is dropped.
                    if (host != null && host.equals(Uri.parse(String.valueOf(webView.getUrl())).getHost())) {
                        webView.loadUrl("javascript:" + funName + "('" + safeResult + "')");
                    }
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // pauseTimers pauses JavaScript timers for every WebView in the process, so onResume
            // must resume them.
            webView.pauseTimers();
            // When the screen is finishing, loading a blank page stops the current page's scripts
            // and media before the WebView is destroyed.
            if (isFinishing()) {
                webView.loadUrl("about:blank");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed and the completion receiver unregistered, if one was
        // registered, when the screen is torn down.
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
        }
    }

    /**
     * Chooses where to go when leaving: the guide on first launch, login when the token or user
     * info is missing or expired, otherwise main, or just finish when opened from an album advert.
     */
    private void goToNextScreen() {
        // Re-reads the stored flag on each call, so the field always holds the current stored
        // value.
        isFirstLaunch = SharedPrefManager.getBoolean("is_first_launch_v_1_4", true);
        if (isFirstLaunch) {
            goNext(GuideActivity.class, null, this);
            return;
        }
        // The token and cached user info must both exist before expiry is checked.
        String token = SharedPrefManager.getString("token", "");
        UserInfo userInfo = CommonUtil.getUserInfo();
        if (StringUtil.isEmpty(token) || userInfo == null) {
            goNext(PhoneNumberLoginActivity.class, null, this);
            return;
        }
        // An expired token comes back empty and leads to login.
        token = validateToken(token);
        if (StringUtil.isEmpty(token) || userInfo == null) {
            goNext(PhoneNumberLoginActivity.class, null, this);
            return;
        } else {
            // With a valid token, the auth header is set from the token and the account before
            // moving on.
            CommonUtil.setAuthorizationHeader(token, userInfo.getCommonAccountInfo().getAccount());
            // Screens opened with ADVERT_ALBUM simply finish and return to the screen below
            // instead of starting main.
            if (intentExtras.getBoolean(ADVERT_ALBUM, false)) {
                finish();
            } else {
                goNext(MainActivity.class, null, this);
            }
        }

    }

    /**
     * Returns the token unchanged, or an empty string once the time since the stored start has
     * reached the limit.
     */
    private String validateToken(String token) {
        if (!StringUtil.isEmpty(token)) {
            // All values are in seconds: the current time is divided down from milliseconds to
            // match the stored times.
            long currentTime = System.currentTimeMillis() / 1000;
            long startTime = SharedPrefManager.getLong("current_expire_tiem", 0);
            long expiretime = SharedPrefManager.getLong("expiretime", 0);
            // The limit falls back to 2592000 seconds when no expiry was stored, e.g. start
            // 1,000,000 and now 3,592,000 gives 2,592,000 elapsed, which reaches the limit and
            // expires the token.
            long timeLimit = expiretime == 0 ? 2592000L : expiretime;
            if (currentTime - startTime >= timeLimit) {
                return "";
            }
        }
        return token;
    }

    /**
     * Fills the link's placeholders from stored values and returns the final URL; url must be
     * non-null.
     */
    private String buildPageUrl(String url) {
        String rcsToken = SharedPrefManager.getString("token", "");
        String account = "";
        String channelSrc = Constant.xhuaweichannedSrc;
        if (CommonUtil.getCommonAccountInfo() != null) {
            account = CommonUtil.getCommonAccountInfo().getAccount();
        }
        // Each placeholder is replaced everywhere it appears, e.g. "?c=#channelSrc#&s=#source#"
        // ends with "s=android".
        if (url.contains("#channelSrc#")) {
            url = url.replace("#channelSrc#", channelSrc);
        }
        if (url.contains("#rcsToken#")) {
            url = url.replace("#rcsToken#", rcsToken);
        }
        if (url.contains("#source#")) {
            url = url.replace("#source#", "android");
        }
        if (url.contains("#account#") && account != null) {
            url = url.replace("#account#", account);
        }
        // 日志中隐藏token
        TvLogger.d("web url =" + (StringUtil.isEmpty(rcsToken) ? url : url.replace(rcsToken, "***")));
        // For these links a login path with the URL-encoded account, token and a fixed channel is
        // appended directly to the end of the URL.
        if (url.contains("mimoprint")) {
            try {
                // URLEncoder with "utf-8" is a supported charset on every Java platform, so the
                // catch block is not expected to run.
                url = url+"channel/hejia/login?phone="+ URLEncoder.encode(account,"utf-8")+"&token="+ URLEncoder.encode(rcsToken,"utf-8")+"&channel="+URLEncoder.encode("cyzq","utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return url;
    }
    
    /**
     * Queues the file with the system DownloadManager, shows a download notification on Android O
     * and later, and registers a receiver for the completion broadcast.
     */
    private void startDownload(String url, String contentDisposition, String mimetype) {
        DownloadManager downLoadManager = null;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setAllowedOverMetered(true);
        request.setVisibleInDownloadsUi(true);
        request.setAllowedOverRoaming(true);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        // The file name is guessed from the URL, content disposition and MIME type, and the file
        // goes into the public Downloads folder.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        downLoadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        downLoadManager.enqueue(request);
        // This separate notification is posted only on Android O and later; the DownloadManager's
        // own notification shows on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showNotificationProgress(this);
        }
        // A new receiver is created and registered on each download, and the field keeps only the
        // latest one.
        downloadReceiver = new DownloadCompleteReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver, intentFilter);
    }

    /**
     * Posts a notification with a determinate progress bar at 0 of 100 on CHANNEL_ID; nothing in
     * this class updates it later.
     */
    public static void showNotificationProgress(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);

        builder.setContentTitle("下载中");
        builder.setSmallIcon(R.mipmap.ic_launcher);

        builder.setTicker("进度条通知");
        int Max = 100;
        int progress = 0;
        builder.setProgress(Max, progress, false);
        builder.setPriority(Notification.PRIORITY_HIGH);
        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 2 means each new call replaces the previous notification instead of adding
        // another one.
        notificationManager.notify(2, notification);
    }

    /**
     * Shows a toast when the system broadcasts that a download has finished.
     */
    private class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null
                    && DownloadManager.ACTION_DOWNLOAD_COMPLETE
                    .equals(intent.getAction())) {
                // A missing download id reads as -1, for which the manager finds no file.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                DownloadManager mDownLoadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                String type = mDownLoadManager.getMimeTypeForDownloadedFile(id);
                if (TextUtils.isEmpty(type)) {
                }
                // The toast appears only when the manager has a URI for the finished file, so it
                // is skipped when no file was produced.
                if (mDownLoadManager.getUriForDownloadedFile(id) != null) {
                    MessageHelper.showInfo(BootApplication.getAppContext(),"下载已完成",Toast.LENGTH_SHORT);
                }
            }
        }
    }


    /**
     * Starts the download at once when both storage permissions are held; otherwise it stores the
     * request and asks for them, returning true when a prompt was started.
     */
    private boolean checkPermissionAndDownload(int permissionCode, String url, String contentDisposition,
                                            String mimetype) {
        boolean requested = false;
        // Both read and write storage permissions must be granted; missing either one triggers the
        // prompt.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // The request is kept so onRequestPermissionsResult can resume it after the user
            // answers.
            pendingUrl = url;
            pendingContentDisposition = contentDisposition;
            pendingMimeType = mimetype;
            // The cancel callback only shows the permission toast; the pending request stays
            // stored.
            PermissionUtil.getWriteAndReadPermission(this, permissionCode, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {
                    MessageHelper.showInfo(WebActivity.this,getResources().getString(R.string.external_permission),Toast.LENGTH_LONG);
                }
            });
            requested = true;
        } else {
            startDownload(url, contentDisposition, mimetype);
            MessageHelper.showInfo(BootApplication.getAppContext(),"开始下载",Toast.LENGTH_SHORT);
        }
        return requested;
    }

    /**
     * Resumes the stored download only when this screen's request code comes back with both grant
     * results granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The first two grant results are read as the read and write storage answers, in the order
        // they were requested.
        if (PERMISSION_REQUEST_CODE!=requestCode
                ||grantResults.length<=0
                ||grantResults[0]!=PackageManager.PERMISSION_GRANTED
                ||grantResults[1]!=PackageManager.PERMISSION_GRANTED){
            MessageHelper.showInfo(WebActivity.this,getResources().getString(R.string.external_permission),Toast.LENGTH_LONG);
        }
        else if(pendingUrl!=null && pendingMimeType!=null){
            // A stored request needs both a URL and a MIME type before it is replayed; the content
            // disposition may be null.
            startDownload(pendingUrl, pendingContentDisposition, pendingMimeType);
            MessageHelper.showInfo(BootApplication.getAppContext(),"开始下载",Toast.LENGTH_SHORT);
        }
    }

}
