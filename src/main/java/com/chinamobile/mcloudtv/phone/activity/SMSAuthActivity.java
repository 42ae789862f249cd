/*
 * Password-free login screen: the login button checks the network and READ_PHONE_STATE, then asks
 * authnHelper for a token and passes its "token" field to UAMLoginPresenter. The presenter reports
 * back through uamLoginView. Success leads either to a forced-update dialog or to a user-info
 * fetch plus family-cloud refresh before MainActivity opens. A failure posts RESULTERROR to
 * mHandler, which shows loginFailPopup, and a closed cloud service shows a dialog. beforeInitView
 * must set up authnHelper, and afterInitView must create tokenListener, before any click, because
 * startLogin and the permission-denied path both use them. startLogin shows loadingView, and each
 * outcome path hides it.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.ClientVersion;
import com.chinamobile.mcloudtv.bean.net.common.ClientVersionXml;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.CustomLoginFailUnpasswordPopu;
import com.chinamobile.mcloudtv.phone.customview.PhoneCustomDialog;
import com.chinamobile.mcloudtv.phone.presenter.CheckFamilyCloudPresenter;
import com.chinamobile.mcloudtv.phone.presenter.UAMLoginPresenter;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.SharePersist;
import com.chinamobile.mcloudtv.phone.util.StringFormat;
import com.chinamobile.mcloudtv.phone.view.UAMLoginView;
import com.chinamobile.mcloudtv.record.LogContentUploader;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.ui.component.AlbumUpdataDialogView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FilesUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.cmic.cmccssolibrary.auth.AuthnHelper;
import com.cmic.cmccssolibrary.auth.TokenListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SMSAuthActivity extends BasePhoneActivity {
    public static final String FLAG = "SMSAuthActivity";// 免密登录
    protected static final String SUCCODE = "102000";// 登录成功码
    private static final int REQUEST_STORAGE_PERMISSION = 1000;
    private static final int REQUEST_PHONE_STATE_PERMISSION = 2000;
    /**
     * Created and initialised once with the SDK app id and key in beforeInitView; onClickEvent and
     * startLogin assume it is non-null.
     */
    private AuthnHelper authnHelper;
    /**
     * Built in afterInitView; receives both real SDK responses and the synthetic "not authorised"
     * result made when the phone-state permission is refused.
     */
    private TokenListener tokenListener;
    private String tokenResponse; // 返回的完整token
    /**
     * Only this field is sent to the login presenter; tokenResponse keeps the whole JSON.
     */
    private String token; // 返回的真正Token
    private Button loginButton;
    private UAMLoginPresenter uamLoginPresenter;
    private TextView protocolText;
    private CustomLoginFailUnpasswordPopu loginFailPopup;
    /**
     * Message code posted to mHandler by each failure path: missing token, null SDK result and
     * presenter failure all end in the same popup.
     */
    protected static final int RESULTERROR = 546;// 回调异常
    private static final String SDK_APP_ID = "YOUR_APP_ID";// appid
    private static final String SDK_APP_KEY = "YOUR_APP_KEY";// appkey
    private ImageView backButton;
    private AlbumLoadingView loadingView;
    private PhoneCustomDialog closeServiceDialog;
    private TextView explainText;
    private int retryCount = 0;

    @Override
    public int getContentLayout() {
        return R.layout.phone_activity_login_unnecessary_pas;
    }

    @Override
    public void beforeInitView() {
        // The null check keeps init from running again if the base class calls this hook more than
        // once on the same instance.
        if (authnHelper == null) {
            authnHelper = AuthnHelper.getInstance(this);
            authnHelper.init(SDK_APP_ID, SDK_APP_KEY);
        }
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.no_password_back);
        loginButton = findViewById(R.id.no_password_login_btn);
        explainText = findViewById(R.id.no_password_explain);
        protocolText = findViewById(R.id.no_password_login_protocol);
        loadingView = new AlbumLoadingView(this);
        // Created eagerly here, and mHandler also creates it lazily if it is still null when an
        // error arrives.
        loginFailPopup = new CustomLoginFailUnpasswordPopu(this, popupClickListener);
        adjustSystemBarHeight();
    }

    @Override
    public void afterInitView() {
        backButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        explainText.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        // The presenter takes uamLoginView, so every login result comes back through that
        // anonymous callback object.
        uamLoginPresenter = new UAMLoginPresenter(this, uamLoginView);

        tokenListener = new TokenListener() {

            @Override
            public void onGetTokenComplete(JSONObject jsonObject) {
                // A null object is treated as an SDK error, so the user still gets the failure
                // popup rather than an endless loading view.
                if (jsonObject != null) {
                    // The full response is kept in tokenResponse. Only the "token" field is passed
                    // on to the login presenter; uamlogin_token.txt records only that it arrived.
                    tokenResponse = JSONObjectInstrumentation.toString(jsonObject);
                    if (jsonObject.has("token")) {
                        token = jsonObject.optString("token");
                        FilesUtil.saveText2File("onGetTokenComplete", "uamlogin_token.txt");
                        uamLoginPresenter.uAMLogin(token, false);
                    } else {
                        // A response without a "token" key, such as the synthetic
                        // permission-refused result if it lacks one, ends here and shows the
                        // failure popup.
                        mHandler.sendEmptyMessage(RESULTERROR);
                    }
                } else {// 取SDK异常

                    mHandler.sendEmptyMessage(RESULTERROR);
                }

            }
        };
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClickEvent(View v) {
        Intent intent;
        switch (v.getId()) {
            // 返回
            case R.id.no_password_back:
                // Back returns to the phone-number login screen and finishes this one, so it does
                // not stay on the back stack.
                intent = new Intent(SMSAuthActivity.this, PhoneNumberLoginActivity.class);
                startActivity(intent);
                finish();
                break;
            // 弹出协议
            case R.id.no_password_explain:
                intent = new Intent(SMSAuthActivity.this, UsageProtocolActivity.class);
                // The FLAG extra lets UsageProtocolActivity tell this entry point apart; the
                // protocol link below opens the same screen without it.
                intent.putExtra("unnecessary_password", FLAG);
                startActivity(intent);
                break;

            case R.id.no_password_login_protocol:// 协议
                intent = new Intent(SMSAuthActivity.this, UsageProtocolActivity.class);
                startActivity(intent);
                break;

            case R.id.no_password_login_btn: // 登录
                // Clears the helper's cached state before each attempt, so a tap always asks the
                // SDK for a fresh token.
                authnHelper.clearChache();
                startLogin();
                break;

        }
    }

    private void startLogin() {
        // Without a network only a toast is shown; no loading view is started, so nothing has to
        // be hidden afterwards.
        if (!NetworkUtil.checkNetwork(this)) {
            MessageHelper.showInfo(this, getResources().getString(R.string.net_error), Toast.LENGTH_LONG);
        } else {
            int permissionCheck;
            // Runtime permission checks exist only from Android M; on earlier versions the
            // permission is granted at install and the token is requested directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionCheck = this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtil.getPhoneStatePermission(this, new PermissionUtil.LaunchCacel() {
                        @Override
                        public void cancel() {
                            // Refusing the permission dialog is fed through the same listener as
                            // an SDK response, so it reaches the shared error handling.
                            tokenListener.onGetTokenComplete(StringFormat.getLoginResult("200005", "用户未授权READ_PHONE_STATE"));
                        }
                    });
                } else {
                    // Saves the time this token request started under "phonetimes" before the SDK
                    // call.
                    SharePersist.getInstance().putLong(SMSAuthActivity.this, "phonetimes", System.currentTimeMillis());
                    authnHelper.getTokenImp("3", tokenListener);
                    // The loading view is shown after the request is issued; every result path
                    // (handler error, success, closed service) hides it again.
                    loadingView.showLoading(getResources().getString(R.string.tip_wait_login));
                }
            } else {
                SharePersist.getInstance().putLong(SMSAuthActivity.this, "phonetimes", System.currentTimeMillis());
                authnHelper.getTokenImp("3", tokenListener);
                loadingView.showLoading(getResources().getString(R.string.tip_wait_login));
            }
        }
    }

    private View.OnClickListener popupClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Only the popup's confirm button has an action; it just dismisses the failure
                // popup.
                case R.id.sure:
                    loginFailPopup.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PHONE_STATE_PERMISSION:
                // Granting reruns startLogin, which checks the network and the permission again
                // before it asks for a token; an empty result array counts as refused.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLogin();
                } else {
                    tokenListener.onGetTokenComplete(StringFormat.getLoginResult("200005", "用户未授权READ_PHONE_STATE"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * A no-argument Handler is bound to the looper of the thread that builds the activity, so
     * failures from any callback are shown on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RESULTERROR:
                    if (loginFailPopup == null) {
                        loginFailPopup = new CustomLoginFailUnpasswordPopu(SMSAuthActivity.this, popupClickListener);
                    }
                    loadingView.hideLoading();
                    // The popup is centred on the window, with the login button only used as the
                    // anchor for its window token.
                    loginFailPopup.showAtLocation((View) findViewById(R.id.no_password_login_btn), Gravity.CENTER, 0, 0);
                    break;
            }
        }
    };
    UAMLoginView uamLoginView = new UAMLoginView() {
        @Override
        public void uAMLoginSuc(ClientVersion clientVersion) {// 登录成功
            loadingView.hideLoading();
            // A forced update (forceupdate == 1) wipes the stored "token" preference, so this
            // login is not kept, and shows only the update dialog.
            if (clientVersion != null && clientVersion.getForceupdate() == 1) {
                SharedPrefManager.putString("token", "");
                doUpdataVersion(clientVersion);
            } else {
                getUserInfo();
                // Sets the flag that marks family-cloud information for refresh before the
                // presenter reloads it.
                SharedPrefManager.putBoolean("is_refresh_family_cloud_info", true);
                // MainActivity opens, and this screen finishes, only after the family-cloud
                // refresh reports completion; getUserInfo runs alongside and is not awaited.
                CheckFamilyCloudPresenter familyCloudPresenter = new CheckFamilyCloudPresenter(SMSAuthActivity.this, new CheckFamilyCloudPresenter.GetFamilyCloudInfoCallBack() {

                    @Override
                    public void finishGetFamilyCloudInfo() {
                        goNext(MainActivity.class, null, SMSAuthActivity.this);
                        finish();
                    }
                });
                familyCloudPresenter.refreshLocalFramilyInfo();
            }

        }

        @Override
        public void uAMLoginFail(String result) {// 登录失败
            mHandler.sendEmptyMessage(RESULTERROR);
        }

        @Override
        public void logincCloseCloudService() {// 关闭云服务
            // Records that the closed-service branch was reached before the dialog is shown.
            FilesUtil.saveText2File("logincCloseCloudService", "uamlogin_sever.txt");
            loadingView.hideLoading();
            showCloseServiceDialog();
        }
    };

    private void showCloseServiceDialog() {
        // The dialog is built once and reused; later calls only show it again when it is not
        // already on screen.
        if (closeServiceDialog == null) {
            closeServiceDialog = DialogUtil.createPhoneCustomDialog(this, getResources().getString(R.string.close_cloud_service_login_fail), getResources().getString(R.string.open_cloud_service_login), R.string.goto_open_cloud_service, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(SMSAuthActivity.this, AdvertWebActivity.class);
                    // These extras tell AdvertWebActivity that it was opened from this screen to
                    // switch the cloud service on at the given link.
                    intent.putExtra("is_from_sms", true);
                    intent.putExtra("advert_link", "http://login.service.example");
                    intent.putExtra("is_open_cloud_service", true);
                    startActivity(intent);
                }
            }, R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            closeServiceDialog.show();
        } else {
            if (!closeServiceDialog.isShowing()) {
                closeServiceDialog.show();
            }
        }
    }

    /**
     * Reads the "uam_login" preference, empty if it is unset, and passes it to the presenter's
     * user-info request.
     */
    private void getUserInfo() {
        String uam_login = SharedPrefManager.getString("uam_login", "");
        uamLoginPresenter.getUserInfo(uam_login);
    }

    /**
     * 进行升级操作
     */
    public void doUpdataVersion(ClientVersion clientVersion) {
        // A null version does nothing, so no dialog is shown and the user is left on the login
        // screen.
        if (clientVersion != null) {
            CheckVersionRsp checkVersionRsp = new CheckVersionRsp();
            checkVersionRsp.setClientVersion(clientVersion);
            AlbumUpdataDialogView updateDialog = new AlbumUpdataDialogView(this, null, checkVersionRsp);
            updateDialog.setOnItemClickListenter(new AlbumUpdataDialogView.OnItemClickListenter() {
                @Override
                public void onLeftItemClick(View v) {
                    // The left button starts the download and logs an update event marked as
                    // clicked.
                    updateDialog.download();
                    reportLogin(checkVersionRsp, true);
                }

                @Override
                public void onRightItemClick(View v) {
                    // The right button quits the whole app; since the update is forced, there is
                    // no way to keep using it.
                    BootApplication.getInstance().onEixt(); // 退出程序
                }

            });
            updateDialog.showDialog(false);
        }
    }


    /**
     * Copies a ClientVersion into the XML bean, turning the numeric fields into strings; for
     * example forceupdate 1 becomes "1". A null input gives null.
     */
    private ClientVersionXml toClientVersionXml(ClientVersion clientVersion) {
        ClientVersionXml clientVersionXml = null;
        if (clientVersion != null) {
            clientVersionXml = new ClientVersionXml();
            clientVersionXml.setName(clientVersion.getName());
            clientVersionXml.setDescription(clientVersion.getDescription());
            clientVersionXml.setForceupdate(clientVersion.getForceupdate() + "");
            clientVersionXml.setMd5(clientVersion.getMd5());
            clientVersionXml.setSize(clientVersion.getSize() + "");
            clientVersionXml.setUpdateMode(clientVersion.getUpdateMode());
            clientVersionXml.setUrl(clientVersion.getUrl());
            clientVersionXml.setVersion(clientVersion.getVersion());
        }
        return clientVersionXml;
    }

    private void reportLogin(CheckVersionRsp checkVersionRsp, boolean clicked) {
        String version = null;
        if (checkVersionRsp != null) {
            ClientVersion clientVersion = checkVersionRsp.getClientVersion();
            // version stays null when there is no response, and becomes "" when the response has
            // no ClientVersion.
            version = clientVersion == null ? "" : clientVersion.getVersion();

        }

        // Online time in whole seconds, truncated: a start of 5000 ms and a current time of 125900
        // ms give (125900 − 5000) / 1000 = 120.
        long onlineDuration = (System.currentTimeMillis() - LogContentUploader.getTime()) / 1000;
        LogContentUploader.Builder builder = LogContentUploader.newBuilder()
                .setEventType("2").setDefault(this).setDestClientVer(version)
                .setOnlineDuration(onlineDuration);

        // The "click" extension entry is added only when the report comes from a button press.
        if (clicked) {
            Map<String, Object> extMap = new HashMap<>();
            extMap.put("click", "1");
            builder.setExtInfo(extMap);
        }
        builder.build().send();
    }

    /**
     * 调整状态栏高度
     */
    private void adjustSystemBarHeight() {
        LinearLayout llSystemBar = (LinearLayout)findViewById(R.id.layout_system_bar).findViewById(R.id.ll_system_bar);
        // Only from KitKat is the spacer made visible and set to the status-bar height; on older
        // versions the layout keeps its default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            llSystemBar.setVisibility(View.VISIBLE);
            int systemBarHeight = CommonUtil.getSystemBarHeight();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llSystemBar.getLayoutParams();
            params.height = systemBarHeight;
            llSystemBar.setLayoutParams(params);
        }
    }
}
