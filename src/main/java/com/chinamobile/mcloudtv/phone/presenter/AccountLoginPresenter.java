/*
 * Runs phone and password login. verifyDyncPasswd checks the network and phone format, hashes the
 * domain-prefixed password and asks the model to verify it. On result code "0" it decrypts the
 * returned login XML with that same hash and parses it into a VerifyDyncPasswordRsp. It then
 * stores the token, expiry and user info in SharedPrefManager, starts a terminal-bind request
 * whose outcome is only logged, and reports success. Every other result code is mapped to a
 * particular failure message. getUserInfo separately refreshes the cached user info and space
 * details.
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
import com.chinamobile.mcloudtv.bean.net.json.response.GetUserInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.VerifyDyncPasswordRsp;
import com.chinamobile.mcloudtv.bean.net.xml.CommonLoginXmlRsp;
import com.chinamobile.mcloudtv.phone.contract.LoginAccountContract;
import com.chinamobile.mcloudtv.phone.model.AccountLoginModel;
import com.chinamobile.mcloudtv.phone.util.AASRespHandleUtil;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.phone.view.LoginAccountView;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.SHA1Encoder;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxHelper;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class AccountLoginPresenter implements LoginAccountContract.presenter {
    private AccountLoginModel model;
    private LoginAccountView view;
    private Context mContext;
    private static final String TAG = "AccountLoginPresenter";


    public AccountLoginPresenter(Context mContext, LoginAccountView view) {
        this.mContext = mContext;
        this.view = view;
        this.model = new AccountLoginModel();
    }

    @Override
    public void getDyncPasswd(String phonenum) {

    }

    @Override
    public void verifyDyncPasswd(final String userpassword, String dyncpassword, boolean isPassword) {
        // The network check runs first, so nothing is hashed or sent while offline.
        if (!CommonUtil.isNetWorkConnected(mContext)) {//未获取网络
            view.loginAccountFail(mContext.getString(R.string.net_error));
            return;
        }
        // The phone-number format is enforced only when isPassword is false; with isPassword true,
        // any userpassword string goes through.
        if (!CommonUtil.checkMobileNumber(userpassword) && !isPassword) {
            view.loginAccountFail(mContext.getString(R.string.phone_error));
            return;
        }
        // Builds "DOMAIN:input"; for example, domain D and input 123456 give "D:123456" before
        // SHA-1 hashing.
        dyncpassword = Constant.DOMAIN + ":" + dyncpassword;

        // Kept final because the subscriber reuses this hash as the decryption secret for the
        // login XML.
        final String password = SHA1Encoder.encode(dyncpassword);
        model.verifyDyncPassword(userpassword, password, isPassword, new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object data) {
                handleLoginResult((CommonLoginRsp) data);
            }

            protected void handleLoginResult(CommonLoginRsp commonLoginRsp) {

                if (commonLoginRsp != null) {
                    Result result = commonLoginRsp.getResult();
                    String resultCode = result.getResultCode();
                    LogUtilsFile.i("TAG", "commonLoginRsp= " + commonLoginRsp.toString());
                    if ("0".equals(resultCode)) {
                        String loginXml = commonLoginRsp.getLoginInfo();
                        String secret = password;
                        // Decrypts the login XML using the same SHA-1 hash sent with the request,
                        // together with Constant.cpid; the plain-text XML is then parsed by the
                        // model.
                        String clientSecret = AASRespHandleUtil.decryptRespXml(loginXml, "9", secret, Constant.cpid, "YOUR_AAS_CLIENT_SECRET");

                        TvLogger.i("TAG", "decryptRespXml finished");
                        CommonLoginXmlRsp xmlRsp = model.parseCommonLoginXmlRsp(clientSecret);
                        if (xmlRsp != null) {
                            VerifyDyncPasswordRsp verifyDyncPasswordRsp = model.toJsonRspForXmlRsp(xmlRsp);
                            if (verifyDyncPasswordRsp != null) {
                                String token = verifyDyncPasswordRsp.getToken();
                                // Installs the token and account through CommonUtil, then also
                                // stores the token under "token".
                                CommonUtil.setAuthorizationHeader(token, verifyDyncPasswordRsp.getAccount());
                                SharedPrefManager.putString("token", token);
                                SharedPrefManager.putString("phone_number_login", userpassword);

                                // Blanks the keys of the other login methods, so that only
                                // phone_number_login holds a value after this login.
                                SharedPrefManager.putString("account_password_login", "");
                                SharedPrefManager.putString("uam_login", "");

                                SharedPrefManager.putLong("expiretime", verifyDyncPasswordRsp.getAtExpiretime());
                                // Stores the login moment in epoch seconds next to expiretime;
                                // integer division truncates, so 5123 ms becomes 5.
                                SharedPrefManager.putLong("current_expire_tiem", System.currentTimeMillis() / 1000L);
                                CommonAccountInfo commonAccountInfo = new CommonAccountInfo(verifyDyncPasswordRsp.getAccount(), "1");

                                UserInfo user = new UserInfo();
                                user.setCommonAccountInfo(commonAccountInfo);
                                user.setUserID(verifyDyncPasswordRsp.getUserid());
                                SharedPrefManager.putObject("user_info", user);

                                SharedPrefManager.putString("prov_code", verifyDyncPasswordRsp.getProvCode());

                                final AddTerminalBindInfoReq addTerminalBindInfoReq = new AddTerminalBindInfoReq();
                                // Reads back the user info stored just above; if that read returns
                                // null, the request is still sent without account fields.
                                if (CommonUtil.getUserInfo() != null) {
                                    addTerminalBindInfoReq.setCommonAccountInfo(CommonUtil.getUserInfo().getCommonAccountInfo());
                                    addTerminalBindInfoReq.setUserID(CommonUtil.getUserInfo().getUserID());
                                }
                                addTerminalBindInfoReq.setAppType("1");
                                addTerminalBindInfoReq.setClientType("1");
                                // Empty when no clientID has been stored yet.
                                String deviceId = SharedPrefManager.getString("clientID", "");
                                addTerminalBindInfoReq.setClientID(deviceId);
                                addTerminalBindInfoReq.setProvCode("");
                                addTerminalBindInfoReq.setClientOS("android");
                                String clientVersion = CommonUtil.getVersionName(mContext);
                                addTerminalBindInfoReq.setClientVersion(clientVersion);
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

                                // Builds a fresh Retrofit client for the bind URL on each login;
                                // Gson is registered before SimpleXml, so Retrofit tries the Gson
                                // converter first.
                                Retrofit retrofitInfoUpload = new Retrofit.Builder()
                                        .baseUrl(Constant.ADD_TERMINAL_BINGDINFO_URL)
                                        .addConverterFactory(GsonConverterFactory.create())
                                        .addConverterFactory(SimpleXmlConverterFactory.create())
                                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                                        .build();
                                FamilyAlbumNetService familyAlbumNetService = retrofitInfoUpload.create(FamilyAlbumNetService.class);
                                TvLogger.d("addTerminalBindInfoReq =" + addTerminalBindInfoReq.toString());
                                // Runs asynchronously: the view is told of success right below
                                // without waiting, and the bind outcome is only logged.
                                familyAlbumNetService.addTerminalBindInfo(addTerminalBindInfoReq).compose(RxHelper.handleJSONResult())
                                        .subscribe(new RxSubscribeWithCommonHandler(mContext) {
                                            @Override
                                            protected void _onNext(Object data) {
                                                handleBindResult((AddTerminalBindInfoRsp) data);
                                            }

                                            protected void handleBindResult(AddTerminalBindInfoRsp value) {
                                                TvLogger.i(TAG, "_onNext: " + value.toString());
                                            }

                                            @Override
                                            protected void _onError(String message) {
                                                TvLogger.e(TAG, "_onError: " + message);
                                            }
                                        });

                                // Reports the client version taken from the decrypted response.
                                view.loginAccountSuccess(verifyDyncPasswordRsp.getClientVersion());

                            } else {
                                view.loginAccountFail(mContext.getString(R.string.login_fail));
                            }
                        } else {
                            // This else belongs to the xmlRsp check. A null from toJsonRspForXmlRsp
                            // is reported as a failure above.
                            view.loginAccountFail(mContext.getString(R.string.login_fail));
                        }
                    } else if ("200059505".equals(resultCode)) {
                        view.loginAccountFail(mContext.getResources().getString(R.string.account_locked));
                    } else if ("9432".equals(resultCode) || "200050401".equals(resultCode) || "1809010033".equals(resultCode)) {
                        //密码错误
                        view.loginAccountFail(mContext.getString(R.string.uer_pwd_input_err));
                    } else if ("1809099999".equals(resultCode)) {
                        //其他错误
                        view.loginAccountFail(mContext.getString(R.string.sync_pwd_input_other_err));
                    } else if ("1809011126".equals(resultCode)) {
                        //家庭云未开通
                        view.logincCloseCloudService();
                    } else if ("1809010040".equals(resultCode)) {
                        // This code also counts as success, but it skips decryption and every
                        // SharedPrefManager write, and takes the client version straight from
                        // commonLoginRsp.
                        view.loginAccountSuccess(commonLoginRsp.getClientVersion());
                    } else if ("1809011129".equals(resultCode)) {
                        view.loginAccountFail(mContext.getResources().getString(R.string.login_count_limit_error_msg));
                    } else {
                        // These four codes are passed to the view as the raw code instead of text;
                        // any other code falls back to result.getMsg().
                        if ("1809011108".equals(resultCode)) {
                            view.loginAccountFail(resultCode);
                        } else if ("1809011127".equals(resultCode)) {
                            view.loginAccountFail(resultCode);
                        } else if ("1809011109".equals(resultCode)) {
                            view.loginAccountFail(resultCode);
                        } else if ("1809011130".equals(resultCode)) {
                            view.loginAccountFail(resultCode);
                        } else {
                            view.loginAccountFail(result.getMsg());
                        }
                    }
                } else {
                    // A null login response is shown as the generic login failure.
                    view.loginAccountFail(mContext.getString(R.string.login_fail));
                }
            }

            @Override
            protected void _onError(String message) {
                // Any transport or handler error collapses into the generic login_fail text, and
                // the original message is dropped.
                view.loginAccountFail(mContext.getString(R.string.login_fail));
            }
        });

    }

    @Override
    public void getUserInfo(final String account) {
        model.getUserInfo(account, new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object data) {
                handleUserInfo((GetUserInfoRsp) data);
            }

            protected void handleUserInfo(GetUserInfoRsp getUserInfoRsp) {
                Result result = getUserInfoRsp.getResult();
                if (result != null) {
                    String resultCode = result.getResultCode();
                    String resultDesc = result.getResultDesc();

                    // Only on "0" with a non-empty list is the first entry written over the
                    // user_info cached at login, together with the disk info; otherwise nothing
                    // changes and the view is not notified.
                    if (!StringUtil.isEmpty(resultCode) && resultCode.equals("0")) {

                        List<UserInfo> list = getUserInfoRsp.getUserInfoList();
                        if (list != null && list.size() > 0) {
                            SharedPrefManager.putObject("user_info", list.get(0));
                            SharedPrefManager.putObject("user_space", getUserInfoRsp.getServiceDiskInfo());
                        }
                    }
                }
            }

            @Override
            protected void _onError(String message) {
                // Errors are only logged; the view is not told.
                TvLogger.d(message);
            }
        });
    }
}
