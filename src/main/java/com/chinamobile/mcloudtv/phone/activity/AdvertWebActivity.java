/*
 * Shows a web page inside the app and, on leaving, sends the user on to the next app screen. The
 * start URL is built from the launch extras and stored account values, then loaded into a WebView
 * that has its own client, a progress bar and a no-network panel. The WebViewClient records
 * visited URLs in history, which both the title-bar back button and the back key read and shrink
 * before they call goBack. Page scripts reach the activity through a JavaScript interface, and
 * answers go back through callback. File-chooser requests leave through launchFileChooser and
 * return in onActivityResult, while web downloads pass a storage-permission check, the system
 * DownloadManager and a completion receiver.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.annotation.TargetApi;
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

import com.blueware.agent.android.util.performance.PelrovoWebViewClientApi;
import com.blueware.agent.android.util.performance.PelrovoWebViewClientApiImpl;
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

/**
 * Implements HjcListener so the JavaScript bridge object created in afterInitView can report back
 * to this activity through callback.
 */
public class AdvertWebActivity extends BasePhoneActivity implements HjcListener {
    /**
     * Request code shared by launchFileChooser and onActivityResult, so the picked files are told
     * apart from share results.
     */
    public static final int FILECHOOSER_RESULTCODE = 101;
    public static final String ADVERT_LINK = "advert_link";
    public static final String ADVERT_ALBUM = "advert_album";
    public static final String IS_OPEN_CLOUD_SERVICE = "is_open_cloud_service";
    public static final String IS_FROM_SMS = "is_from_sms";
    /**
     * When true, both back paths skip web history and go straight to navigateAfterAdvert.
     */
    public boolean isFromSMS = false;
    private static final String CHANNEL_ID = "advert_id";
    private LinearLayout rootLayout;
    private CustomWebView webView;
    private TopTitleBar titleBar;
    /**
     * Read from the "cancel_count" extra; it clears the title and picks "jsInterface" instead of
     * "hxcJs" as the script bridge name.
     */
    private boolean cancelCount;
    private NotificationManager notificationManager;
    private Notification.Builder notificationBuilder;
    private DownloadCompleteReceiver downloadCompleteReceiver;
    private LinearLayout noNetLayout;
    private RelativeLayout refreshButton;
    /**
     * Set only when a page finishes while the network is down; the refresh button reloads it.
     */
    private String failedUrl;
    /**
     * Created with the activity, so posted runnables (hiding the progress bar, JavaScript
     * callbacks) run on the UI thread that built the WebView.
     */
    private Handler mHandler = new Handler();
    /**
     * Filled in afterInitView and read again later by navigateAfterAdvert and callback.
     */
    private Bundle extras;
    private boolean firstLaunch = true;
    /**
     * Equals the 111 that MyDownLoadListener passes, so onRequestPermissionsResult recognises the
     * download permission request.
     */
    private static final int PERMISSION_REQUEST_CODE = 111;
    /**
     * Single-Uri callback given by the openFileChooser overloads.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Array callback given by onShowFileChooser; onActivityResult checks this one first.
     */
    private ValueCallback<Uri[]> filePathCallbacks;
    /**
     * Distinct URLs in the order first seen; the back handlers remove the last entry each time
     * they call goBack.
     */
    private List<String> history = new ArrayList<String>();
    private String currentUrl;
    private WebViewProgressBar mProgressBar;
    /**
     * Hides the progress bar; it is posted 200 ms after a page reaches 100 percent so the full bar
     * is briefly visible.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mProgressBar.setVisibility(View.GONE);
        }
    };

    @Override
    public int getContentLayout() {
        return R.layout.phone_activity_advert_web;
    }

    @Override
    public void beforeInitView() {
    }

    /**
     * Finds the views that initWebView and the later setup steps depend on, so it has to run
     * before them.
     */
    @Override
    public void initView() {
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        webView = (CustomWebView) findViewById(R.id.ad_webview);
        titleBar = (TopTitleBar) findViewById(R.id.advert_top_title_bar);
        noNetLayout = (LinearLayout) findViewById(R.id.ll_web_no_net_work);
        refreshButton = (RelativeLayout) findViewById(R.id.refresh_data_button);

        ///新添加的 插入到布局最上方的View ProgressBar
        mProgressBar = new WebViewProgressBar(this);
        //设置进度条属性
        mProgressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mProgressBar.setVisibility(View.GONE);
        // 将进度条插入到WebView上层
        webView.addView(mProgressBar);

        initWebView();

    }

