/*
 * Signs a user in with account and password. initView pre-fills the account saved under
 * "account_password_login". A shared TextWatcher enables the login button only while both trimmed
 * fields are non-empty, and shows each clear icon only while its field has text. Login shows a
 * loading view and, after one second, passes the credentials to AccountLoginPresenter, whose
 * results arrive through loginAccountCallback. Success either forces an update dialog or loads
 * user info, closes PhoneNumberLoginActivity, refreshes family cloud info and opens MainActivity.
 * Failures map known return codes to dialogs and everything else to a toast.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.ClientVersion;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.DownloadDialogView;
import com.chinamobile.mcloudtv.phone.customview.PhoneCustomDialog;
import com.chinamobile.mcloudtv.phone.presenter.AccountLoginPresenter;
import com.chinamobile.mcloudtv.phone.presenter.CheckFamilyCloudPresenter;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.GlobalConstants;
import com.chinamobile.mcloudtv.phone.util.MD5;
import com.chinamobile.mcloudtv.phone.view.LoginAccountView;
import com.chinamobile.mcloudtv.record.LogContentUploader;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 帐号登录页面
 */
public class AccountLoginActivity extends BasePhoneActivity {
    private static final String TAG = "AccountLoginActivity";
    private EditText accountEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private ImageView loginBackView;
    private TextView serviceAgreementText;
    private TextView forgetPasswordText;
    /**
     * Built on the first closed-cloud-service result and reused after that, so repeated results
     * never stack dialogs.
     */
    private PhoneCustomDialog openCloudServiceDialog;
    private AlbumLoadingView loadingView;
    private ImageView clearAccountButton;
    private ImageView clearPasswordButton;
    private RelativeLayout loginContainer;
    private AccountLoginPresenter loginPresenter;
    private RelativeLayout titleLayout;
    private int[] colorArray;

    @Override
    public int getContentLayout() {
        return R.layout.phone_activity_account_login;
    }

    @Override
    public void beforeInitView() {
    }

    @Override
    public void initView() {
        titleLayout = (RelativeLayout) findViewById(R.id.login_title);
        loginBackView = (ImageView) findViewById(R.id.login_back);

        accountEdit = (EditText) findViewById(R.id.account_text);
        // An empty stored value leaves the field blank.
        String account = SharedPrefManager.getString("account_password_login", "");
        if (!TextUtils.isEmpty(account)) {
            accountEdit.setText(account);
        }

        passwordEdit = (EditText) findViewById(R.id.password_text);
        loginButton = (Button) findViewById(R.id.login);
        serviceAgreementText = findViewById(R.id.login_des_two);
        forgetPasswordText = (TextView) findViewById(R.id.forget_password);
        loadingView = new AlbumLoadingView(this);
        clearAccountButton = findViewById(R.id.clear_phone);
        clearPasswordButton = findViewById(R.id.clear_verification);
        // Runs once all views are found, because it touches loginButton and both clear icons. With
        // a pre-filled account and an empty password, the button starts disabled and only the
        // account clear icon shows.
        updateButtonState();
        adjustSystemBar();
    }

