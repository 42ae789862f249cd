/*
 * Hosts a web page in a CustomWebView and chooses its address from the intent's FROM value: a
 * passed-in URL for FROM_FEEDBACK, or a base address with account, token, source and channel
 * parameters otherwise. beforeInitView reads the intent extras. afterInitView builds the URL,
 * configures the WebView, registers the hxcJs bridge and shows either the page or the no-network
 * layout. bindListener wires the back and refresh buttons. The url field is shared by the first
 * load, the refresh button, onClickEvent and callback, and the back key walks the WebView history
 * before finishing.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.blueware.agent.android.util.performance.PelrovoWebViewClientApi;
import com.blueware.agent.android.util.performance.PelrovoWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.CustomWebView;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.receiver.HjcListener;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.HxcInvokeUtils;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * Passes itself twice to HxcInvokeUtils, as the context and as the HjcListener whose callback runs
 * script in the page.
 */
public class ExpansionSpaceActivity extends BasePhoneActivity implements HjcListener {
    public static final String URL = "key_url";//用于H5传递URL
    public static final String TITLE = "key_title";//用于H5传递title
    /**
     * FROM carries one of the FROM_ constants below; a missing value reads as -1 and falls into
     * the default URL branch of afterInitView.
     */
    public static final String FROM = "key_from";//用于判断activity的来源
    public static final String HASHEAD = "key_has_head";//用于判断是否有头部
    private CustomWebView expansionWebView;
    private TopTitleBar mTopTitleBar;
    private View noInternetLayout;
    private View refreshDataButton;
    private String title;
    /**
     * 从意见反馈跳转过来
     */
    public static final int FROM_FEEDBACK = 0x00;
    /**
     * 从电视跳转
     */
    public static final int FROM_TV = 0x01;
    /**
     * 从电视创建共享云相册跳转拓展空间
     */
    public static final int FROM_CREATE_FAMILT_LIMITED = 0x02;
    /**
     * 从哪儿过来
     */
    private int from = -1;
    /**
     * 是否有自定义头部
     */
    private boolean hasHeader = false;

    @Override
    public int getContentLayout() {
        return R.layout.phone_expansionspace_activity;
    }

    @Override
    public void beforeInitView() {
        from = getIntent().getIntExtra(FROM, -1);
        hasHeader = getIntent().getBooleanExtra(HASHEAD, false);
        // With a custom header, the title bar keeps the intent's title; without one, the
        // status-bar spacer is sized instead, but only when NetworkUtil reports a network.
        if (hasHeader) {
            title = getIntent().getStringExtra(TITLE);
        } else {
            if (NetworkUtil.checkNetwork(this)) {
                applySystemBarHeight();
            }
        }
        // Records this entry point in shared preferences; this class only sets the flag and never
        // clears it.
        if (from == FROM_CREATE_FAMILT_LIMITED) {
            SharedPrefManager.putBoolean("back_to_create_family_cloud_act", true);
        }
    }

    @Override
    public void initView() {
        expansionWebView = (CustomWebView) findViewById(R.id.expansionspace_web);
        mTopTitleBar = (TopTitleBar) findViewById(R.id.expansionspace_top_title_bar);
        noInternetLayout = findViewById(R.id.no_internet_layout);
        refreshDataButton = findViewById(R.id.refresh_data_button);
    }

    /**
     * 动态适配系统状态栏高度
     */
    private void applySystemBarHeight() {
        // Requires layout_system_bar with an ll_system_bar child; below KITKAT the spacer keeps
        // the visibility and height from the layout.
        View layout_system_bar = findViewById(R.id.layout_system_bar);
        final LinearLayout ll_system_bar = (LinearLayout) layout_system_bar.findViewById(R.id.ll_system_bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ll_system_bar.setVisibility(View.VISIBLE);
            int systemBarHeight = CommonUtil.getSystemBarHeight();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_system_bar.getLayoutParams();
            layoutParams.height = systemBarHeight;
            ll_system_bar.setLayoutParams(layoutParams);
        }
    }

    /**
     * Starts empty and stays empty when the user info or token is missing; the initial load below
     * is then skipped.
     */
    private String url = "";