    private void initWebView() {
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setSavePassword(false);
        ws.setDefaultTextEncodingName("utf-8");
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Images stay blocked while the page text loads; onPageFinished unblocks them, so images
        // load after the text.
        ws.setBlockNetworkImage(true);
        //开启 Application Caches功能
        ws.setAppCacheEnabled(true);
        //禁止访问文件
        ws.setAllowFileAccess(false);

        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        //获取原有的UserAgent，在此基础上追加应用标识
        String oldUserAgent = ws.getUserAgentString();
        // The link is read here only to decide whether the app marker is appended to the user
        // agent.
        String advert_link = getIntent().getStringExtra(ADVERT_LINK);
        cancelCount = getIntent().getBooleanExtra("cancel_count", false);
        if (cancelCount) {
            titleBar.setCenterTitle("");
        }
        // Every link except one fixed login address gets the app marker added to the default user
        // agent.
        if(!"http://wap.login.example".equals(advert_link)){
            ws.setUserAgentString(oldUserAgent+Constant.UserAgent);
        }
        webView.setDownloadListener(new MyDownLoadListener(this));
        webView.setWebViewClient(new WebViewClient() {
            // Created lazily on the first page event and then reused by both page callbacks.
            private PelrovoWebViewClientApi webViewClientApi;
            private String pageUrl;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if(webViewClientApi == null) {
                    webViewClientApi = PelrovoWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
                }
                webViewClientApi.onPageStarted(WebViewAdapterFactory.newWebViewAdapter(view), url, favicon);
                super.onPageStarted(view, url, favicon);//得到url记录
                pageUrl = url;//url未记录过时放入history中
                // A URL is added only if it is not already present, so visiting A, B, then A again
                // leaves the list as [A, B].
                if(history.size()>0){
                    if(!history.contains(pageUrl)){
                        history.add(pageUrl);
                    }
                }else{
                    history.add(pageUrl);
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if(webViewClientApi == null) {
                    webViewClientApi = PelrovoWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
                }
                webViewClientApi.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view), url);
                super.onPageFinished(view, url);
                // Default title; it is kept when the network is down, cleared for the
                // account-destroy page, and replaced by the page title when online.
                String title = AdvertWebActivity.this.getString(R.string.advert_text);
                if (url != null && url.contains("account/destroy.jsp")) {
                    title = "";
                }
                // A finished page with no network swaps in the no-network panel and remembers the
                // URL so refresh can retry it.
                if (!(NetworkUtil.checkNetwork(AdvertWebActivity.this))) {
                    showNoNetView();
                    failedUrl = url;
                } else {
                    hideNoNetView();
                    title = view.getTitle();
                }
                // An empty title leaves whatever the title bar already shows.
                if (!StringUtil.isEmpty(title)) {
                    titleBar.setCenterTitle(title);
                }
                view.getSettings().setBlockNetworkImage(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the app handled the URL itself; false lets the
                // WebView load it.
                boolean isLoad = true;
                //判断是否有referer Referer
                currentUrl = url;
                if (url == null) {
                    isLoad = false;
                } else {
                    WebView.HitTestResult hitTestResult = view.getHitTestResult();

                    // The two payment URL schemes are passed to an external app with ACTION_VIEW;
                    // if no app can take them, the exception is printed and the URL is still
                    // reported as handled, so the WebView never tries to load it.
                    if (url.startsWith("weixin://wap/pay?")||url.startsWith("alipays://platformapi")) {// 对于微信支付、支付宝支付的URL，通过Intent的方式打开支付页
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                        Map<String, String> extraHeaders = new HashMap<String, String>();
                        String referer = view.getUrl();
                        // The Referer drops the query and fragment, so "site/page?x=1#top" is sent
                        // as "site/page".
                        extraHeaders.put("Referer", referer == null ? null : referer.split("[?#]")[0]);
                        view.loadUrl(url, extraHeaders);
                    } else if (StringUtil.isEmpty(url) && hitTestResult == null) {
                        view.loadUrl(url);
                    } else {
                        // All other cases use the default decision, which lets the WebView load
                        // the URL itself.
                        isLoad = super.shouldOverrideUrlLoading(view, url);

                    }
                }
                return isLoad;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            }

        });
        webView.setWebChromeClient(new ProgressWebChromeClient());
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
    /**
     * Drives mProgressBar from load progress and takes file-chooser requests from the page.
     */
    private class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is filled and hidden 200 ms later through runnable; any lower value
            // makes the bar visible again.
            if (newProgress == 100) {
                mProgressBar.setProgress(100);
                mHandler.postDelayed(runnable, 200);
            } else {
                if (mProgressBar.getVisibility() == View.GONE)
                    mProgressBar.setVisibility(View.VISIBLE);
            }

