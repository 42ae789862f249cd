/*
 * Runs the phone-number login screen. Users sign in with an SMS verification code, with a
 * password, or with a one-tap token that the AuthnHelper SDK fetches, and the screen also checks
 * for an app upgrade when it starts. The lifecycle hooks look up views, attach listeners and build
 * presenters, and each presenter reports back through one of the view-callback objects held as
 * fields. On success the flow fetches user info, refreshes family cloud info, then opens
 * MainActivity and finishes this screen. The flag isAccountLoginMode is the state shared across
 * handlers: tab clicks set it, and the text watcher and startLogin read it to choose between a
 * password check and a code check. When the server demands a forced upgrade, the stored token is
 * cleared and a download dialog opens instead of continuing to the main screen.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.ClientVersion;
import com.chinamobile.mcloudtv.bean.net.common.ClientVersionXml;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryInvitationMsgRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.TaskStatusRsq;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.CustomLoginFailUnpasswordPopu;
import com.chinamobile.mcloudtv.phone.customview.DownloadDialogView;
import com.chinamobile.mcloudtv.phone.customview.PhoneCustomDialog;
import com.chinamobile.mcloudtv.phone.presenter.AboutUsPresenter;
import com.chinamobile.mcloudtv.phone.presenter.AccountLoginPresenter;
import com.chinamobile.mcloudtv.phone.presenter.CheckFamilyCloudPresenter;
import com.chinamobile.mcloudtv.phone.presenter.CheckFamilyCloudPresenter.GetFamilyCloudInfoCallBack;
import com.chinamobile.mcloudtv.phone.presenter.LoginAccountPresenter;
import com.chinamobile.mcloudtv.phone.presenter.UAMLoginPresenter;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.GlobalConstants;
import com.chinamobile.mcloudtv.phone.util.MD5;
import com.chinamobile.mcloudtv.phone.util.SharePersist;
import com.chinamobile.mcloudtv.phone.util.StringFormat;
import com.chinamobile.mcloudtv.phone.view.AboutUsView;
import com.chinamobile.mcloudtv.phone.view.LoginAccountView;
import com.chinamobile.mcloudtv.phone.view.UAMLoginView;
import com.chinamobile.mcloudtv.record.LogContentUploader;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FilesUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.WebtrendUtils;
import com.cmic.cmccssolibrary.auth.AuthnHelper;
import com.cmic.cmccssolibrary.auth.TokenListener;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PhoneNumberLoginActivity extends BasePhoneActivity {
    private static final String TAG = "PhoneNumberLoginActivity";
    /**
     * True while the password tab is selected. Only onClickEvent changes it; inputTextWatcher and
     * startLogin read it to pick which fields and which presenter to use.
     */
    private boolean isAccountLoginMode = false;
    private Button loginButton;
    private LoginAccountPresenter loginAccountPresenter;
    private UAMLoginPresenter uamLoginPresenter;
    private AccountLoginPresenter accountLoginPresenter;
    private EditText phoneNumberEdit;
    private EditText codeEdit;
    private TextView getCodeView;
    private ImageView agreeCheckbox;
    private ImageView clearPhoneNumberView;
    /**
     * Request code matched in onRequestPermissionsResult, where a grant retries the token login
     * and a refusal is reported through tokenCallback.
     */
    private static final int PHONE_STATE_PERMISSION_REQUEST = 2000;
    private Button smsLoginButton;
    /**
     * Message code that mHandler turns into the login-failure popup. The token callback and the
     * UAM failure paths post it.
     */
    protected static final int RESULTERROR = 546;
    /**
     * Request code for the storage permissions asked before the upgrade dialog. A later grant
     * resumes the upgrade from the saved checkVersionRsp.
     */
    public static final int CHECK_VERSION_UPDATE = 1001;
    /**
     * Created lazily by startCodeCountDown and reused after that. It is canceled when the
     * countdown resets and in onDestroy so no tick touches views after teardown.
     */
    private PhoneNumberLoginActivity.CodeCountDownTimer codeCountDownTimer;

    private AlbumLoadingView loadingView;
    /**
     * Set to this in beforeInitView so the handler and callbacks can test isDestroyed and
     * isFinishing before showing UI.
     */
    private Activity mActivity;
    private TextView loginDesView;
    private TextView loginDes2View;
    /**
     * Built on the first RESULTERROR message and reused for every later failure.
     */
    private CustomLoginFailUnpasswordPopu loginFailPopup;
    /**
     * Latest version response that carried a client version. It is kept so the upgrade can
     * continue once storage permission is granted in onRequestPermissionsResult.
     */
    private CheckVersionRsp checkVersionRsp;
    /**
     * Built in afterInitView. It receives the SDK token result, and it is also called directly
     * with a synthetic failure result when phone-state permission is refused, so both cases go
     * through one path.
     */
    private TokenListener tokenCallback;
    private String tokenResult;
    /**
     * Token string taken from the SDK result and handed to uamLoginPresenter.
     */
    private String token;

    private AuthnHelper authnHelper;
    //密码登录
    private TextView typeAccountLoginView;
    private TextView typeCodeLoginView;
    private LinearLayout passwordLayout;
    private EditText passwordEdit;
    private ImageView clearVerificationView;

    private LinearLayout codeLayout;

    //密码/短信登录
    private ImageView typeCodeLoginLine, typeAccountLoginLine;
    //忘记密码
    private View forgetPasswordView;
    //短信登录描述
    private View selectLoginStyleView, descriptionView;
    //忘记密码容器
    private LinearLayout forgetPasswordContainer;
    private AboutUsPresenter aboutUsPresenter;
    /**
     * Built once by showCloseCloudServiceDialog and shown again on later calls.
     */
    private PhoneCustomDialog phoneCustomDialog;

    /**
     * Created during field setup, so it is bound to the thread that builds the activity. Callbacks
     * can therefore post RESULTERROR from any thread and the popup is still shown on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RESULTERROR:
                    // A popup cannot be attached to a destroyed or finishing activity, so in that
                    // case the failure message is dropped.
                    if (mActivity != null && !mActivity.isDestroyed()
                            && !mActivity.isFinishing()) {
                        if (loginFailPopup == null) {
                            loginFailPopup = new CustomLoginFailUnpasswordPopu(
                                    PhoneNumberLoginActivity.this,
                                    loginFailClickListener);
                        }
                        // Clears the spinner that the login paths started, because every failure
                        // that reaches this handler ends the wait.
                        loadingView.hideLoading();
                        // The login button serves as the anchor view; the popup is centered
                        // regardless of where the anchor sits.
                        View rootView=findViewById(R.id.login);
                        loginFailPopup
                                .showAtLocation(rootView,
                                        Gravity.CENTER, 0, 0);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getContentLayout() {
        return R.layout.phone_activity_login_phone_number;
    }

    @Override
    public void beforeInitView() {
        mActivity = this;
        if (authnHelper == null) {
            authnHelper = AuthnHelper.getInstance(this);
            authnHelper.init("YOUR_APP_ID", "YOUR_APP_KEY");
        }
    }

    @Override
    public void initView() {
        phoneNumberEdit = (EditText) findViewById(R.id.phone_number);
        String phone = SharedPrefManager.getString("phone_number_login", "");
        if (!TextUtils.isEmpty(phone)) {
            phoneNumberEdit.setText(phone);
        }
        codeEdit = (EditText) findViewById(R.id.code);
        getCodeView = (TextView) findViewById(R.id.get_code);
        loginButton = (Button) findViewById(R.id.login);
        loadingView = new AlbumLoadingView(this);
        loginDesView = (TextView) findViewById(R.id.login_des_tv);
        loginDes2View = (TextView) findViewById(R.id.login_des2_tv);
        agreeCheckbox = (ImageView) findViewById(R.id.cb_agree);
        clearPhoneNumberView = (ImageView) findViewById(R.id.clear_phone_number);
        smsLoginButton = (Button) findViewById(R.id.sms_login);
        //密码登录
        typeAccountLoginView = (TextView) findViewById(R.id.type_account_login);
        typeAccountLoginLine = (ImageView) findViewById(R.id.type_account_login_line);
        //验证码登录布局
        codeLayout = (LinearLayout) findViewById(R.id.code_layout);
        typeCodeLoginView = (TextView) findViewById(R.id.type_code_login);
        typeCodeLoginLine = (ImageView) findViewById(R.id.type_code_login_line);
        //密码登录布局
        passwordLayout = (LinearLayout) findViewById(R.id.password);
        passwordEdit = (EditText) findViewById(R.id.password_text);
        clearVerificationView = (ImageView) findViewById(R.id.clear_verification);
        //忘记密码
        forgetPasswordView = findViewById(R.id.forget_password);
        //短信登录描述
        selectLoginStyleView = findViewById(R.id.select_login_style);
        descriptionView = findViewById(R.id.description);
        //忘记密码容器
        forgetPasswordContainer = (LinearLayout) findViewById(R.id.fa_ll_forget_password_container);

        //初始化页面状态
        updateLoginViewState(true);

    }

    @Override
    public void afterInitView() {
        getCodeView.setOnClickListener(viewClickListener);
        clearPhoneNumberView.setOnClickListener(viewClickListener);
        phoneNumberEdit.addTextChangedListener(inputTextWatcher);
        codeEdit.addTextChangedListener(inputTextWatcher);
        passwordEdit.addTextChangedListener(inputTextWatcher);
        loginButton.setOnClickListener(viewClickListener);
        typeAccountLoginView.setOnClickListener(this);
        typeCodeLoginView.setOnClickListener(this);
        clearVerificationView.setOnClickListener(this);
        aboutUsPresenter = new AboutUsPresenter(this, aboutUsCallback) ;
        loginAccountPresenter = new LoginAccountPresenter(this, loginAccountCallback);
        uamLoginPresenter = new UAMLoginPresenter(this, uamLoginStoredCallback);
        accountLoginPresenter = new AccountLoginPresenter(this, loginAccountCallback);
        tokenCallback = new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject jsonObject) {
                // A null result, or a result without a "token" key, posts RESULTERROR. Otherwise
                // the token goes to a UAM login.
                if (jsonObject != null) {
                    // Keeps the raw JSON as text, using the instrumentation helper to produce the
                    // string form.
                    tokenResult = jsonObject instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString();
                    if (jsonObject.has("token")) {
                        token = jsonObject.optString("token");
                        uamLoginPresenter.uAMLogin(token, false);
                    } else {
                        mHandler.sendEmptyMessage(RESULTERROR);
                    }
                } else {
                    mHandler.sendEmptyMessage(RESULTERROR);
                }

            }
        };
        // Asks the application object to drop its other activities, leaving this screen in front.
        BootApplication.getInstance().removeOthersActivity(this);
        //检查升级
        checkAppVersion();
    }

    @Override
    public void bindListener() {
        loginDesView.setOnClickListener(this);
        loginDes2View.setOnClickListener(this);
        smsLoginButton.setOnClickListener(this);
        agreeCheckbox.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.type_account_login:
                // Switches to the password tab. The code layout becomes INVISIBLE so it keeps its
                // space, and the forgot-password link appears while the one-tap login button
                // hides. The login button state is refreshed on the next text change.
                isAccountLoginMode = true;
                typeCodeLoginView.setTextColor(getResources().getColor(R.color.home_main_tv));
                typeAccountLoginView.setTextColor(getResources().getColor(R.color.input_box_color));
                passwordLayout.setVisibility(View.VISIBLE);
                codeLayout.setVisibility(View.INVISIBLE);
                typeAccountLoginLine.setVisibility(View.VISIBLE);
                typeCodeLoginLine.setVisibility(View.INVISIBLE);
                forgetPasswordView.setVisibility(View.VISIBLE);
                forgetPasswordContainer.setVisibility(View.VISIBLE);
                descriptionView.setVisibility(View.INVISIBLE);
                selectLoginStyleView.setVisibility(View.INVISIBLE);
                smsLoginButton.setVisibility(View.INVISIBLE);
                break;
            case R.id.type_code_login:
                // Switches back to the code tab. The password layout and the forgot-password parts
                // become GONE so they collapse, and the description, style selector and one-tap
                // button reappear.
                isAccountLoginMode = false;
                typeCodeLoginView.setTextColor(getResources().getColor(R.color.input_box_color));
                typeAccountLoginView.setTextColor(getResources().getColor(R.color.home_main_tv));
                passwordLayout.setVisibility(View.GONE);
                codeLayout.setVisibility(View.VISIBLE);
                typeAccountLoginLine.setVisibility(View.INVISIBLE);
                typeCodeLoginLine.setVisibility(View.VISIBLE);
                forgetPasswordView.setVisibility(View.GONE);
                forgetPasswordContainer.setVisibility(View.GONE);
                descriptionView.setVisibility(View.VISIBLE);
                selectLoginStyleView.setVisibility(View.VISIBLE);
                smsLoginButton.setVisibility(View.VISIBLE);
                break;
            case R.id.clear_verification:
                passwordEdit.setText("");
                break;

            case R.id.login_des_tv:
                // 协议
                Intent intent = new Intent(this, UsageProtocolActivity.class);
                startActivity(intent);
                break;
            // Opens the same protocol screen as the first link, but passes a url extra and type 1
            // so it shows a different page.
            case R.id.login_des2_tv:
                // 协议
                Intent intent2 = new Intent(this, UsageProtocolActivity.class);
                intent2.putExtra("url", Constant.BASE_PROTOCOL_URL);
                intent2.putExtra("type", 1);
                startActivity(intent2);
                break;
            // The selected state of this image stands for agreement. Both login paths read it
            // before starting.
            case R.id.cb_agree:
                if (agreeCheckbox.isSelected()) {
                    agreeCheckbox.setSelected(false);
                } else {
                    agreeCheckbox.setSelected(true);
                }
                break;
            // The one-tap login needs agreement first. Confirming the dialog marks the box and
            // starts the login, while declining leaves it unchecked and does nothing else.
            case R.id.sms_login:
                if (agreeCheckbox != null) {
                    if (agreeCheckbox != null && !agreeCheckbox.isSelected()) {
                        DialogUtil.createUserAccessDialog(this, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                agreeCheckbox.setSelected(true);
                                startSmsTokenLogin();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                agreeCheckbox.setSelected(false);
                            }
                        }).show();
                    } else {
                        startSmsTokenLogin();
                    }
                }
                break;
            case R.id.forget_password:
                showForgetPasswordPage();
                break;
            default:
                break;
        }
    }

    /**
     * 显示忘记密码的用户主页
     */
    private void showForgetPasswordPage() {
        // The check value is the MD5 of the lowercase MD5 hex of "105" joined with the secret key,
        // lowercased again. It is sent as the check query parameter of the forgot-password URL.
        String check = MD5.getMD5String(MD5.getMD5String("105").toLowerCase() + GlobalConstants.LoginConstants.PASS_SECRET_KEY).toLowerCase();
        String finpwd_url = GlobalConstants.LoginConstants.PASS_SERVER_ADDRESS + "fm?optype=10&sourceid=5&backurl=null&check=" + check;
        TvLogger.e(TAG, check + ":" + MD5.getMD5String("105null").toLowerCase());
        TvLogger.e(TAG, "finpwd_url:" + finpwd_url);
        // ForgetPasswordActivity receives the built URL together with the data_lock flag set to
        // true.
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        intent.putExtra("data_url", finpwd_url);
        intent.putExtra("data_lock", true);
        startActivity(intent);
    }

    /**
     * 短信快捷登录
     */
    private void startSmsTokenLogin() {
        // Without a network it only shows a message and returns. On API 23 and above the
        // READ_PHONE_STATE permission must be granted before a token is requested; if it is
        // missing the permission is requested, and a cancel feeds tokenCallback a failure result
        // built from code 200005. The permission result later calls this method again.
        if (!NetworkUtil.checkNetwork(PhoneNumberLoginActivity.this)) {
            MessageHelper.showInfo(PhoneNumberLoginActivity.this, this.getResources().getString(R.string.net_error), Toast.LENGTH_LONG);
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                int check = this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
                if (check != PackageManager.PERMISSION_GRANTED) {
                    //申请READ_PHONE_STATE权限
                    PermissionUtil.getPhoneStatePermission(PhoneNumberLoginActivity.this, new PermissionUtil.LaunchCacel() {
                        @Override
                        public void cancel() {
                            tokenCallback.onGetTokenComplete(StringFormat.getLoginResult("200005", "用户未授权READ_PHONE_STATE"));
                        }
                    });
                } else {
                    //先获取当前系统时间
                    SharePersist.getInstance().putLong(this, "phonetimes", System.currentTimeMillis());
                    authnHelper.getTokenImp("3", tokenCallback);
                    // The spinner shown here is cleared later by the UAM callbacks or by the
                    // RESULTERROR handler.
                    loadingView.showLoading(this.getResources().getString(R.string.tip_wait_login));
                }
            } else {
                //先获取当前系统时间
                SharePersist.getInstance().putLong(this, "phonetimes", System.currentTimeMillis());
                authnHelper.getTokenImp("3", tokenCallback);
                loadingView.showLoading(this.getResources().getString(R.string.tip_wait_login));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Routes the permission results. The upgrade case needs both storage grants and resumes
        // from the saved checkVersionRsp. The phone-state case retries startSmsTokenLogin, which
        // now passes its permission check.
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        switch (requestCode) {
            case CHECK_VERSION_UPDATE:
                // Both grant results, for read and for write storage, must be granted before the
                // saved upgrade goes ahead.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    if (checkVersionRsp != null && checkVersionRsp.getClientVersion() != null) {
                        doUpdataVersion(checkVersionRsp.getClientVersion());
                    }
                } else {
                    MessageHelper.showInfo(PhoneNumberLoginActivity.this,
                            PhoneNumberLoginActivity.this.getResources()
                                    .getString(R.string.open_file),
                            Toast.LENGTH_LONG);
                }
                break;
            case PHONE_STATE_PERMISSION_REQUEST:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startSmsTokenLogin();
                } else {
                    // A refused phone-state permission is reported in the same way as a failed
                    // token request.
                    tokenCallback.onGetTokenComplete(StringFormat.getLoginResult("200005", "用户未授权READ_PHONE_STATE"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shared by the code presenter and the password presenter, so code requests, logins from both
     * tabs and their failures all arrive here.
     */
    private LoginAccountView loginAccountCallback = new LoginAccountView() {
        @Override
        public void getDyncPasswdSuccess(String str) {
            // Once a code is sent, focus moves to the code field so the user can type it.
            codeEdit.requestFocus();
            MessageHelper.showInfo(PhoneNumberLoginActivity.this, str, Toast.LENGTH_SHORT);
        }

        ;

        @Override
        public void getDyncPasswdFail(String mssg) {
            phoneNumberEdit.requestFocus();
            // A failed code request ends the countdown at once. Passing 0 restores the label,
            // makes it clickable again and cancels the timer.
            updateGetCodeButton(0);
            MessageHelper.showInfo(PhoneNumberLoginActivity.this, mssg, Toast.LENGTH_LONG);
        }

        ;

        @Override
        public void loginAccountSuccess(ClientVersion clientVersion) {
            loadingView.hideLoading();
            TvLogger.i(TAG, "loginAccountSuccess---->" + clientVersion);
            if (clientVersion != null) {
                TvLogger.d("client version form login account success");
                if (clientVersion.getForceupdate() == 1) {
                    SharedPrefManager.putString("token", "");
                    doUpdataVersion(clientVersion);
                    return;
                }
            }
            // Fetches the user by phone number and marks the family cloud info for refresh.
            // MainActivity opens only after the presenter calls finishGetFamilyCloudInfo.
            getUserInfo();
            SharedPrefManager.putBoolean("is_refresh_family_cloud_info", true);
            CheckFamilyCloudPresenter familyCloudPresenter = new CheckFamilyCloudPresenter(PhoneNumberLoginActivity.this, new GetFamilyCloudInfoCallBack() {
                @Override
                public void finishGetFamilyCloudInfo() {
                    goNext(MainActivity.class, null, PhoneNumberLoginActivity.this);
                    finish();
                }
            });
            familyCloudPresenter.refreshLocalFramilyInfo();
            // Starts the WebtrendUtils analytics with the phone number as the user id, then
            // collects user info.
            WebtrendUtils.getInstance().init(PhoneNumberLoginActivity.this, getPhoneNumber());
            WebtrendUtils.getInstance().collectUserInfo();
        }

        ;

        @Override
        public void loginAccountFail(String failMssg) {
            loadingView.hideLoading();
            if ("1809011108".equals(failMssg)) {
                DialogUtil.createSingleDialog(mActivity, getString(R.string.note),
                        R.string.cancel_account_1809011108, R.string.ok_knowk, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            } else if ("1809011127".equals(failMssg)) {
                DialogUtil.createSingleDialog(mActivity, getString(R.string.note),
                        R.string.cancel_account_1809011127, R.string.ok_knowk, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            } else if ("1809011109".equals(failMssg) || "1809011130".equals(failMssg)) {
                DialogUtil.createSingleDialog(mActivity, getString(R.string.note),
                        R.string.cancel_account_1809011109, R.string.ok_knowk, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            } else {
                MessageHelper.showInfo(PhoneNumberLoginActivity.this, failMssg, Toast.LENGTH_LONG);
                // When the failure text equals the sync_pwd_input_err string, the wrong code is
                // cleared from the input field.
                if (!TextUtils.isEmpty(failMssg) && getString(R.string.sync_pwd_input_err).equals(failMssg)) {
                    //验证码输入错误清空输入框
                    codeEdit.setText("");
                }
            }
        }

        @Override
        public void logincCloseCloudService() {
            loadingView.hideLoading();
            showCloseCloudServiceDialog();
        }
    };
    /**
     * Follows the same steps as loginAccountCallback but ignores code-request events. It does not
     * start analytics or clear the code field on failure.
     */
    private LoginAccountView loginAccountNoPwdCallback = new LoginAccountView() {
        @Override
        public void getDyncPasswdSuccess(String str) {
        }

        ;

        @Override
        public void getDyncPasswdFail(String mssg) {
        }

        ;

        @Override
        public void loginAccountSuccess(ClientVersion clientVersion) {
            loadingView.hideLoading();
            if (clientVersion != null) {
                TvLogger.d("client version form login account success");
                if (clientVersion.getForceupdate() == 1) {
                    SharedPrefManager.putString("token", "");
                    doUpdataVersion(clientVersion);
                    return;
                }
            }
            getUserInfo();
            SharedPrefManager.putBoolean("is_refresh_family_cloud_info", true);
            CheckFamilyCloudPresenter familyCloudPresenter = new CheckFamilyCloudPresenter(PhoneNumberLoginActivity.this, new GetFamilyCloudInfoCallBack() {
                @Override
                public void finishGetFamilyCloudInfo() {
                    goNext(MainActivity.class, null, PhoneNumberLoginActivity.this);
                    finish();
                }
            });
            familyCloudPresenter.refreshLocalFramilyInfo();
        }

        ;

        @Override
        public void loginAccountFail(String failMssg) {
            loadingView.hideLoading();
            if ("1809011108".equals(failMssg)) {
                DialogUtil.createSingleDialog(mActivity, getString(R.string.note),
                        R.string.cancel_account_1809011108, R.string.ok_knowk, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            } else if ("1809011127".equals(failMssg)) {
                DialogUtil.createSingleDialog(mActivity, getString(R.string.note),
                        R.string.cancel_account_1809011127, R.string.ok_knowk, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            } else if ("1809011109".equals(failMssg) || "1809011130".equals(failMssg)) {
                DialogUtil.createSingleDialog(mActivity, getString(R.string.note),
                        R.string.cancel_account_1809011109, R.string.ok_knowk, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            } else {
                MessageHelper.showInfo(PhoneNumberLoginActivity.this, failMssg, Toast.LENGTH_LONG);
            }
        }

        @Override
        public void logincCloseCloudService() {
            loadingView.hideLoading();
            showCloseCloudServiceDialog();
        }
    };

    /**
     * UAM login callback. Its failure branches wrap dialog creation in runOnUiThread, so they
     * still work when the callback comes from a background thread.
     */
    private UAMLoginView uamLoginCallback = new UAMLoginView() {
        @Override
        public void uAMLoginSuc(ClientVersion clientVersion) {
            //获取用户信息
            loadingView.hideLoading();
            // A forced update clears the stored token and shows the upgrade dialog. Any other
            // result goes on to user info and the family cloud refresh.
            if (clientVersion != null && clientVersion.getForceupdate() == 1) {
                SharedPrefManager.putString("token", "");
                doUpdataVersion(clientVersion);
            } else {
                getUserInfo();
                SharedPrefManager.putBoolean("is_refresh_family_cloud_info", true);
                CheckFamilyCloudPresenter familyCloudPresenter = new CheckFamilyCloudPresenter(PhoneNumberLoginActivity.this, new GetFamilyCloudInfoCallBack() {
                    @Override
                    public void finishGetFamilyCloudInfo() {
                        goNext(MainActivity.class, null, PhoneNumberLoginActivity.this);
                        finish();
                    }
                });
                familyCloudPresenter.refreshLocalFramilyInfo();
            }
        }

        @Override
        public void uAMLoginFail(String code) {
            if ("1809011108".equals(code)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.createSingleDialog(mActivity, getString(R.string.note),
                                R.string.cancel_account_1809011108, R.string.ok_knowk, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
                    }
                });

            } else if ("1809011127".equals(code)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.createSingleDialog(mActivity, getString(R.string.note),
                                R.string.cancel_account_1809011127, R.string.ok_knowk, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
                    }
                });
            } else if ("1809011109".equals(code) || "1809011130".equals(code)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.createSingleDialog(mActivity, getString(R.string.note),
                                R.string.cancel_account_1809011109, R.string.ok_knowk, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
                    }
                });

            } else {
                // Unknown codes go through mHandler, which hides the spinner and shows the failure
                // popup.
                mHandler.sendEmptyMessage(RESULTERROR);
            }
        }

        @Override
        public void logincCloseCloudService() {
            //关闭云服务
            FilesUtil.saveText2File("logincCloseCloudService", "uamlogin_sever.txt");
            loadingView.hideLoading();
            showCloseCloudServiceDialog();
        }
    };
    /**
     * Receives the result of the one-tap token login. User info is fetched with the id read from
     * the "uam_login" setting, and that id also seeds the analytics.
     */
    UAMLoginView uamLoginStoredCallback = new UAMLoginView() {
        @Override
        public void uAMLoginSuc(ClientVersion clientVersion) {
            loadingView.hideLoading();
            if (clientVersion != null && clientVersion.getForceupdate() == 1) {
                SharedPrefManager.putString("token", "");
                doUpdataVersion(clientVersion);
            } else {
                //获取用户信息
                String puid = SharedPrefManager.getString("uam_login", "");
                getUserInfo(puid);
                SharedPrefManager.putBoolean("is_refresh_family_cloud_info", true);
                CheckFamilyCloudPresenter familyCloudPresenter = new CheckFamilyCloudPresenter(PhoneNumberLoginActivity.this, new GetFamilyCloudInfoCallBack() {
                    @Override
                    public void finishGetFamilyCloudInfo() {
                        goNext(MainActivity.class, null, PhoneNumberLoginActivity.this);
                        finish();
                    }
                });
                familyCloudPresenter.refreshLocalFramilyInfo();
                // 初始化统计
                WebtrendUtils.getInstance().init(PhoneNumberLoginActivity.this, puid);
                WebtrendUtils.getInstance().collectUserInfo();
            }
        }

        @Override
        public void uAMLoginFail(String code) {
            // Every failure, whatever its code, becomes the generic failure popup through
            // mHandler.
            mHandler.sendEmptyMessage(RESULTERROR);
        }

        @Override
        public void logincCloseCloudService() {
            //关闭云服务
            FilesUtil.saveText2File("logincCloseCloudService", "uamlogin_sever.txt");
            loadingView.hideLoading();
            showCloseCloudServiceDialog();
        }
    };
    private AboutUsView aboutUsCallback = new AboutUsView() {
        @Override
        public void checkVersionSuccess(CheckVersionRsp checkVersionRsp) {
            if (checkVersionRsp != null) {
                if (checkVersionRsp.getClientVersion() != null) {
                    PhoneNumberLoginActivity.this.checkVersionRsp = checkVersionRsp;
                    if (!checkStoragePermission(CHECK_VERSION_UPDATE)) {
                        doUpdataVersion(checkVersionRsp.getClientVersion());
                    }
                }
            }
        }

        @Override
        public void checkVersionFail(String msg) {

        }

        @Override
        public void installApk() {

        }

        @Override
        public void checkTaskStatusSuc(TaskStatusRsq taskStatusRsp) {

        }

        @Override
        public void checkTaskStatusFail(String msg) {

        }

        @Override
        public void queryDynamicSuc(boolean status) {

        }

        @Override
        public void checkInvatationSuc(QueryInvitationMsgRsp msgRsp) {

        }
    };

    private View.OnClickListener loginFailClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sure:
                    loginFailPopup.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    private View.OnClickListener viewClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.clear_phone_number:
                    phoneNumberEdit.setText("");
                    break;
                case R.id.get_code:
                    getCodeView.setClickable(false);
                    updateGetCodeButton(60000L);
                    startCodeCountDown(60000L, 1000);
                    loginAccountPresenter.getDyncPasswd(getPhoneNumber());
                    break;
                case R.id.login:
                    if (agreeCheckbox != null && !agreeCheckbox.isSelected()) {
                        DialogUtil.createUserAccessDialog(PhoneNumberLoginActivity.this, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                agreeCheckbox.setSelected(true);
                                startLogin();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                agreeCheckbox.setSelected(false);
                            }
                        }).show();
                    } else {
                        startLogin();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private TextWatcher inputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isAccountLoginMode) {
                updateLoginButtonState();
            } else {
                updateLoginViewState(false);
            }
        }
    };

    /**
     * Password tab: login is enabled only when both the phone number and the password are
     * non-empty. The phone text is not trimmed here, so a field holding only spaces counts as
     * filled, while a password holding only spaces counts as empty after the trim in getPassWord.
     * Each clear icon shows only while its field has text.
     */
    private void updateLoginButtonState() {
        String phoneNumber = getPhoneNumber();
        String password = getPassWord();
        if (TextUtils.isEmpty(phoneNumber) ||
                TextUtils.isEmpty(password)) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            clearPhoneNumberView.setVisibility(View.INVISIBLE);
        } else {
            clearPhoneNumberView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(password)) {
            clearVerificationView.setVisibility(View.INVISIBLE);
        } else {
            clearVerificationView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新页面状态
     */
    private void updateLoginViewState(boolean isInit) {
        String phoneNumber = phoneNumberEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNumber) ||
                TextUtils.isEmpty(code)) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            clearPhoneNumberView.setVisibility(View.INVISIBLE);
        } else {
            clearPhoneNumberView.setVisibility(View.VISIBLE);
        }


        // During the first setup the get-code color is left at its layout default.
        if (!isInit) {
            // The color changes only while the label shows the idle text, so a running countdown
            // label such as "42s" keeps its grey color.
            if (!TextUtils.isEmpty(phoneNumber) && getCodeView.getText().toString().equals(getResources().getString(R.string.get_verification_code))) {
                getCodeView.setTextColor(getResources().getColor(R.color.input_box_color));
            } else if (TextUtils.isEmpty(phoneNumber) && getCodeView.getText().toString().equals(getResources().getString(R.string.get_verification_code))) {
                getCodeView.setTextColor(getResources().getColor(R.color.half_black));
            }
        }
    }


    /**
     * Built on first use and reused. A dialog that is already showing is not shown again, so
     * repeated callbacks do not stack dialogs. The positive button opens AdvertWebActivity with
     * the link and flags marking the open-service request from the SMS screen.
     */
    private void showCloseCloudServiceDialog() {
        if (phoneCustomDialog == null) {
            phoneCustomDialog = DialogUtil.createPhoneCustomDialog(this, getResources().getString(R.string.close_cloud_service_login_fail),
                    getResources().getString(R.string.open_cloud_service_login), R.string.goto_open_cloud_service, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Intent intent = new Intent(PhoneNumberLoginActivity.this, AdvertWebActivity.class);
                            intent.putExtra("advert_link", "http://wap.passport.example");
                            intent.putExtra("is_open_cloud_service", true);
                            intent.putExtra("is_from_sms", true);
                            startActivity(intent);
                        }
                    }, R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            phoneCustomDialog.show();
        } else {
            if (!phoneCustomDialog.isShowing()) {
                phoneCustomDialog.show();
            }
        }
    }

    /**
     * Phone-number form, used after code or password logins.
     */
    private void getUserInfo() {
        loginAccountPresenter.getUserInfo(getPhoneNumber());
    }

    /**
     * Form used after the one-tap login, taking the id stored under "uam_login".
     */
    private void getUserInfo(String puid) {
        uamLoginPresenter.getUserInfo(puid);

    }

    private void startLogin() {
        // The spinner is shown first. The verification is then posted with zero delay so it runs
        // after the current click handling returns, and the password tab passes true while the
        // code tab passes false.
        loadingView.showLoading(this.getResources().getString(R.string.tip_wait_login));
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isAccountLoginMode) {
                    accountLoginPresenter.verifyDyncPasswd(getPhoneNumber(), getPassWord(), true);
                } else {
                    loginAccountPresenter.verifyDyncPasswd(getPhoneNumber(), getVerifyCode(), false);
                }
            }
        }, 0);
    }

    private String getPassWord() {
        if (passwordEdit != null) {
            // The password is trimmed, but getVerifyCode and getPhoneNumber return their text
            // untrimmed.
            return passwordEdit.getText().toString().trim();
        }
        return "";
    }


    private String getVerifyCode() {
        if (codeEdit != null) {
            return codeEdit.getText().toString();
        }
        return "";
    }

    private String getPhoneNumber() {
        if (phoneNumberEdit != null) {
            return phoneNumberEdit.getText().toString();
        }
        return "";
    }

    private void updateGetCodeButton(long millisUntilFinished) {
        // Shows the whole seconds left, rounded down; for example 59999 ms gives 59 and the label
        // "59s". The click handler made the label unclickable, so only the branch for 0 or less
        // restores clickability. That branch also resets the text and colors and cancels the
        // timer.
        if (millisUntilFinished > 0) {
            getCodeView.setFocusable(false);
            getCodeView.setText("" + millisUntilFinished / 1000 + "s");
            getCodeView.setTextColor(getResources().getColor(R.color.half_black));
        } else {
            getCodeView.setClickable(true);
            getCodeView.setFocusable(true);
            getCodeView.setText(R.string.get_verification_code);
            getCodeView.setTextColor(getResources().getColor(R.color.input_box_color));
            if (codeCountDownTimer != null) {
                codeCountDownTimer.cancel();
            }
        }
    }

    private void startCodeCountDown(long millisInFuture,
                                    long countDownInterval) {
        // The timer is built once with the first arguments, so later calls reuse those durations
        // whatever they pass. Calling cancel before start restarts the countdown from the full
        // duration instead of running two at once.
        if (codeCountDownTimer == null) {
            codeCountDownTimer = new PhoneNumberLoginActivity.CodeCountDownTimer(millisInFuture,
                    countDownInterval);
        }
        codeCountDownTimer.cancel();
        codeCountDownTimer.start();
    }

    /**
     * The timer calls back on the thread that created it. Each tick feeds the time left to
     * updateGetCodeButton, and the finish resets the label by passing 0.
     */
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            updateGetCodeButton(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            updateGetCodeButton(0);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so no tick updates views after the activity is gone.
        if (codeCountDownTimer != null) {
            codeCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 升级弹框
     *
     * @param clientVersion
     */
    public void doUpdataVersion(ClientVersion clientVersion) {
        // Wraps the version in a new response for the dialog, and a forceupdate value of 1 marks
        // the upgrade as forced. The left item starts the download and reports the click; the
        // right item hides the dialog. Back on a forced upgrade ends the process with
        // System.exit(0), otherwise it only hides the dialog.
        if (clientVersion != null) {
            CheckVersionRsp checkVerRsp = new CheckVersionRsp();
            checkVerRsp.setClientVersion(clientVersion);
            boolean isForceUpgrade = false;
            if (clientVersion.getForceupdate() == 1) {
                isForceUpgrade = true;
            }
            DownloadDialogView dialogView = new DownloadDialogView(this, null, checkVerRsp, isForceUpgrade, "取消", "立即更新");
            // isForceUpgrade is reassigned above, so the anonymous listener needs this unchanged
            // copy to capture.
            boolean finalIsForceUpgrade = isForceUpgrade;
            dialogView.setOnItemClickListenter(new DownloadDialogView.OnItemClickListenter() {
                @Override
                public void onLeftItemClick(View view) {
                    dialogView.download();
                    reportLoginEvent(checkVerRsp, true);
                }

                @Override
                public void onRightItemClick(View view) {
                    dialogView.hideDialog();
                }

                @Override
                public void onKeyBackClick() {
                    if (finalIsForceUpgrade) {
                        System.exit(0);
                    } else {
                        dialogView.hideDialog();
                    }
                }
            });
            dialogView.showDialog(false);
        }
    }

    private ClientVersionXml toClientVersionXml(ClientVersion clientVersion) {
        // Returns null for null input. Numeric fields become strings, so a forceupdate of 1
        // becomes "1" and a size of 2048 becomes "2048".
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

    private void reportLoginEvent(CheckVersionRsp checkVersionRsp, boolean isUpgrage) {
        // destClientVer stays null when there is no response and becomes "" when the response has
        // no client version.
        String destClientVer = null;
        if (checkVersionRsp != null) {
            ClientVersion clientVersion = checkVersionRsp.getClientVersion();
            if (clientVersion == null) {
                destClientVer = "";
            } else {
                destClientVer = clientVersion.getVersion();
            }
        }
        long startTime = LogContentUploader.getTime();
        long endTime = System.currentTimeMillis();
        // The online time is in whole seconds, rounded down; a start at 1000000 ms and an end at
        // 1125400 ms give 125.
        long onlineDuration = (endTime - startTime) / 1000;
        LogContentUploader.Builder builder = LogContentUploader.newBuilder().setEventType("2")
                .setDefault(this).setDestClientVer(destClientVer).setOnlineDuration(onlineDuration);
        // An upgrade click adds click=1 to the extra info sent with event type "2".
        if (isUpgrage) {
            Map<String, Object> map = new HashMap<>();
            map.put("click","1");
            builder.setExtInfo(map);
        }
        builder.build().send();
    }


    private void checkAppVersion() {
        // Runs only while connected and sends the installed version code as a string, so 35
        // becomes "35", with an empty second argument.
        if (CommonUtil.isNetWorkConnected(this)) {
            int clientVersion = CommonUtil.getVersionCode(this);
            aboutUsPresenter.checkVersion(clientVersion + "", "");
        }
    }

    private boolean checkStoragePermission(int requestCode) {
        // Returns true when a permission request was launched because read or write storage is
        // missing, and false when both are already granted. Only on false does the caller show the
        // upgrade at once. Canceling the request shows the open_file message.
        boolean isLaunch = false;
        if (ContextCompat.checkSelfPermission(PhoneNumberLoginActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(PhoneNumberLoginActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.getWriteAndReadPermission(this, requestCode, new PermissionUtil.LaunchCacel() {

                @Override
                public void cancel() {
                    MessageHelper.showInfo(PhoneNumberLoginActivity.this, PhoneNumberLoginActivity.this.getResources()
                            .getString(R.string.open_file), Toast.LENGTH_LONG);
                }
            });
            isLaunch = true;
        }

        return isLaunch;

    }

}
