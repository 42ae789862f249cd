/*
 * Shows one of three web pages in a WebView, chosen by an int intent extra (0, 1 or 2), with the
 * stored token and the user's account appended to the page URL. afterInitView picks the title and
 * base URL, sets up the WebView, and installs a WebViewClient and WebChromeClient that keep the
 * title bar, progress bar and no-network layout in step with page loads. File-picker callbacks
 * from the page are kept in uploadMessage or uploadMessageArray until onActivityResult answers
 * them. Downloads go through checkPermissionAndDownload, which either enqueues a DownloadManager
 * request at once or stores the arguments in the pending fields until onRequestPermissionsResult.
 * mUrl is set only when both the user and the token exist, and the back handling and the JS
 * callback both compare against it.
 */
package com.chinamobile.mcloudtv.phone.activity;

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
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.blueware.agent.android.util.performance.PelrovoWebViewClientApi;
import com.blueware.agent.android.util.performance.PelrovoWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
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
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements HjcListener so that the JavaScript bridge object can hand a function name and a token
 * back through callback(), which then calls into the page.
 */
@SuppressWarnings("unused")
public class AtyPrefectureActivity extends BasePhoneActivity implements HjcListener {
    /** 任务key 或者  活动专区 title key */
    public static String TITLE_KEY = "title_key";
    /**
     * 0 is also the default in afterInitView, so an intent with no extra opens the task page.
     */
    public static int TASK_KEY = 0;
    public static int PREFECTURE_KEY = 1;
    public static final int JINGDONG_WEI_GO_KEY = 2;//微goKey
    private CustomWebView webView;
    private TopTitleBar titleBar;
    private LinearLayout noNetworkLayout;
    private View refreshButton;
    /**
     * Only one of the two upload callbacks is normally pending. This one serves the
     * openFileChooser paths, and uploadMessageArray serves onShowFileChooser. Each is cleared
     * after it is answered, so the next pick can start fresh.
     */
    private ValueCallback<Uri> uploadMessage;
    public static final int FILECHOOSER_RESULTCODE = 101;
    private ValueCallback<Uri[]> uploadMessageArray;
    private int pageType;// 0是任务中心，1是活动专区，2是微go
    private WebViewProgressBar mProgressBar; // 进度条
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 110;
    private String mUrl;
    /**
     * Built with no arguments during activity construction, so it binds to the main looper.
     * Runnables posted here may touch views and the WebView.
     */
    Handler mHandler = new Handler() {
    };

    private String currentUrl = "";
    /**
     * Replaced on every startDownload call. onDestroy unregisters the receiver stored here.
     */
    private StatusCallback downloadReceiver;//广播接收器
    /**
     * Notification channel id passed to the builder in showNotificationProgress.
     */
    private static final String CHANNEL_ID = "aty_advert_id";

    /**
     * The pending fields hold the arguments of a download that had to wait for storage permission.
     * onRequestPermissionsResult replays them once access is granted.
     */
    private String pendingContentDisposition;
    private String pendingMimeType;
    private String pendingUrl;

    @Override
    public int getContentLayout() {
        return R.layout.phone_atyprefecture_activity;
    }

    @Override
    public void beforeInitView() {
    }


    @Override
    public void initView() {
        webView = (CustomWebView) findViewById(R.id.aty_prefetcture_web);
        titleBar = (TopTitleBar) findViewById(R.id.aty_prefecture_top_title_bar);

        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_page);
        refreshButton = findViewById(R.id.refresh_data_button);

        // The progress bar is built in code and added as a child of the WebView so it sits over
        // the page. It stays hidden until onProgressChanged reports a load in progress.
        mProgressBar = new WebViewProgressBar(this);
        mProgressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mProgressBar.setVisibility(View.GONE);