    @Override
    public void afterInitView() {
        loginBackView.setOnClickListener(clickListener);
        accountEdit.addTextChangedListener(inputWatcher);
        passwordEdit.addTextChangedListener(inputWatcher);
        loginButton.setOnClickListener(clickListener);
        serviceAgreementText.setOnClickListener(clickListener);
        forgetPasswordText.setOnClickListener(clickListener);
        clearAccountButton.setOnClickListener(clickListener);
        clearPasswordButton.setOnClickListener(clickListener);
        // Created here and not in initView; login() reaches it only through the delayed Runnable.
        loginPresenter = new AccountLoginPresenter(this, loginAccountCallback);
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void onClickEvent(View v) {
    }

    /**
     * Receives presenter results; only the account-login and closed-service methods do anything,
     * and the dynamic-password pair is left empty.
     */
    private LoginAccountView loginAccountCallback = new LoginAccountView() {
        @Override
        public void getDyncPasswdSuccess(String dyncPassword) {

        }

        @Override
        public void getDyncPasswdFail(String retCode) {

        }

        @Override
        public void loginAccountSuccess(ClientVersion clientVersion) {
            loadingView.hideLoading();
            TvLogger.i(TAG, "loginAccountSuccess---->" + clientVersion);
            // A null clientVersion, or a forceupdate value other than 1, carries on to the normal
            // success path.
            if (clientVersion != null) {
                TvLogger.d("client version form login account success");
                if (clientVersion.getForceupdate() == 1) {
                    //重置token，强制升级后重新登录获取
                    SharedPrefManager.putString("token", "");
                    doUpdataVersion(clientVersion);
                    return;
                }
            }
            getUserInfo();
            // Finishes every open PhoneNumberLoginActivity not already finishing, so Back from the
            // main screen cannot return to it.
            for (Activity activity : BootApplication.getInstance().getActivityLists()) {
                if (activity instanceof PhoneNumberLoginActivity) {
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
            // The refresh flag is stored before the refresh starts.
            SharedPrefManager.putBoolean("is_refresh_family_cloud_info", true);
            // 登录成功，获取家庭云信息
            new CheckFamilyCloudPresenter(AccountLoginActivity.this,
                    new CheckFamilyCloudPresenter.GetFamilyCloudInfoCallBack() {

                        @Override
                        public void finishGetFamilyCloudInfo() {
                            // Navigation waits for the refresh to report completion, and this
                            // activity finishes right after launching MainActivity.
                            goNext(MainActivity.class, null, AccountLoginActivity.this);
                            finish();
                        }
                    }).refreshLocalFramilyInfo();
        }

        @Override
        public void loginAccountFail(String retcode) {
            loadingView.hideLoading();
            // Three groups of return codes each get an info dialog with their own string;
            // 1809011109 and 1809011130 share one message. The dialog button's listener is empty,
            // so it only dismisses.
            if ("1809011108".equals(retcode)) {
                DialogUtil.createSingleDialog(AccountLoginActivity.this,
                        getString(R.string.note), R.string.cancel_account_1809011108, R.string.ok_knowk,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            } else if ("1809011127".equals(retcode)) {
                DialogUtil.createSingleDialog(AccountLoginActivity.this,
                        getString(R.string.note), R.string.cancel_account_1809011127, R.string.ok_knowk,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            } else if ("1809011109".equals(retcode) || "1809011130".equals(retcode)) {
                DialogUtil.createSingleDialog(AccountLoginActivity.this,
                        getString(R.string.note), R.string.cancel_account_1809011109,
                        R.string.ok_knowk,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            } else {
                // Any unlisted return code is shown as its raw text in a long toast.
                MessageHelper.showInfo(AccountLoginActivity.this, retcode, Toast.LENGTH_LONG);
            }
        }

        @Override
        public void logincCloseCloudService() {
            loadingView.hideLoading();
            showOpenCloudServiceDialog();
        }
    };

    /**
     * Both values are trimmed, so whitespace counts as empty. For example, account "abc" and
     * password "  " give a disabled button, a visible account clear icon and a hidden password
     * clear icon; INVISIBLE keeps the icon's space in the layout.
     */
    private void updateButtonState() {
        String account = getAccount();
        String password = getPassWord();

        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }

        if (TextUtils.isEmpty(account)) {
            clearAccountButton.setVisibility(View.INVISIBLE);
        } else {
            clearAccountButton.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(password)) {
            clearPasswordButton.setVisibility(View.INVISIBLE);
        } else {
            clearPasswordButton.setVisibility(View.VISIBLE);
        }
    }

    private TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        //文本改变之前执行

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        //文本改变之后执行

        @Override
        public void afterTextChanged(Editable s) {
            // Only this hook does work, for either field, including the setText("") calls from the
            // clear icons.
            updateButtonState();
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.login_back: {
                    // Back opens the phone-number login screen and finishes this one instead of
                    // simply closing.
                    Intent intent = new Intent(AccountLoginActivity.this, PhoneNumberLoginActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                }

                case R.id.login:
                    // 跳转到登录
                    login();
                    break;

                case R.id.clear_phone:
                    // The watcher then hides this icon and disables the login button.
                    accountEdit.setText("");
                    break;

                case R.id.clear_verification:
                    passwordEdit.setText("");
                    break;

                case R.id.forget_password:
                    openForgetPassword();
                    break;

                case R.id.login_des_two: {
                    Intent intent = new Intent(AccountLoginActivity.this, UsageProtocolActivity.class);
                    startActivity(intent);
                    break;
                }

                default:
                    break;
            }
        }
    };

    private void showOpenCloudServiceDialog() {
        if (openCloudServiceDialog == null) {
            openCloudServiceDialog = DialogUtil.createPhoneCustomDialog(AccountLoginActivity.this,
                    getResources().getString(R.string.close_cloud_service_login_fail),
                    getResources().getString(R.string.open_cloud_service_login),
                    R.string.goto_open_cloud_service,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button opens AdvertWebActivity with a fixed link and
                            // two true flags; the negative button's listener is empty.
                            Intent intent = new Intent(AccountLoginActivity.this, AdvertWebActivity.class);
                            intent.putExtra("advert_link", "http://wap.passport.example");
                            intent.putExtra("is_open_cloud_service", true);
                            intent.putExtra("is_from_sms", true);
                            startActivity(intent);
                        }
                    },
                    R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            openCloudServiceDialog.show();
        } else {
            // A dialog already on screen is left alone, not shown again.
            if (!openCloudServiceDialog.isShowing()) {
                openCloudServiceDialog.show();
            }
        }
    }

    private void getUserInfo() {
        // Looks up user info for the trimmed account text at the time of the call.
        loginPresenter.getUserInfo(getAccount());
    }

    private void openForgetPassword() {
        StringBuffer dataUrl = new StringBuffer();
        String source = "105";
        String md5 = GlobalConstants.LoginConstants.PASS_SECRET_KEY;
        // The check value is lowercase MD5 of (lowercase MD5 of "105" + the key constant). The URL
        // is the server address plus "fm?optype=10&sourceid=5&backurl=null&check=" and that value.
        String sourceMd5 = MD5.getMD5String(source);
        sourceMd5 = sourceMd5.toLowerCase();
        String optype = "10";
        String backurl = "null";
        // 拼接groupdata中的check字段
        String str = sourceMd5 + md5;

        str = MD5.getMD5String(str);
        str = str.toLowerCase();
        dataUrl.append(GlobalConstants.LoginConstants.PASS_SERVER_ADDRESS)
                .append("fm?optype=").append(optype).append("&sourceid=5")
                .append("&backurl=").append(backurl).append("&check=")
                .append(str);
        TvLogger.e(TAG, str + (":") + MD5.getMD5String("105" + "null").toLowerCase());
        TvLogger.e(TAG, ("finpwd_url:" + String.valueOf(dataUrl)));
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        intent.putExtra("data_url", dataUrl.toString());
        // The finished URL goes to ForgetPasswordActivity under data_url, with data_lock set to
        // true.
        intent.putExtra("data_lock", true);
        startActivity(intent);
    }

    private void login() {
        loadingView.showLoading(getResources().getString(R.string.tip_wait_login));
        // 延时一秒后发起登录
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loginPresenter.verifyDyncPasswd(getAccount(), getPassWord(), true);
            }
        }, 1000);
    }

