/*
 * Runs the About screen: a version label, links to the usage protocol and privacy policy pages, an
 * account-cancellation web page, and a manual update check. Views found in initView are used by
 * afterInitView and bindListener, so those hooks depend on it having run first. An update check
 * shows the loading view and calls AboutUsPresenter, which answers through the AboutUsView
 * callbacks. checkVersionSuccess either shows a toast or opens a download dialog and logs a
 * version-check event. A RESULT_OK result for request 1101 installs the APK at apkPath.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Config;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.ClientVersion;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryInvitationMsgRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.TaskStatusRsq;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.DownloadDialogView;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.presenter.AboutUsPresenter;
import com.chinamobile.mcloudtv.phone.view.AboutUsView;
import com.chinamobile.mcloudtv.record.LogContentUploader;
import com.chinamobile.mcloudtv.record.LogUploadUtils;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.utils.AESUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class AboutUsActivity extends BasePhoneActivity implements AboutUsView {
    private TopTitleBar titleBar;
    private TextView versionNameText;
    private TextView versionNumText;
    private RelativeLayout versionSubmitLayout;
    private RelativeLayout usageProtocolLayout;
    private RelativeLayout privacyPolicyLayout;
    private RelativeLayout cancelAccountLayout;
    private AboutUsPresenter presenter;
    private DownloadDialogView downloadDialog;
    /**
     * APK file handed to CommonUtil.installApk when request 1101 returns RESULT_OK.
     */
    private String apkPath = Config.APK_PATH;
    private AlbumLoadingView loadingView;

    @Override
    public int getContentLayout() {
        return R.layout.phone_aboutus_activity;
    }

    @Override
    public void beforeInitView() {
        // Created before any check can start, because both version callbacks call hideLoading on
        // it.
        loadingView = new AlbumLoadingView(this);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.aboutus_top_title_bar);
        versionNameText = findViewById(R.id.aboutus_version_name_tv);
        versionNumText = findViewById(R.id.aboutus_version_num_tv);
        versionSubmitLayout = findViewById(R.id.about_version_submit);
        usageProtocolLayout = findViewById(R.id.about_usage_protocol);
        privacyPolicyLayout = findViewById(R.id.about_privacy_policy);
        cancelAccountLayout = findViewById(R.id.cancel_accout_rl);
    }

    @Override
    public void afterInitView() {
        versionNameText.setText(getResources().getString(R.string.check_version_name));
        // Installed version name with a "V" prefix, e.g. name "3.2.0" shows as "V3.2.0".
        versionNumText.setText("V" + CommonUtil.getVersionName(this));
        // checkAppVersion calls this presenter, so a row click that arrived before this line would
        // find it null.
        presenter = new AboutUsPresenter(this, this);
        titleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void bindListener() {
        // The activity itself listens to all four rows, and onClickEvent tells them apart by view
        // id.
        versionSubmitLayout.setOnClickListener(this);
        usageProtocolLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        cancelAccountLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, and any request code other than 1101, is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1101:
                    CommonUtil.installApk(this, apkPath);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.about_version_submit:
                checkAppVersion();
                break;
            case R.id.about_usage_protocol: {
                startActivity(new Intent(this, UsageProtocolActivity.class));
            }
            break;
            case R.id.about_privacy_policy: {
                // The privacy row reuses UsageProtocolActivity with a url extra and type 1, while
                // the usage-protocol row starts it with no extras.
                Intent intent = new Intent(this, UsageProtocolActivity.class);
                intent.putExtra("url", Constant.BASE_PROTOCOL_URL);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
            break;
            case R.id.cancel_accout_rl: {
                LogUploadUtils.sendLog(this, "Andriod.Me.Click.CancelAccout");
                Intent intent = new Intent(this, AdvertWebActivity.class);
                String userId = null;
                String token = null;
                try {
                    // The account is AES-encrypted and then URL-encoded as UTF-8, and the stored
                    // token (empty if absent) is URL-encoded too. If either step throws, the
                    // method returns and no page opens, so userId and token are never null below.
                    userId = URLEncoder.encode(AESUtils.encrypt(CommonUtil.getCommonAccountInfo().getAccount()), "utf-8");
                    token = URLEncoder.encode(SharedPrefManager.getString("token", ""), "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // Both values are already URL-encoded, so encrypted bytes cannot break the query.
                // The link is CANCEL_ACCOUNT plus the destroy.jsp path with clientType=2, userID,
                // token and source=101.
                String destUrl = Constant.CANCEL_ACCOUNT + "/Mcloud/account/destroy.jsp?clientType=2&userID=".concat(userId)
                        + "&token=".concat(token) + "&source=101";
                intent.putExtra("advert_link", destUrl);
                intent.putExtra("cancel_count", true);
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void checkVersionSuccess(final CheckVersionRsp clientVersionRsp) {
        loadingView.hideLoading();
        // A null response, or one without a client version, gets the check_version_msg toast and
        // no dialog or log event.
        if (null == clientVersionRsp || null == clientVersionRsp.getClientVersion()) {
            MessageHelper.showInfo(this, getResources().getString(R.string.check_version_msg), Toast.LENGTH_SHORT);
        } else {
            //提示更新
            showUpdateDialog(clientVersionRsp);
            // Logged without the click flag when the dialog appears; a second event with click=1
            // follows only if the download is started.
            reportVersionCheck(clientVersionRsp, false);
        }
    }

    @Override
    public void checkVersionFail(String retCode) {
        // Failure only hides the loading view, and the user sees no message.
        loadingView.hideLoading();
    }

    @Override
    public void installApk() {
    }

    @Override
    public void checkTaskStatusSuc(TaskStatusRsq taskStatusRsq) {

    }

    @Override
    public void checkTaskStatusFail(String retCode) {

    }

    @Override
    public void queryDynamicSuc(boolean dynamicIsOpen) {

    }

    @Override
    public void checkInvatationSuc(QueryInvitationMsgRsp msgRsp) {

    }

    private void showUpdateDialog(final CheckVersionRsp rsp) {
        downloadDialog = new DownloadDialogView(this, this, rsp, false, "取消", "立即更新");
        downloadDialog.setOnItemClickListenter(new DownloadDialogView.OnItemClickListenter() {
            @Override
            public void onLeftItemClick(View v) {
                // The left button starts the download and logs a second event marked as a click.
                downloadDialog.download();
                reportVersionCheck(rsp, true);
            }

            @Override
            public void onRightItemClick(View v) {
                downloadDialog.hideDialog();
            }

            @Override
            public void onKeyBackClick() {
            }
        });
        downloadDialog.showDialog(false);
    }

    /**
     * destClientver is the offered version, "" when the response has no client version, and null
     * only when the response itself is null.
     */
    private void reportVersionCheck(CheckVersionRsp response, boolean isUpgrade) {
        String destClientver = null;
        if (response != null) {
            final ClientVersion clientVersion = response.getClientVersion();
            destClientver = clientVersion == null ? "" : clientVersion.getVersion();
        }
        // Whole seconds since LogContentUploader.getTime(), truncated, e.g. 90,500 ms gives 90.
        final long duration = (System.currentTimeMillis() - LogContentUploader.getTime()) / 1000;
        LogContentUploader.Builder builder = LogContentUploader.newBuilder().setEventType("2")
                .setDefault(this)
                .setOnlineDuration(duration)
                .setDestClientVer(destClientver);
        if (isUpgrade) {
            final Map<String, Object> extInfo = new HashMap<String, Object>();
            extInfo.put("click", "1");
            builder.setExtInfo(extInfo);
        }
        builder.build().send();
    }

    private void checkAppVersion() {
        // With no network a long toast appears and returns before the loading view is shown, so
        // nothing is left to hide.
        if (!CommonUtil.isNetWorkConnected(this)) {
            MessageHelper.showInfo(this, "网络连接不可用,请检查您的网络设置", Toast.LENGTH_LONG);
            return;
        }
        int code = CommonUtil.getVersionCode(this);
        loadingView.showLoading(getResources().getString(R.string.net_loading));
        // The version code goes as a decimal string, e.g. 42 becomes "42", and the second argument
        // is empty.
        presenter.checkVersion(code + "", "");
    }
}
