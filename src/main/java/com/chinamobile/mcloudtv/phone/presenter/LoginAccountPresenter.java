/*
 * Drives the phone-number and SMS-code sign-in screen: getDyncPasswd and verifyDyncPasswd each
 * check input locally, pass the request to LoginAccountModel, and turn the server's result code
 * into a success or failure callback on LoginAccountView. A verification with code "0" decrypts
 * the returned login payload and stores the token, phone number, expiry and user identity in
 * SharedPrefManager. It also sets the authorization header and sends a terminal-bind request
 * before reporting success. getUserInfo refreshes the stored user and space records without
 * touching the view. verifyDyncPasswd does not check that getDyncPasswd ran first; it sends
 * whatever code it is given.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.push.ReserveFields;
import com.chinamobile.mcloudtv.bean.net.json.request.AddTerminalBindInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.AddTerminalBindInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CommonLoginRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetDyncPasswordRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetUserInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.VerifyDyncPasswordRsp;
import com.chinamobile.mcloudtv.bean.net.xml.CommonLoginXmlRsp;
import com.chinamobile.mcloudtv.phone.contract.LoginAccountContract;
import com.chinamobile.mcloudtv.phone.model.LoginAccountModel;
import com.chinamobile.mcloudtv.phone.util.AASRespHandleUtil;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.phone.view.LoginAccountView;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Keeps no per-request state in fields; each call builds its own subscriber, so every request
 * reports to the shared view on its own.
 */
public class LoginAccountPresenter implements LoginAccountContract.presenter {
    private static final String TAG = "LoginAccountPresenter";
    private Context mContext;
    private LoginAccountView loginView;
    private LoginAccountModel loginModel;

    public LoginAccountPresenter(Context context, LoginAccountView loginView) {
        this.mContext = context;
        this.loginView = loginView;
        // The model is created here rather than passed in, so each presenter instance owns its own
        // LoginAccountModel.
        this.loginModel = new LoginAccountModel();
    }