        webView.addView(mProgressBar);


    }

    @Override
    public void afterInitView() {
        Intent intent = getIntent();
        // Any value other than 0, 1 or 2 matches no branch, so url stays empty and no title is
        // set.
        pageType = intent.getIntExtra(TITLE_KEY, 0);
        String url = "";
        if (pageType == TASK_KEY) {//任务
            titleBar.setCenterTitle(getResources().getString(R.string.activity_task_center_msg));
            url = Constant.BASE_TASK_URL;
            titleBar.setRightTitleVisible(View.VISIBLE);
        } else if (pageType == PREFECTURE_KEY) {//活动专区
            titleBar.setCenterTitle(getResources().getString(R.string.activity_prefecture_msg));
            titleBar.setRightTitleVisible(View.GONE);
            url = Constant.BASE_ATYPREFECTURE_URL;
        } else if (pageType == JINGDONG_WEI_GO_KEY) {//微go
            titleBar.setCenterTitle(getResources().getString(R.string.weigo));
            titleBar.setRightTitleVisible(View.GONE);
            url = Constant.BASE_WEI_GO_URL;
        }

        // Both a user and a non-empty token are needed. Otherwise only a toast is shown, mUrl
        // stays null, the title-bar handlers are never installed, and the later load at the end of
        // this method is skipped.
        UserInfo user = CommonUtil.getUserInfo();
        String token = SharedPrefManager.getString("token", "");
        byte[] bytes = token.getBytes();
        if (user == null || StringUtil.isEmpty(token)) {
            Toast.makeText(this, getResources().getString(R.string.fail_and_retry), Toast.LENGTH_SHORT).show();
        } else {
            String account = user.getCommonAccountInfo().account;
            if (pageType == TASK_KEY) {
                // The query keys differ by page. Type 0 sends albumToken, type 1 sends token, and
                // type 2 uses the short keys a, t, s and c for account, token, source and channel.
                mUrl = url + "?albumToken=" + token + "&source=android" + "&account=" + account + "&channelSrc=" + Constant.xhuaweichannedSrc;
            } else if (pageType == PREFECTURE_KEY) {
                mUrl = url + "?token=" + token + "&source=android" + "&account=" + account + "&channelSrc=" + Constant.xhuaweichannedSrc;
            } else if (pageType == JINGDONG_WEI_GO_KEY) {
                mUrl = url + "?a=" + account + "&t=" + token + "&s=android" + "&c=" + Constant.xhuaweichannedSrc;
            }
            webView.loadUrl(mUrl);
            webView.setFocusable(true);
            webView.setFocusableInTouchMode(true);
            webView.setDownloadListener(new MyDownLoadListener(this));
            WebSettings webSetting = webView.getSettings();
            webSetting.setJavaScriptEnabled(true);
            webSetting.setAppCacheEnabled(true);
            // Saved passwords and file access are turned off here. Mixed HTTP content on an HTTPS
            // page is blocked from API 21 on.
            webSetting.setSavePassword(false);
            webSetting.setAllowFileAccess(false);
            String oldUserAgent = webSetting.getUserAgentString();
            // Pages receive the default user agent with Constant.UserAgent appended to it.
            String newUserAgent = oldUserAgent + Constant.UserAgent;
            webSetting.setUserAgentString(newUserAgent);
            if (Build.VERSION.SDK_INT >= 21) {
                webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);// 5.0
            }

            titleBar.setLeftClickEvent(new View.OnClickListener() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                public void onClick(View v) {
                    // Same path as the hardware back key, so both inputs behave alike.
                    handleBackPress(pageType);
                }
            });
            // Always loads the help URL, but hides the no-network layout only when a connection is
            // present.
            titleBar.setRightClickEvent(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkUtil.checkNetwork(BootApplication.getAppContext())) {
                        noNetworkLayout.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                    }
                    webView.loadUrl(Constant.BASE_TASK_HELP_URL);
                }
            });
            titleBar.setLeftAddedClickEvent(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        webView.addJavascriptInterface(new HxcInvokeUtils(this, this), "hxcJs");

        webView.getSettings().setBlockNetworkImage(false); // 解决网站部分图片不显示
        // The client updates the title bar on page start, finish and error, and decides which URLs
        // the app handles itself.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // pelrovoApi is created lazily on first use. Each call wraps the view in a fresh
                // adapter before passing it on.
                if (pelrovoApi == null) {
                    pelrovoApi = PelrovoWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
                }
                pelrovoApi.onPageStarted(WebViewAdapterFactory.newWebViewAdapter(view), url, favicon);
                super.onPageStarted(view, url, favicon);

                // On the activity-area page the right title is hidden again at every page start.
                if (pageType == PREFECTURE_KEY) {
                    titleBar.setRightTitleVisible(View.GONE);
                }
            }

            private PelrovoWebViewClientApi pelrovoApi;

            @Override
            public void onPageFinished(WebView view, String url) {
                if (pelrovoApi == null) {
                    pelrovoApi = PelrovoWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
                }
                pelrovoApi.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view), url);
                super.onPageFinished(view, url);
                currentUrl = url;
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    // On the task page the center title is always reset. The right button shows
                    // only when the document title equals the task-center string. It is then
                    // forced visible on mUrl or the no-network URL. For example, the help page
                    // hides the button, and going back to mUrl shows it again.
                    if (pageType == TASK_KEY) {
                        titleBar.setCenterTitle(getString(R.string.activity_task_center_msg));
                        if (title.equals(getString(R.string.activity_task_center_msg))) {
                            titleBar.setRightTitleVisible(View.VISIBLE);
                        } else {
                            titleBar.setRightTitleVisible(View.GONE);
                        }
                        if (mUrl.equals(url) || Constant.BASE_TASK_NONET_URL.equals(url)) {
                            titleBar.setCenterTitle("任务中心");
                            titleBar.setRightTitleVisible(View.VISIBLE);
                        }
                    }
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns true (the app handled the URL) for payment schemes and for the reload
                // branches. Only the last branch defers to the default.
                boolean result = true;
                WebView.HitTestResult hit = view.getHitTestResult();
                // URLs with these two payment-app prefixes are given to an external app via
                // ACTION_VIEW. A failure to start it, such as no app being installed, is caught
                // and printed.
                if (url.startsWith("weixin://wap/pay?")
                        || url.startsWith("alipays://platformapi")) {
                    try {
                        //交给支付应用处理
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!TextUtils.isEmpty(url) && hit == null) {
                    Map<String, String> extraHeaders = new HashMap<>();
                    String referer = view.getUrl();
                    extraHeaders.put("Referer", referer == null ? null : referer.split("[?#]")[0]);
                    view.loadUrl(url, extraHeaders);
                } else if (StringUtil.isEmpty(url) && hit == null) {
                    view.loadUrl(url);
                } else {
                    result = super.shouldOverrideUrlLoading(view, url);
                }


                return result;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error the title is first reset by page type. A failed help URL then
                // shows the help title with the right button hidden. Finally, connectivity decides
                // whether the WebView or the no-network layout is visible.
                super.onReceivedError(view, errorCode, description, failingUrl);

                if (pageType == TASK_KEY) {
                    titleBar.setCenterTitle(getResources().getString(R.string.activity_task_center_msg));
                } else if (pageType == PREFECTURE_KEY) {
                    titleBar.setCenterTitle(getResources().getString(R.string.activity_prefecture_msg));
                }
                if (Constant.BASE_TASK_HELP_URL.equals(failingUrl)) {
                    titleBar.setCenterTitle("帮助");
                    titleBar.setRightTitleVisible(View.INVISIBLE);
                }
                if (!NetworkUtil.checkNetwork(BootApplication.getAppContext())) {
                    webView.setVisibility(View.GONE);
                    noNetworkLayout.setVisibility(View.VISIBLE);
                } else {
                    webView.setVisibility(View.VISIBLE);
                    noNetworkLayout.setVisibility(View.GONE);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is filled, then hidden after 200 ms so the full bar is briefly
                // seen.
                if (newProgress == 100) {
                    mProgressBar.setProgress(100);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mProgressBar.setVisibility(View.GONE);
                        }
                    }, 200);
                } else {
                    if (mProgressBar.getVisibility() == View.GONE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                }
                // Values below 10 are raised to 10, so a load just begun still shows some bar. For
                // example, 3 becomes 10, and the raised value also goes to super.
                if (newProgress < 10) {
                    newProgress = 10;
                }
                mProgressBar.setProgress(newProgress);


                super.onProgressChanged(view, newProgress);

            }

            // For Android < 3.0
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadMessage = valueCallback;
                launchFileChooser();
            }

            // For Android  >= 3.0
            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                uploadMessage = valueCallback;
                launchFileChooser();
            }

            //For Android  >= 4.1
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadMessage = valueCallback;
                launchFileChooser();
            }

            // For Android >= 5.0
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true tells the WebView the callback will be answered.
                // handleChooserResultArray must then call it exactly once, even with null, or
                // later pickers will not open.
                uploadMessageArray = filePathCallback;
                launchFileChooser();
                return true;
            }
        });

        webView.setDownloadListener(new MyDownLoadListener(this));

        // 断网问题
        if (!NetworkUtil.checkNetwork(BootApplication.getAppContext())) {
            webView.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        } else {
            if (!StringUtil.isEmpty(mUrl)) {
                webView.loadUrl(mUrl);
                webView.setVisibility(View.VISIBLE);
                noNetworkLayout.setVisibility(View.GONE);
            }
        }
    }

    private void launchFileChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // The chooser offers images only, whatever the page asked to accept.
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILECHOOSER_RESULTCODE);
    }

    /**
     * Answers the array callback from a picker result. The result is null on cancel or with no
     * data, and otherwise holds the URIs of the clip data. When a data string is also present,
     * that single URI replaces the clip list. For example, two clip items plus a data string give
     * one URI.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleChooserResultArray(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILECHOOSER_RESULTCODE || uploadMessageArray == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }
        uploadMessageArray.onReceiveValue(results);
        uploadMessageArray = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // Ignores a chooser result when no page is waiting for one.
            if (null == uploadMessage && null == uploadMessageArray) return;
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                    : intent.getData();
            // The array callback is checked first. The precomputed single result is used only on
            // the older path.
            if (uploadMessageArray != null) {
                handleChooserResultArray(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        } else
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 处理back事件
     */
    private void handleBackPress(int pageType) {
        // With history, the start page and the no-network page close the activity instead of going
        // back, so the user never steps back past the first loaded page. For example, on the help
        // page of the task view, the title is reset and then goBack runs.
        if (webView.canGoBack()) {//这里处理返回键事件
            String url = webView.getUrl();
            if (Constant.BASE_TASK_HELP_URL.equals(url) && pageType == TASK_KEY) {
                titleBar.setCenterTitle(getResources().getString(R.string.activity_task_center_msg));
            }
            if (!(Constant.BASE_TASK_NONET_URL.equals(webView.getUrl()) || mUrl.equals(webView.getUrl()))) {
                webView.goBack();
            } else {
                this.finish();
            }
        } else {
            finish();
        }
    }


    @Override
    public void bindListener() {
        refreshButton.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.refresh_data_button:
                // Reloads the start URL only when a connection is present. Otherwise it shows an
                // error message and leaves the no-network layout as it is.
                boolean network = CommonUtil.isNetWorkConnected(this);
                if (network) {
                    webView.loadUrl(mUrl);
                    noNetworkLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                } else {
                    MessageHelper.showInfo(this, "网络异常，请稍后重试", Toast.LENGTH_LONG);
                }
                break;
        }
    }

    @Override
    public void callback(final String functionName, final String token) {
        if (!StringUtil.isEmpty(functionName)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 只回传给所加载链接同一站点的页面，跳转到的第三方页面拿不到
                    String host = Uri.parse(String.valueOf(mUrl)).getHost();
                    if (host != null && host.equals(Uri.parse(String.valueOf(webView.getUrl())).getHost())) {
                        // Calls the page function with the token as a single-quoted string
                        // argument, for example fn('abc').
                        webView.loadUrl("javascript:" + functionName + "('" + token + "')");
                    }
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers affects every WebView in the process, which is why onResume resumes them.
        // When finishing, about:blank stops the page's work before destroy.
        webView.pauseTimers();
        if (isFinishing()) {
            webView.loadUrl("about:blank");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.resumeTimers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also unregisters the receiver from the latest startDownload, if any.
        webView.destroy();
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Handles only the first DOWN event of the back key, so a held key does not go back
        // several pages. Returning true stops the default finish.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            handleBackPress(pageType);    //处理返回键
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }


    /**
     * 开始下载
     */
    private void startDownload(String url, String contentDisposition, String mimetype) {
        // The file name is guessed from the URL, Content-Disposition and MIME type, and the file
        // is saved to the public Downloads folder. The system notification shows during and after
        // the download.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();//表示允许MediaScanner扫描到这个文件，默认不允许。
        //设置通知的显示类型，下载进行时和完成后显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setAllowedOverMetered(true);//计费网络情况下是否允许下载
        request.setVisibleInDownloadsUi(true);//是否显示下载的Ui
        // 设置是否允许漫游状态下下载
        request.setAllowedOverRoaming(true);
        //设置下载的网络类型
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager mDownloadManagerSystem = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        //将下载请求加入下载队列
        mDownloadManagerSystem.enqueue(request);

        // On Android 8 and later an extra notification is posted in addition to the
        // DownloadManager one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showNotificationProgress(this);
        }
        // A new completion receiver is registered for each download.
        downloadReceiver = new StatusCallback();
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver, filter);
    }

    /**
     * 显示通知进度
     */
    public static void showNotificationProgress(Context context) {
        // The fixed id 2 means repeated calls replace one notification rather than stacking. The
        // bar is determinate, set at 0 of 100.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setProgress(100, 0, false);
        builder.setPriority(Notification.PRIORITY_HIGH);
        Notification notification = builder.build();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int id = 2;
        nm.notify(id, notification);
    }

    /**
     * Returns true when a permission request was started and the download is deferred, and false
     * when the download started at once. Callers pass 110, which matches
     * STORAGE_PERMISSION_REQUEST_CODE, so the result path picks up the stored arguments.
     */
    private boolean checkPermissionAndDownload(int requestCode, String url, String contentDisposition, String mimetype) {
        boolean checkPermissionAndDownload = false;
        int readPermission = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
        int writePermission = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (readPermission != PackageManager.PERMISSION_GRANTED || writePermission != PackageManager.PERMISSION_GRANTED) {
            checkPermissionAndDownload = true;
            pendingUrl = url;
            pendingContentDisposition = contentDisposition;
            pendingMimeType = mimetype;
            PermissionUtil.getWriteAndReadPermission(this, requestCode, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {
                    MessageHelper.showInfo(AtyPrefectureActivity.this, getResources().getString(R.string.external_permission), Toast.LENGTH_LONG);
                }
            });
        } else {//开始下载
            startDownload(url, contentDisposition, mimetype);
            CustomToast.show(BootApplication.getAppContext(), "开始下载", R.drawable.filemusic_ic_downloading);
        }
        return checkPermissionAndDownload;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Expects the read and write grants in two result entries, and both must be granted. The
        // replay needs a URL and a MIME type, while the disposition may be null. A denial or any
        // other request code shows the permission message.
        if (STORAGE_PERMISSION_REQUEST_CODE == requestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            if (pendingUrl != null && pendingMimeType != null) {
                startDownload(pendingUrl, pendingContentDisposition, pendingMimeType);
                MessageHelper.showInfo(BootApplication.getAppContext(), "开始下载", Toast.LENGTH_SHORT);
            }
        } else {
            MessageHelper.showInfo(this, getResources().getString(R.string.external_permission), Toast.LENGTH_LONG);
        }
    }


    /**
     * Forwards every page download to checkPermissionAndDownload. The stored context is not used
     * by onDownloadStart.
     */
    public class MyDownLoadListener implements DownloadListener {
        private Context context;

        public MyDownLoadListener(Context context) {
            this.context = context;
        }

        @Override
        public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            //权限判断并下载文件
            checkPermissionAndDownload(110, url, contentDisposition, mimetype);
        }


    }

    /**
     * Reacts to every download-complete broadcast it receives, without comparing the id with the
     * one enqueued here. A toast appears when the system has a URI for the finished file.
     */
    private class StatusCallback extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                return;
            }
            // -1 is the fallback when the broadcast carries no download id.
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

            String mimeTypeForDownloadedFile = downloadManager.getMimeTypeForDownloadedFile(downId);
            if (TextUtils.isEmpty(mimeTypeForDownloadedFile)) {

            }
            Uri uri = downloadManager.getUriForDownloadedFile(downId);
            if (uri != null) {
                MessageHelper.showInfo(BootApplication.getAppContext(), "下载已完成", Toast.LENGTH_SHORT);
            }
        }

    }
}
