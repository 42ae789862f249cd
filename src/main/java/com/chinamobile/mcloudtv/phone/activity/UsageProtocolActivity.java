/*
 * Shows one of two screens chosen by the launching intent: a password-free sign-in explanation
 * read from an asset text file, or a protocol page in a WebView. If the UNNECESSARY_PASSWORD extra
 * equals "SMSAuthActivity", explanation mode is used. Otherwise the WebView loads the "url" extra
 * when "type" is 1, or the bundled protocol.html for any other type. initView and afterInitView
 * read mIntent, so beforeInitView must run first. In WebView mode an offline device sees a
 * no-network page whose refresh button retries the same load.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class UsageProtocolActivity extends BasePhoneActivity {
    /**
     * 无需输入密码字段
     */
    public static final String UNNECESSARY_PASSWORD = "unnecessary_password";

    private TextView usageDesTv;

    private ScrollView scrollView;

    private ImageView mImageView;

    private TextView unnecessaryPasswordDes;

    private LinearLayout noNetworkPage;
    private View refreshDataButton;

    private TopTitleBar mTopTitleBar;

    private WebView mWebView;

    /**
     * Read from the "url" extra and loaded only when type is 1, both at start-up and on refresh.
     */
    private String url;

    /**
     * Defaults to 0 when the extra is absent; 1 selects the remote page and the privacy-policy
     * title.
     */
    private int type;
    private Intent mIntent;

    @Override
    public int getContentLayout() {
        return R.layout.phone_activity_usage_protocol;
    }

    @Override
    public void beforeInitView() {
        // Kept for the mode checks in initView and afterInitView, both of which guard against
        // null.
        mIntent = getIntent();
    }

    @Override
    public void initView() {
        url = getIntent().getStringExtra("url");
        type = getIntent().getIntExtra("type", 0);
        usageDesTv = (TextView) findViewById(R.id.usage_des_tv);
        mTopTitleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
        unnecessaryPasswordDes = (TextView) findViewById(R.id.unnecessary_password_des);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        mImageView = (ImageView) findViewById(R.id.img_show);
        noNetworkPage = (LinearLayout) findViewById(R.id.no_network_page);
        refreshDataButton = findViewById(R.id.refresh_data_button);
        mWebView = (WebView) findViewById(R.id.usage_webview);

        // Explanation mode hides the scroll view and WebView, leaving the image and description
        // text visible. The else branch hides those three views and leaves the WebView as the only
        // content view.
        if (mIntent != null && "SMSAuthActivity".equals(mIntent.getStringExtra(UNNECESSARY_PASSWORD))) {
            String password = getResources().getString(R.string.account_no_password_interpretation);
            password = password.trim();
            mTopTitleBar.setCenterTitle(password);
            scrollView.setVisibility(View.GONE);
            mWebView.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.GONE);
            mImageView.setVisibility(View.GONE);
            unnecessaryPasswordDes.setVisibility(View.GONE);
        }
        // Runs after the mode branch, so a type of 1 replaces the title set for explanation mode
        // when both apply.
        if (type == 1) {
            mTopTitleBar.setCenterTitle("隐私政策");
        }
    }

    @Override
    public void afterInitView() {
        if (mIntent != null && "SMSAuthActivity".equals(mIntent.getStringExtra(UNNECESSARY_PASSWORD))) {
            // 初始化无需密码说明内容
            String fileName = getResources().getString(R.string.user_unnecessary_password_file_name);
            String desContent = readAssetFile(fileName);
            unnecessaryPasswordDes.setText(desContent);
            // Returning here skips the network check below, so the no-network page never appears
            // in this mode.
            return;
        } else {
            // 加载网页
            if (type == 1) {
                mWebView.loadUrl(url);
            } else {
                mWebView.loadUrl("file:///android_asset/protocol.html");
            }
            WebSettings set = mWebView.getSettings();
            set.setSavePassword(false);
            set.setAllowFileAccess(false);
        }

        // This check runs only in WebView mode; explanation mode returns above because its asset
        // text needs no network.
        if (!NetworkUtil.checkNetwork(BootApplication.getAppContext())) {
            mWebView.setVisibility(View.GONE);
            noNetworkPage.setVisibility(View.VISIBLE);
        } else {
            mWebView.setVisibility(View.VISIBLE);
            noNetworkPage.setVisibility(View.GONE);
        }

    }

    @Override
    public void bindListener() {
        mTopTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Only the refresh button is registered with this activity as its listener; its id is
        // matched in onClickEvent.
        refreshDataButton.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.refresh_data_button:
                if (NetworkUtil.checkNetwork(BootApplication.getAppContext())) {
                    // Reloads the same page that afterInitView chose for the current type.
                    mWebView.loadUrl(type == 1 ? url : "file:///android_asset/protocol.html");
                    noNetworkPage.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                } else {
                    // When still offline, only a toast is shown and the no-network page stays
                    // visible.
                    MessageHelper.showInfo(this, "网络异常，请稍后重试", Toast.LENGTH_LONG);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 读取assets资源文件夹内某资源文件内容
     *
     * @param filename
     *            资源文件名
     */
    private String readAssetFile(String filename) {
        // Stays as the initial value if opening or reading the asset throws; the error is only
        // logged, so the description is left blank.
        String res = "";
        try {
            InputStream in = getAssets().open(filename);
            res = readStream(in);
        } catch (Exception e) {
            TvLogger.e("UsageProtocolActivity", e.getMessage());
        }
        return res;
    }

    /**
     * 读取流
     */
    private String readStream(InputStream is) throws Exception {
        InputStreamReader isr;
        BufferedReader br;
        String line;
        StringBuilder result = new StringBuilder("");
        // The reader uses the platform default charset, so the asset's encoding must match it.
        isr = new InputStreamReader(is);
        br = new BufferedReader(isr);
        while ((line = br.readLine()) != null) {
            // readLine drops each line ending, and a newline is then appended, so "a\r\nb" becomes
            // "a\nb\n". Every non-empty result ends with a newline.
            result.append(line).append("\n");
        }
        return result.toString();
    }
}