    @Override
    public void getDyncPasswd(String phoneNumber) {
        // Checks run in the order empty, format, network, so an empty number reports phone_empty
        // even when offline, and no request is sent unless all three pass.
        if (StringUtil.isEmpty(phoneNumber)) {
            loginView.getDyncPasswdFail(mContext.getString(R.string.phone_empty));
            return;
        }
        if (!CommonUtil.checkMobileNumber(phoneNumber)) {
            loginView.getDyncPasswdFail(mContext.getString(R.string.phone_error));
            return;
        }
        if (!CommonUtil.isNetWorkConnected(mContext)) {
            loginView.getDyncPasswdFail(mContext.getString(R.string.net_error));
            return;
        }
        loginModel.getDyncPassword(phoneNumber, new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object object) {
                GetDyncPasswordRsp rsp = (GetDyncPasswordRsp) object;
                handleDyncPasswdRsp(rsp);
            }

            // Only a non-null Result with code "0" counts as success. Listed codes get dedicated
            // messages, any other code shows the server's getMsg text, and a missing Result falls
            // back to get_code_error.
            protected void handleDyncPasswdRsp(GetDyncPasswordRsp rsp) {
                TvLogger.e(TAG, rsp.toString());

                Result result = rsp.getResult();
                if (result != null) {
                    String resultCode = result.getResultCode();
                    result.getResultDesc();
                    // For example, a resultCode of "200050437" fails the "0" test and shows
                    // option_too_frequently instead.
                    if (!StringUtil.isEmpty(resultCode) && resultCode.equals("0")) {
                        loginView.getDyncPasswdSuccess(mContext.getResources().getString(R.string.test_get_dync_pwd_success));
                    } else if ("200050437".equals(resultCode)) {
                        loginView.getDyncPasswdFail(mContext.getResources().getString(R.string.option_too_frequently));
                    } else if ("1809099999".equals(resultCode)) {
                        loginView.getDyncPasswdFail(mContext.getString(R.string.sync_pwd_input_other_err));
                    } else if ("1809010050".equals(resultCode)) { // 获取短信验证码次数超限
                        loginView.getDyncPasswdFail("获取短信验证码次数超限");
                    } else if ("1809010052".equals(resultCode)) { // 获取验证码频繁
                        loginView.getDyncPasswdFail("获取验证码频繁");
                    } else {
                        loginView.getDyncPasswdFail(result.getMsg());

                    }
                } else {
                    loginView.getDyncPasswdFail(mContext.getResources().getString(R.string.get_code_error));
                }
            }

            @Override
            protected void _onError(String errorMsg) {
                TvLogger.d(errorMsg);
                loginView.getDyncPasswdFail(mContext.getResources().getString(R.string.get_code_error));
            }
        });
    }

    @Override
    public void verifyDyncPasswd(final String phoneNumber, final String dyncCode, boolean isRemberPwd) {
        if ((StringUtil.isEmpty(phoneNumber))) {
            loginView.loginAccountFail(mContext.getString(R.string.phone_empty));
            return;
        }

        if (!CommonUtil.checkMobileNumber(phoneNumber)) {
            loginView.loginAccountFail(mContext.getString(R.string.phone_error));
            return;
        }
        if (StringUtil.isEmpty(dyncCode)) {
            loginView.loginAccountFail(mContext.getString(R.string.sync_pwd_empty));
            return;
        }
        // The code must be exactly six characters and also pass CommonUtil.checkDyncCode; a
        // five-character "12345" fails the length test, and checkDyncCode is never called for it.
        if (dyncCode.length() != 6 || !CommonUtil.checkDyncCode(dyncCode)) {
            loginView.loginAccountFail(mContext.getString(R.string.sync_pwd_err));
            return;
        }
        if (!CommonUtil.isNetWorkConnected(mContext)) {
            loginView.loginAccountFail(mContext.getString(R.string.net_error));
            return;
        }
        loginModel.verifyDyncPassword(phoneNumber, dyncCode, new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object object) {
                CommonLoginRsp rsp = (CommonLoginRsp) object;
                handleCommonLoginRsp(rsp);
            }

            // Code "0" means the server accepted the SMS code and sent an encrypted login payload.
            // The other handled codes map to failure messages, apart from two that reach the view
            // another way.
            protected void handleCommonLoginRsp(CommonLoginRsp rsp) {
                if (rsp != null) {
                    final Result result = rsp.getResult();
                    String resultCode = result.getResultCode();
                    LogUtilsFile.i("TAG", "commonLoginRsp= " + resultCode);
                    if ("0".equals(resultCode)) {
                        String desStr = rsp.getLoginInfo();
                        // The payload is decrypted with the SMS code itself plus the fixed cpid
                        // and key, so dyncCode must be the same value sent for verification; an
                        // empty result reports login_fail.
                        String xml = AASRespHandleUtil.decryptRespXml(desStr, "5", dyncCode, Constant.cpid, "YOUR_CP_KEY");
                        if (!StringUtil.isEmpty(xml)) {
                            // Parsing happens in two steps: XML into CommonLoginXmlRsp, then
                            // conversion into the VerifyDyncPasswordRsp whose getters the rest of
                            // this branch reads; a null from the XML step reports login_fail.
                            CommonLoginXmlRsp commonLoginRsp = loginModel.parseCommonLoginXmlRsp(xml);
                            if (null != commonLoginRsp) {
                                VerifyDyncPasswordRsp loginRsp = loginModel.toJsonRspForXmlRsp(commonLoginRsp);
                                if (loginRsp != null) {
                                    String token = loginRsp.getToken();
                                    CommonUtil.setAuthorizationHeader(token, loginRsp.getAccount());
                                    SharedPrefManager.putString("token", token);
                                    // The phone number is stored while account_password_login and
                                    // uam_login are blanked, which leaves this SMS login as the
                                    // only login recorded.
                                    SharedPrefManager.putString("phone_number_login", phoneNumber);
                                    SharedPrefManager.putString("account_password_login", "");
                                    SharedPrefManager.putString("uam_login", "");
                                    // expiretime holds the server's value as given, and
                                    // current_expire_tiem holds the local time in whole seconds
                                    // when it was stored; a clock reading of 1,234,567 ms stores
                                    // 1,234.
                                    SharedPrefManager.putLong("expiretime", loginRsp.getAtExpiretime());
                                    SharedPrefManager.putLong("current_expire_tiem", System.currentTimeMillis() / 1000L);
                                    // This minimal UserInfo holds only the account, a fixed "1"
                                    // and the user ID. It is written before the bind request is
                                    // built, and that request reads the account and user ID back
                                    // through CommonUtil.getUserInfo.
                                    CommonAccountInfo commonAccountInfo = new CommonAccountInfo(loginRsp.getAccount(), "1");
                                    UserInfo userInfo = new UserInfo();
                                    userInfo.setCommonAccountInfo(commonAccountInfo);
                                    userInfo.setUserID(loginRsp.getUserid());
                                    SharedPrefManager.putObject("user_info", userInfo);
                                    SharedPrefManager.putString("prov_code", loginRsp.getProvCode());

                                    // 添加终端绑定信息
                                    AddTerminalBindInfoReq addTerminalBindInfoReq = new AddTerminalBindInfoReq();
                                    addTerminalBindInfoReq.setCommonAccountInfo(CommonUtil.getUserInfo().getCommonAccountInfo());
                                    addTerminalBindInfoReq.setUserID(CommonUtil.getUserInfo().getUserID());
                                    // Fields the bind request has no value for are set to empty
                                    // strings or an empty ReserveFields, not left null.
                                    addTerminalBindInfoReq.setAppType("1");
                                    addTerminalBindInfoReq.setClientType("1");
                                    addTerminalBindInfoReq.setClientID(SharedPrefManager.getString("clientID", ""));
                                    addTerminalBindInfoReq.setProvCode("");
                                    addTerminalBindInfoReq.setClientOS("android");
                                    addTerminalBindInfoReq.setClientVersion(CommonUtil.getVersionName(mContext));
                                    addTerminalBindInfoReq.setChannelSrc(Constant.xhuaweichannedSrc);
                                    addTerminalBindInfoReq.setMmSource(Constant.xmmSource);
                                    addTerminalBindInfoReq.setSvcType("");
                                    addTerminalBindInfoReq.setSource("");
                                    addTerminalBindInfoReq.setUserAgent("");
                                    addTerminalBindInfoReq.setNetType(NetworkUtil.getNetworkType(mContext));
                                    addTerminalBindInfoReq.setForwardedFor("");
                                    addTerminalBindInfoReq.setDeviceInfo("");
                                    addTerminalBindInfoReq.setReserveFields(new ReserveFields());
                                    addTerminalBindInfoReq.setExtInfo("");
                                    // A separate Retrofit instance pointed at
                                    // ADD_TERMINAL_BINGDINFO_URL is built on each successful
                                    // login; Retrofit tries converter factories in the order
                                    // added, so Gson is consulted before SimpleXml.
                                    Retrofit retrofit = new Retrofit.Builder()
                                            .baseUrl(Constant.ADD_TERMINAL_BINGDINFO_URL)
                                            .addConverterFactory(GsonConverterFactory.create())
                                            .addConverterFactory(SimpleXmlConverterFactory.create())
                                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                                            .build();

                                    final FamilyAlbumNetService addTerminalBindInfoRequest = retrofit.create(FamilyAlbumNetService.class);

                                    TvLogger.d("addTerminalBindInfoReq =" + addTerminalBindInfoReq.toString());

                                    // The bind call does not hold up login: its result or error is
                                    // only logged, and loginAccountSuccess below runs right after
                                    // subscribing without waiting for this response.
                                    addTerminalBindInfoRequest.addTerminalBindInfo(addTerminalBindInfoReq).compose(RxHelper.handleJSONResult())
                                            .subscribe(new RxSubscribe() {
                                        @Override
                                        protected void _onNext(Object o) {

                                            AddTerminalBindInfoRsp addTerminalBindInfoRsp = (AddTerminalBindInfoRsp) o;
                                            handleAddTerminalBindInfoRsp(addTerminalBindInfoRsp);
                                        }

                                        protected void handleAddTerminalBindInfoRsp(AddTerminalBindInfoRsp rsp) {
                                            TvLogger.i(TAG, "_onNext: " + rsp.toString());
                                        }

                                        @Override
                                        protected void _onError(String errorMsg) {
                                            TvLogger.e(TAG, "_onError: " + errorMsg);
                                        }
                                    });

                                    // The success callback carries the client version from the
                                    // decrypted login response.
                                    loginView.loginAccountSuccess(loginRsp.getClientVersion());
                                }

                            } else {
                                loginView.loginAccountFail(mContext.getString(R.string.login_fail));
                            }
                        } else {
                            loginView.loginAccountFail(mContext.getString(R.string.login_fail));
                        }
                    } else if ("9442".equals(resultCode) || "1809010035".equals(resultCode)) {
                        loginView.loginAccountFail(mContext.getResources().getString(R.string.verification_has_expired));
                    } else if ("9441".equals(resultCode) || "1809010034".equals(resultCode)) {
                        loginView.loginAccountFail(mContext.getString(R.string.sync_pwd_input_err));
                    } else if ("200059505".equals(resultCode)) {
                        loginView.loginAccountFail(mContext.getResources().getString(R.string.option_too_frequently));
                    } else if ("200059508".equals(resultCode)) {
                        loginView.loginAccountFail(mContext.getResources().getString(R.string.option_too_frequently));
                    } else if ("1809010034".equals(resultCode)) {
                        loginView.loginAccountFail(mContext.getString(R.string.sync_pwd_input_err));
                    } else if ("1809010035".equals(resultCode)) {
                        loginView.loginAccountFail(mContext.getString(R.string.verification_has_expired));
                    } else if ("1809099999".equals(resultCode)) {
                        loginView.loginAccountFail(mContext.getString(R.string.sync_pwd_input_other_err));
                    } else if ("1809011126".equals(resultCode)) { //家庭云未开通
                        // This code reports no failure; it sends the view to its
                        // closed-cloud-service handler instead.
                        loginView.logincCloseCloudService();
                    } else if ("1809010040".equals(resultCode)) {
                        // This code counts as success without any decrypted payload, so no token
                        // or user data is stored and the version comes from the outer response.
                        loginView.loginAccountSuccess(rsp.getClientVersion());
                    } else if ("1809011129".equals(resultCode)) { //登录错误次数超限
                        loginView.loginAccountFail(mContext.getResources().getString(R.string.login_count_limit_error_msg));
                    } else if ("1809011108".equals(resultCode)) {
                        // These four codes pass the raw result code itself as the failure text, so
                        // the view receives the code and not a message.
                        loginView.loginAccountFail(resultCode);
                    } else if ("1809011127".equals(resultCode)) {
                        loginView.loginAccountFail(resultCode);
                    } else if ("1809011109".equals(resultCode)) {
                        loginView.loginAccountFail(resultCode);
                    } else if ("1809011130".equals(resultCode)) {
                        loginView.loginAccountFail(resultCode);
                    } else {
                        // Any code not listed shows the server-supplied message.
                        loginView.loginAccountFail(result.getMsg());
                    }
                } else {
                    loginView.loginAccountFail(mContext.getString(R.string.login_fail));
                }

            }

            @Override
            protected void _onError(String errorMsg) {
                // Network or subscriber errors all collapse into the generic login_fail message.
                loginView.loginAccountFail(mContext.getString(R.string.login_fail));
            }

        });
    }

    @Override
    public void getUserInfo(String account) {
        // Only a "0" code with a non-empty list updates the cache: user_space is overwritten with
        // the server's disk info and user_info with the first UserInfo. All other outcomes leave
        // the stored data as it was and send nothing to the view.
        loginModel.getUserInfo(account, new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object object) {
                GetUserInfoRsp rsp = (GetUserInfoRsp) object;
                handleUserInfoRsp(rsp);
            }

            protected void handleUserInfoRsp(GetUserInfoRsp rsp) {
                Result result = rsp.getResult();
                if (result != null) {
                    String resultCode = result.getResultCode();
                    result.getResultDesc();
                    if (!StringUtil.isEmpty(resultCode) && resultCode.equals("0")) {
                        List<UserInfo> userInfos = rsp.getUserInfoList();
                        if (userInfos != null && userInfos.size() > 0) {
                            SharedPrefManager.putObject("user_space", rsp.getServiceDiskInfo());
                            SharedPrefManager.putObject("user_info", userInfos.get(0));
                        }
                    }
                }
            }

            @Override
            protected void _onError(String errorMsg) {
                TvLogger.d(errorMsg);
            }
        });
    }


}