    /**
     * Returns "" when the field is not yet bound, and otherwise the trimmed text; it never returns
     * null.
     */
    private String getAccount() {
        String account = "";
        if (accountEdit != null) {
            account = accountEdit.getText().toString().trim();
        }
        return account;
    }

    private String getPassWord() {
        String passWord = "";
        if (passwordEdit != null) {
            passWord = passwordEdit.getText().toString().trim();
        }
        return passWord;
    }

    /**
     * Wraps the version in a new CheckVersionRsp for the dialog and does nothing for null input.
     * forceUpdate is true only when forceupdate equals 1.
     */
    public void doUpdataVersion(final ClientVersion clientVersion) {
        if (clientVersion != null) {
            final CheckVersionRsp checkVersionRsp = new CheckVersionRsp();
            checkVersionRsp.setClientVersion(clientVersion);
            boolean forceUpdate = clientVersion.getForceupdate() == 1;
            final DownloadDialogView downloadDialog =
                    new DownloadDialogView(this, null, checkVersionRsp, forceUpdate, "取消", "立即更新");
            downloadDialog.setOnItemClickListenter(new DownloadDialogView.OnItemClickListenter() {
                @Override
                public void onLeftItemClick(View v) {
                    downloadDialog.download();
                    // Starting the download also logs a version-check event marked as a click.
                    reportVersionCheck(checkVersionRsp, true);
                }

                @Override
                public void onRightItemClick(View v) {
                    downloadDialog.hideDialog();
                }

                @Override
                public void onKeyBackClick() {
                    // Back on a forced update ends the whole process, while on an optional update
                    // it just hides the dialog.
                    if (forceUpdate) {
                        System.exit(0);
                    } else {
                        downloadDialog.hideDialog();
                    }
                }
            });
            downloadDialog.showDialog(false);
        }
    }