            // Progress is floored at 10 so a bar that has just appeared shows a visible stub, for
            // example 3 is drawn as 10.
            int progress = newProgress < 10 ? 10 : newProgress;
            mProgressBar.setProgress(progress);
            super.onProgressChanged(view, progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }


        /**
         * The three openFileChooser overloads keep a single-Uri callback, while onShowFileChooser
         * keeps an array callback; all of them open the same picker and return through
         * onActivityResult.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            filePathCallback = uploadMsg;
            launchFileChooser();
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            filePathCallback = uploadMsg;
            launchFileChooser();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            filePathCallback = uploadMsg;
            launchFileChooser();
        }


        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            filePathCallbacks = filePathCallback;
            launchFileChooser();
            // Returning true promises that filePathCallbacks will be called, which
            // handleFileChooserResult does even on cancel.
            return true;
        }

    }



    /**
     * Opens a system chooser limited to openable images; the result comes back in onActivityResult
     * under FILECHOOSER_RESULTCODE.
     */
    private void launchFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), FILECHOOSER_RESULTCODE);
    }
    /**
     * Builds the Uri array for the array callback: a cancel or a missing intent gives null, and a
     * clip with three items gives three Uris.
     */
    @TargetApi(21)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == filePathCallbacks)
                return;
            Uri[] results = null;
            // 返回结果是OK时，从intent中取出选中的Uri，赋值给filePathCallbacks
            if (resultCode == RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A non-null data string replaces any array built from the clip data with a
                // one-element array.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
            filePathCallbacks.onReceiveValue(results);
            // Clearing the callback after delivery means a later result for the same code finds
            // nothing to call and returns early.
            filePathCallbacks = null;
        }

    }

    /**
     * File-chooser results go to whichever callback is waiting, array first; every other request
     * code is passed on to the share library.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == filePathCallback && null == filePathCallbacks)
                return;
            // The single-Uri result is null when the user cancelled or no intent came back.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (filePathCallbacks != null) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else if (filePathCallback != null) {
                filePathCallback.onReceiveValue(result);
                filePathCallback = null;
            }

        }else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Runs after initView and performs the first load, so the WebView client and settings are
     * already in place.
     */
    @Override
    public void afterInitView() {

        extras = getIntent().getExtras();
        String advert_link = extras.getString(ADVERT_LINK);
        boolean isOpenCloudService = extras.getBoolean(IS_OPEN_CLOUD_SERVICE);
        isFromSMS =  extras.getBoolean(IS_FROM_SMS,false);
        if (isOpenCloudService) {
            titleBar.setCenterTitle("");
        }
        // The link goes through appendAccountParams, so placeholders and account parameters are
        // filled in before the first load.
        webView.loadUrl(appendAccountParams(advert_link));

        // The back arrow goes back through web history only when the WebView can go back, the page
        // was not opened from SMS, and the last recorded URL is not the fixed login page;
        // otherwise it leaves the web view.
        titleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //执行webview的页面跳转历史，点击返回时返回上一个页面
                if (webView.canGoBack() && !isFromSMS &&
                        (history.size() > 0 && !history.get(history.size()-1).equals("http://mall.example/home/login"))) {
                    //页面跳转后第一次点击返回键清除当前历史纪录，然后执行返回上一个页面
                    history.remove(history.size()-1);
                    webView.goBack();
                } else {
                    navigateAfterAdvert();
                }
            }
        });
        // The bridge object gets this activity as its listener, so page calls come back through
        // callback under whichever name the page expects.
        if(cancelCount){
            webView.addJavascriptInterface(new HxcInvokeUtils(AdvertWebActivity.this, this), "jsInterface");
        }else {
            webView.addJavascriptInterface(new HxcInvokeUtils(AdvertWebActivity.this, this), "hxcJs");
        }
        // The extra title-bar button always leaves, whatever the web history holds.
        titleBar.setLeftAddedClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateAfterAdvert();
            }
        });
    }

    @Override
    public void bindListener() {
        // Retries failedUrl only when the network is back; otherwise it shows a no-internet
        // message and stays on the panel.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isNetAvailable = NetworkUtil.checkNetwork(AdvertWebActivity.this);

                if (!isNetAvailable) {
                    MessageHelper.showInfo(AdvertWebActivity.this, getString(R.string.no_internet), Toast.LENGTH_LONG);
                    return;
                }
                webView.loadUrl(failedUrl);
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
    }

    /**
     * Uses the same history test as the title-bar back arrow; when it fails, a back key first runs
     * navigateAfterAdvert and is then still passed to the default handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDespatch;
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()
                && !isFromSMS && (history.size() > 0 && !history.get(history.size()-1).equals("http://mall.example/home/login"))) {
            // 按下返回键且WebView可以后退时，清除当前历史记录并回退到上一个页面
            history.remove(history.size()-1);
            webView.goBack();
            isDespatch = true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                navigateAfterAdvert();
            }
            isDespatch = super.onKeyDown(keyCode, event);
        }
        return isDespatch;
    }

    /**
     * A data value of "hiddenReturnButton" hides the title bar; any other call with a callback
     * name sends data back into the page as a JavaScript call.
     */
    @Override
    public void callback(String callbackName, String data) {
        if ("hiddenReturnButton".equals(data)) {//隐藏标题栏
            titleBar.setVisibility(View.GONE);
        } else if (!StringUtil.isEmpty(callbackName)) {
            // Posted to mHandler so the WebView is touched on the UI thread, whichever thread the
            // bridge called from.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 只回传给所加载链接同一站点的页面，跳转到的第三方页面拿不到
                    String host = Uri.parse(String.valueOf(extras.getString(ADVERT_LINK))).getHost();
                    if (host != null && host.equals(Uri.parse(String.valueOf(webView.getUrl())).getHost())) {
                        webView.loadUrl( "javascript:"+callbackName + "('"+ data+"')");
                    }
                }
            });
        }
    }

    /**
     * pauseTimers pauses JavaScript timers for every WebView in the process, and onResume resumes
     * them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            //暂停WebView的定时器，停止解析JS等
            webView.pauseTimers();
            //当退出当前页面时,加载一个空白的页面,用来清除webview资源被占用，互相挤占
            if (isFinishing()) {
                webView.loadUrl("about:blank");
            }
        }
    }

    /**
     * Destroys the WebView and unregisters the download receiver if one was registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();// 退出webview
        }
        if (downloadCompleteReceiver != null) {
            unregisterReceiver(downloadCompleteReceiver);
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
     * 点击下载按钮的时候要先去检查是否有权限，然后再下载，没有的话则询问用户是否授权，
     * 授权了就下载，不授权就提示用户不授权无法进行下载操作。
     * 权限请求的结果通过Activity 的 onRequestPermissionsResult方法异步返回，所以代码中要保存url，contentDisposition，mimetype这几个参数
     * 以便授权后的结果返回了权限后再进行执行下一步操作。
     *
     */
    public class MyDownLoadListener implements DownloadListener {
        /**
         * Kept from the constructor; onDownloadStart does not use it, because the enclosing
         * activity does the work.
         */
        private Context context;

        public MyDownLoadListener(Context context) {
            this.context = context;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Passes 111, which matches PERMISSION_REQUEST_CODE, so a permission grant can later
            // resume this download.
            checkPermissionAndDownload(111, url, contentDisposition, mimetype);
        }
    }

    /**
     * Picks where to go when the user leaves: the guide on first launch, login when the token is
     * empty or expired or no user info is stored, otherwise the main screen, or simply finishing
     * when the page was opened for an album.
     */
    private void navigateAfterAdvert() {
        firstLaunch = SharedPrefManager.getBoolean("is_first_launch_v_1_4", true);
        if (firstLaunch) {                                                    //第一次启动
            goNext(GuideActivity.class, null, this);
        } else {
            String token = SharedPrefManager.getString("token", "");
            token = filterExpiredToken(token);
            UserInfo userInfo = CommonUtil.getUserInfo();
            if (StringUtil.isEmpty(token) || (null == userInfo)) {
                goNext(PhoneNumberLoginActivity.class, null, this);
            } else {                                                            //已登录，返回首页
                // The authorization header is set from the stored token and account before the
                // user is sent back as a logged-in user.
                CommonUtil.setAuthorizationHeader(token, userInfo.getCommonAccountInfo().getAccount());
                boolean fromWidget = extras.getBoolean(ADVERT_ALBUM, false);
                if (fromWidget) {
                    finish();
                } else {
                    goNext(MainActivity.class, null, this);
                }
            }
        }
    }

    /**
     * Blanks a token whose age, in seconds since the stored issue time, has reached the stored
     * expiry, or 30 days (2,592,000 seconds) when no expiry is stored. Issued at 1,000 and checked
     * at 2,000 with no expiry, the token is 1,000 seconds old and is kept.
     */
    private String filterExpiredToken(String token) {
        if (!StringUtil.isEmpty(token)) {
            long now = System.currentTimeMillis() / 1000;
            long tokenTime = SharedPrefManager.getLong("current_expire_tiem", 0);
            long expireTime = SharedPrefManager.getLong("expiretime", 0);
            long secondTime = now - tokenTime;
            if (secondTime >= (expireTime == 0 ? 30 * 24 * 60 * 60 : expireTime)) {
                token = "";
            }
        }
        return token;
    }

    /**
     * Links that contain the fixed marker get a login path added with URL-encoded phone, token and
     * channel; all other links only have their placeholders replaced.
     */
    private String appendAccountParams(String url) {
        String token = SharedPrefManager.getString("token", "");
        String phone = "";
        String channelSrc = Constant.xhuaweichannedSrc;
        if (null != CommonUtil.getCommonAccountInfo()) {
            phone = CommonUtil.getCommonAccountInfo().getAccount();
        }
        if (url.contains ( "mimoprint" )) {
            try {
                // Encoding happens before the concatenation, so if it throws, url is left
                // unchanged.
                url += "channel/hejia/login?phone=" + URLEncoder.encode(phone, "utf-8") + "&token=" + URLEncoder.encode(token, "utf-8") + "&channel=" + URLEncoder.encode("cyzq", "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // Each placeholder is replaced wherever it occurs; for example "#source#" becomes
            // "android" and "#rcsToken#" becomes the stored token, or empty text when none is
            // stored.
            if (url.contains("#channelSrc#")) url = url.replace("#channelSrc#", channelSrc);
            if (url.contains("#rcsToken#")) url = url.replace("#rcsToken#", token);
            if (url.contains("#source#")) url = url.replace("#source#", "android");
            if (url.contains("#account#") && phone != null) url = url.replace("#account#", phone);
        }
        // Only the host is logged, so the token and phone number stay out of the log.
        TvLogger.d("web url ="+Uri.parse(url).getHost());
        return url;
    }


    /**
     * 下载
     *
     * @param url
     * @param contentDisposition
     * @param mimetype
     */
    private void startDownload(String url, String contentDisposition, String mimetype) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setAllowedOverMetered(true);
        request.setVisibleInDownloadsUi(true);
        request.setAllowedOverRoaming(true);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        // The file name is guessed from the URL, the Content-Disposition header and the MIME type.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager dManager = (DownloadManager) getSystemService(
                Context.DOWNLOAD_SERVICE);
        dManager.enqueue(request);              //调用系统下载器
        // On API 26 and later the app also posts its own notification through
        // showNotificationProgress.
        if (Build.VERSION.SDK_INT >= 26) {
            showNotificationProgress(this);
        }
        // A receiver is registered here so a toast can confirm completion; onDestroy unregisters
        // the one held in the field.
        downloadCompleteReceiver = new DownloadCompleteReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

        registerReceiver(downloadCompleteReceiver, filter);
    }

    /**
     * Posts a notification with a 0-of-100 progress bar; it always uses id 2, so a repeated call
     * replaces the earlier notification instead of adding one.
     */
    public static void showNotificationProgress(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setContentTitle("下载中");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setTicker("进度条通知");
        builder.setProgress(100, 0, false);
        builder.setPriority(Notification.PRIORITY_HIGH);
        Notification notification = builder.build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(2, notification);
    }

    /**
     * Reacts only to download-complete broadcasts and shows a toast once the DownloadManager can
     * resolve a URI for the finished id.
     */
    private class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                return;
            }
            // -1 is the fallback when the broadcast carries no download id.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            String type = manager.getMimeTypeForDownloadedFile ( downloadId );
            if (TextUtils.isEmpty ( type )) {
            }
            Uri uri = manager.getUriForDownloadedFile (downloadId);
            if (uri != null) {
                MessageHelper.showInfo(BootApplication.getAppContext(), "下载已完成", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Saved because the permission answer arrives later in onRequestPermissionsResult, which needs
     * these values to start the download.
     */
    private String pendingUrl;
    private String pendingContentDisposition;
    private String pendingMimeType;

    /**
     * Starts the download at once when read and write storage are both granted and returns false;
     * otherwise it saves the request, asks for permission, and returns true.
     */
    private boolean checkPermissionAndDownload(int requestCode, final String url, final String contentDisposition, final String mimetype) {
        boolean startDownload;
        if (ContextCompat.checkSelfPermission ( this, Manifest.permission.READ_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED
                || (ContextCompat.checkSelfPermission ( this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED)) {
            pendingUrl = url;
            pendingContentDisposition = contentDisposition;
            pendingMimeType = mimetype;
            // If the user cancels the permission prompt, a message explains that storage access is
            // needed.
            PermissionUtil.getWriteAndReadPermission ( this, requestCode, new PermissionUtil.LaunchCacel () {
                @Override
                public void cancel() {
                    MessageHelper.showInfo(AdvertWebActivity.this, getResources().getString(R.string.external_permission), Toast.LENGTH_LONG);
                }
            } );
            startDownload = true;
        } else {
            startDownload(url, contentDisposition, mimetype);
            MessageHelper.showInfo(BootApplication.getAppContext(), "开始下载", Toast.LENGTH_SHORT);
            startDownload = false;
        }
        return startDownload;
    }

    /**
     * @param requestCode  对应权限申请时传入的requestCode。
     * @param permissions  存放权限的数组。
     * @param grantResults 存放权限申请结果的数组，判断里面的值是否为PackageManager.PERMISSION_GRANTED(用户授权的值为0，拒绝为-1)，
     *                     读写权限都同意了就开始下载，否则提示用户。
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The download resumes only for this request code when both results are granted and a URL
        // and MIME type were saved; any other result shows the permission message.
        if (PERMISSION_REQUEST_CODE == requestCode
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            if (pendingUrl != null) {
                if (pendingMimeType != null) {
                    startDownload(pendingUrl, pendingContentDisposition, pendingMimeType);
                    MessageHelper.showInfo(BootApplication.getAppContext(), "开始下载", Toast.LENGTH_SHORT);
                }
            }
        } else {
            MessageHelper.showInfo(this,getResources().getString(R.string.external_permission), Toast.LENGTH_LONG);
        }
    }
}