    @Override
    public void afterInitView() {
        UserInfo userInfo = CommonUtil.getUserInfo();
        String token = SharedPrefManager.getString("token", "");
        // Both a cached UserInfo and a non-empty saved token are needed; otherwise no URL is
        // built, the WebView keeps its default settings and client, and only a toast is shown.
        if (userInfo != null && !StringUtil.isEmpty(token)) {
            String account = userInfo.getCommonAccountInfo().getAccount();
            if (from == FROM_FEEDBACK) {
                url = getIntent().getStringExtra(URL);
            } else if (from == FROM_TV) {
                // FROM_TV puts jump=memberCenter ahead of the same account, token, source and
                // channel parameters used by the default branch.
                url = Constant.BASE_EXPANSION_SPACE_URL.concat("?jump=memberCenter").concat("&account=").concat(account).concat("&token=")
                        .concat(token).concat("&source=android").concat("&channelSrc=")
                        .concat(Constant.xhuaweichannedSrc);
            } else {
                url = Constant.BASE_EXPANSION_SPACE_URL.concat("?account=").concat(account).concat("&token=")
                        .concat(token).concat("&source=android").concat("&channelSrc=")
                        .concat(Constant.xhuaweichannedSrc);

                // Mixed content is forbidden only for the default-branch URL and only on API
                // levels above 21.
                if (Build.VERSION.SDK_INT > 21) {
                    expansionWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }
            }

            //执行web页面的触屏效果
            expansionWebView.setFocusable(true);
            expansionWebView.setFocusableInTouchMode(true);

            WebSettings webSettings = expansionWebView.getSettings();
            // 执行js
            webSettings.setJavaScriptEnabled(true);
            // With the app cache off and LOAD_NO_CACHE, each load is fetched from the network.
            webSettings.setAppCacheEnabled(false);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            String oldUserAgent = webSettings.getUserAgentString();
            // Appends Constant.UserAgent to the WebView's own user agent instead of replacing it.
            webSettings.setUserAgentString(oldUserAgent + Constant.UserAgent);

            expansionWebView.setWebViewClient(new WebViewClient() {

                // Created by whichever of onPageStarted or onPageFinished runs first, then reused;
                // each call still wraps the view in a new adapter.
                private PelrovoWebViewClientApi api;

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    if (api == null) {
                        api = PelrovoWebViewClientApiImpl.newApi(WebViewAdapterFactory
                                .newWebViewAdapter(view));
                    }
                    api.onPageStarted(WebViewAdapterFactory.newWebViewAdapter(view),
                            url, favicon);
                    super.onPageStarted(view, url, favicon);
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
                    // Network images are switched back on once the page has finished loading.
                    view.getSettings().setBlockNetworkImage(false);
                }

                @Override
                public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                    // ignore
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    boolean override;
                    if (url == null)//url为空，不拦截
                    {
                        override = false;
                    } else if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://platformapi")) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        override = true;
                    } else if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
                        override = true;
                        Map<String, String> headers = new HashMap<String, String>();
                        String referer = view.getUrl();
                        // The Referer is the current page's address cut at the first ? or #, for
                        // example page?x=1#y becomes page, so the query with the token is not
                        // passed on; with no current page the value is null.
                        headers.put("Referer", referer == null ? null : referer.split("[?#]")[0]);
                        view.loadUrl(url, headers);
                    } else if (!StringUtil.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
                        override = true;
                        view.loadUrl(url);
                    } else {
                        // 其他协议的URL一律拦截，不加载
                        override = true;
                    }
                    return override;
                }
            });
        } else {
            Toast.makeText(this, getResources().getString(R.string.fail_and_retry), Toast.LENGTH_SHORT).show();
        }
        // Added in both branches and before loadUrl, so the first page can already call hxcJs.
        expansionWebView.addJavascriptInterface(new HxcInvokeUtils(this, this), "hxcJs");
        // Offline, the page is hidden and the no-network layout and title bar are shown; online
        // with an empty url, visibility is left as it was.
        if (!CommonUtil.isNetWorkConnected(this)) {
            expansionWebView.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
            updateTopBarVisibility(true);
        } else {
            if (!StringUtil.isEmpty(url)) {
                // 只记录不含参数的地址，避免token写入日志
                TvLogger.d("url:" + url.split("\\?")[0]);
                expansionWebView.loadUrl(url);
                expansionWebView.setVisibility(View.VISIBLE);
                noInternetLayout.setVisibility(View.GONE);
                updateTopBarVisibility(false);
            }
        }
        // Runs after the branch above and overrides its title-bar choice: the bar shows whenever a
        // header was requested or NetworkUtil finds no network, and the title is set only if the
        // intent gave one.
        if (hasHeader || !NetworkUtil.checkNetwork(this)) {
            updateTopBarVisibility(true);
            if (!StringUtil.isEmpty(title)) {
                mTopTitleBar.setCenterTitle(title);
            }
        } else {
            updateTopBarVisibility(false);
        }
    }


    @Override
    public void bindListener() {
        // 返回
        mTopTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // Both left-side controls finish directly, unlike the back key, which first steps back
        // through web history.
        mTopTitleBar.setLeftAddedClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 重新刷新页面
        refreshDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads url as built in afterInitView; the user info and token are not read
                // again here.
                if (CommonUtil.isNetWorkConnected(ExpansionSpaceActivity.this)) {
                    expansionWebView.loadUrl(url);
                    noInternetLayout.setVisibility(View.GONE);
                    updateTopBarVisibility(false);
                    expansionWebView.setVisibility(View.VISIBLE);
                } else {
                    MessageHelper.showInfo(ExpansionSpaceActivity.this, "网络异常，请稍后重试", Toast.LENGTH_LONG);
                }
            }
        });
    }


    @Override
    public void onClickEvent(View view) {
        // Unlike the refresh button, this path does not check the network or change
        // noInternetLayout or the title bar.
        expansionWebView.loadUrl(url);
        expansionWebView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to UMShareAPI after the base handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers affects every WebView in the process, so onResume has to resume them.
        expansionWebView.pauseTimers();
        if (isFinishing()) {
            // On finish, about:blank replaces the page so its scripts stop before onDestroy
            // destroys the WebView.
            expansionWebView.loadUrl("about:blank");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        expansionWebView.resumeTimers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        expansionWebView.destroy();
        expansionWebView.setVisibility(View.GONE);
    }

    /**
     * Built with no arguments on the thread that constructs the activity, so runnables posted from
     * callback run on that thread's looper.
     */
    Handler mHandler = new Handler() {

    };

    @Override
    public void callback(final String functionName, final String param) {
        //webview调起js
        TvLogger.d("callback-execute!");
        if (!StringUtil.isEmpty(functionName)) {
            // Posting moves the WebView calls onto the handler's thread, which is where WebView
            // methods must run.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 只回传给所加载链接同一站点的页面，跳转到的第三方页面拿不到
                    String host = Uri.parse(String.valueOf(url)).getHost();
                    if (host != null && host.equals(Uri.parse(String.valueOf(expansionWebView.getUrl())).getHost())) {
                        // For functionName onPay and param ok this loads javascript:onPay('ok');
                        // param is inserted between the quotes as given.
                        expansionWebView.loadUrl("javascript:" + functionName + "('" + param + "')");
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        if (expansionWebView.canGoBack()) {
            expansionWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean b;
        // The base class never sees either back event; onBackPressed runs once, on the up event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }
            b = true;
        } else {
            b = super.dispatchKeyEvent(event);
        }
        return b;
    }

    /**
     * Showing always happens, but hiding only happens without a custom header, and it resizes the
     * status-bar spacer when NetworkUtil finds a network.
     */
    private void updateTopBarVisibility(boolean isVisible) {
        if (isVisible) {
            mTopTitleBar.setVisibility(View.VISIBLE);
        } else {
            if (!hasHeader) {
                mTopTitleBar.setVisibility(View.GONE);
                if (NetworkUtil.checkNetwork(this)) {
                    applySystemBarHeight();
                }
            }
        }
    }

}