    /**
     * Copies eight fields into a new ClientVersion and returns null for null input.
     */
    private ClientVersion copyClientVersion(final ClientVersion clientVersionSrc) {
        ClientVersion clientVersionDest = null;
        if (clientVersionSrc != null) {
            clientVersionDest = new ClientVersion();
            clientVersionDest.setName(clientVersionSrc.getName());
            clientVersionDest.setDescription(clientVersionSrc.getDescription());
            clientVersionDest.setForceupdate(clientVersionSrc.getForceupdate());
            clientVersionDest.setMd5(clientVersionSrc.getMd5());
            clientVersionDest.setSize(clientVersionSrc.getSize());
            clientVersionDest.setUpdateMode(clientVersionSrc.getUpdateMode());
            clientVersionDest.setUrl(clientVersionSrc.getUrl());
            clientVersionDest.setVersion(clientVersionSrc.getVersion());
        }
        return clientVersionDest;
    }

    private void reportVersionCheck(final CheckVersionRsp response, final boolean clickFlag) {
        // destClientver is null for a null response, "" when no client version is present, and
        // otherwise the offered version.
        String destClientver = null;
        if (response != null) {
            final ClientVersion clientVersion = response.getClientVersion();
            destClientver = clientVersion == null ? "" : clientVersion.getVersion();
        }
        // Whole seconds since LogContentUploader.getTime(), e.g. 125,999 ms gives 125.
        final long duration = (System.currentTimeMillis() - LogContentUploader.getTime()) / 1000;
        LogContentUploader.Builder builder = LogContentUploader.newBuilder().setEventType("2")
                .setDefault(this)
                .setDestClientVer(destClientver)
                .setOnlineDuration(duration);
        // The click=1 extra is attached only when the user chose to download.
        if (clickFlag) {
            final Map<String, Object> extInfo = new HashMap<String, Object>();
            extInfo.put("click", "1");
            builder.setExtInfo(extInfo);
        }
        builder.build().send();
    }

    private void adjustSystemBar() {
        View layout = findViewById(R.id.layout_system_bar);
        LinearLayout subLayout = layout.findViewById(R.id.ll_system_bar);
        // On API 19 and up the bar placeholder is shown at CommonUtil.getSystemBarHeight(); below
        // that it keeps its layout visibility and height.
        if (Build.VERSION.SDK_INT >= 19) {
            subLayout.setVisibility(View.VISIBLE);
            int systemBarHeight = CommonUtil.getSystemBarHeight();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) subLayout.getLayoutParams();
            params.height = systemBarHeight;
            subLayout.setLayoutParams(params);
        }
    }
}
