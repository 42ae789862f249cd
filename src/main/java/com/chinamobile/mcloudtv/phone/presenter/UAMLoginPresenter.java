/*
 * Logs in one account through UAMLoginModel and reports the outcome to UAMLoginView, and
 * separately refreshes the cached user profile. On result code "0", uAMLogin's handler decrypts
 * the returned login info, parses it as XML and converts it to a token response. It then sets the
 * authorization header, writes token, account, expiry and user data to SharedPrefManager, and
 * fires a terminal-binding request whose outcome is only logged. Other result codes map to
 * specific failure texts, the closed-service screen or a plain success. getUserInfo overwrites the
 * same "user_info" key that a successful login writes, so whichever call finishes last wins.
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
import com.chinamobile.mcloudtv.phone.contract.UAMLoginContract;
import com.chinamobile.mcloudtv.phone.model.UAMLoginModel;
import com.chinamobile.mcloudtv.phone.util.AASRespHandleUtil;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.phone.view.UAMLoginView;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxHelper;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * UAM登录
 */
public class UAMLoginPresenter implements UAMLoginContract.presenter {
    private static final String TAG = "UAMLoginPresenter";
    private UAMLoginModel loginModel;
    private UAMLoginView loginView;
    private Context mContext;

    /**
     * The model is created here, one per presenter, and is used both to send requests and to parse
     * the decrypted login XML.
     */
    public UAMLoginPresenter(Context context, UAMLoginView loginView) {
        this.mContext = context;
        this.loginView = loginView;
        this.loginModel = new UAMLoginModel();
    }

    @Override
    public void uAMLogin(final String account, boolean isFirstLogin) {
        loginModel.uAMLogin(account, new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object o) {
                CommonLoginRsp commonLoginRsp = (CommonLoginRsp) o;
                handleLoginRsp(commonLoginRsp);
            }

            // Any outcome reaches the view through exactly one of uAMLoginFail, uAMLoginSuc or
            // logincCloseCloudService; a null response goes straight to the generic login failure.
            protected void handleLoginRsp(CommonLoginRsp commonLoginRsp) {
                VerifyDyncPasswordRsp tokenRsp;
                String desXml;
                CommonLoginXmlRsp rsp;
                if (commonLoginRsp == null) {
                    loginView.uAMLoginFail(mContext.getString(R.string.login_fail));
                    return;
                }
                Result result = commonLoginRsp.getResult();
                String resultCode = result.getResultCode();
                LogUtilsFile.i("TAG","commonLoginRsp= "+commonLoginRsp.toString());
                if ("0".equals(resultCode)) {
                    String loginInfo =commonLoginRsp.getLoginInfo();
                    String desKey="5";
                    //解密登录信息
                    desXml =  AASRespHandleUtil.decryptRespXml(loginInfo, desKey, account,  Constant.cpid,"YOUR_KEK_HERE");

                    // The decrypted XML is parsed and then converted. A null from either step
                    // falls through to the generic login failure in the else branches below, so
                    // nothing is stored in that case.
                    rsp = loginModel.parseCommonLoginXmlRsp(desXml);
                    if (rsp != null) {
                        tokenRsp = loginModel.toJsonRspForXmlRsp(rsp);
                        if (tokenRsp != null) {
                            String token=tokenRsp.getToken();

                            //token拼接
                            CommonUtil.setAuthorizationHeader(token,tokenRsp.getAccount());

                            // This login path records the account under "phone_number_login" and
                            // blanks "account_password_login" and "uam_login", so a later read
                            // sees only this login mode as set.
                            SharedPrefManager.putString("token", token);
                            SharedPrefManager.putString("phone_number_login",tokenRsp.getAccount());
                            SharedPrefManager.putString("account_password_login", "");
                            SharedPrefManager.putString("uam_login", "");
                            TvLogger.d("账号: "+tokenRsp.getAccount());

                            // The server expiry is stored next to the local refresh moment in
                            // whole seconds. For example, currentTimeMillis 1700000000123 becomes
                            // 1700000000, so later code can compare both values in the same unit.
                            SharedPrefManager.putLong("expiretime",tokenRsp.getAtExpiretime());//token过期的新时间
                            SharedPrefManager.putLong("current_expire_tiem", System.currentTimeMillis()/1000);//刷新token时间
                            SharedPrefManager.putObject("client_version",tokenRsp.getClientVersion());

                            //其他信息的保存
                            CommonAccountInfo commonAccountInfo=new CommonAccountInfo(tokenRsp.getAccount(),"1");
                            // A minimal UserInfo is built from the token response: the account
                            // with type "1" plus the user id. It is saved before the bind request
                            // below reads the account info back through CommonUtil.getUserInfo().
                            UserInfo userInfo=new UserInfo();
                            userInfo.setCommonAccountInfo(commonAccountInfo);
                            userInfo.setUserID(tokenRsp.getUserid());
                            SharedPrefManager.putObject("user_info", userInfo);
                            SharedPrefManager.putString("prov_code", tokenRsp.getProvCode());

                            //绑定信息上传
                            AddTerminalBindInfoReq addTerminalBindInfoReq=new AddTerminalBindInfoReq();
                            addTerminalBindInfoReq.setCommonAccountInfo(CommonUtil.getUserInfo().getCommonAccountInfo());
                            addTerminalBindInfoReq.setUserID(CommonUtil.getUserInfo().getUserID());
                            addTerminalBindInfoReq.setAppType("1");
                            addTerminalBindInfoReq.setClientType("1");
                            // The client id comes from preferences and defaults to an empty string
                            // if none was stored; several other bind fields are sent as empty
                            // strings.
                            addTerminalBindInfoReq.setClientID(SharedPrefManager.getString("clientID", ""));
                            addTerminalBindInfoReq.setProvCode("");
                            addTerminalBindInfoReq.setClientOS("android");
                            addTerminalBindInfoReq.setClientVersion(CommonUtil.getVersionName(mContext));
                            addTerminalBindInfoReq.setChannelSrc(Constant.xhuaweichannedSrc);
                            addTerminalBindInfoReq.setMmSource(Constant.xmmSource);
                            addTerminalBindInfoReq.setSvcType("");
                            addTerminalBindInfoReq.setSource("");
                            addTerminalBindInfoReq.setUserAgent("");
                            addTerminalBindInfoReq.setNetType(NetworkUtil. getNetworkType(mContext));
                            addTerminalBindInfoReq.setForwardedFor("");
                            addTerminalBindInfoReq.setDeviceInfo("");
                            addTerminalBindInfoReq.setReserveFields(new ReserveFields());
                            addTerminalBindInfoReq.setExtInfo("");

                            // A separate Retrofit instance is built for each login against the
                            // bind base URL. Retrofit tries converters in the order they are
                            // added, so Gson handles the bodies before SimpleXml gets a chance.
                            Retrofit retrofit = new Retrofit.Builder().
                                    baseUrl(Constant.ADD_TERMINAL_BINGDINFO_URL).
                                    addConverterFactory(GsonConverterFactory.create()).
                                    addConverterFactory(SimpleXmlConverterFactory.create()).
                                    addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();

                            FamilyAlbumNetService familyAlbumNetService = retrofit.create(FamilyAlbumNetService.class);
                            TvLogger.d("addTerminalBindInfoReq ="+addTerminalBindInfoReq.toString());
                            // The bind response and any bind error are only logged, so a failed
                            // bind never turns a successful login into a failure.
                            familyAlbumNetService.addTerminalBindInfo(addTerminalBindInfoReq).compose(RxHelper.handleJSONResult()).subscribe(new RxSubscribeWithCommonHandler(mContext) {
                                @Override
                                protected void _onNext(Object o) {
                                    AddTerminalBindInfoRsp addTerminalBindInfoRsp = (AddTerminalBindInfoRsp) o;
                                    handleBindInfoRsp(addTerminalBindInfoRsp);
                                }

                                protected void handleBindInfoRsp(AddTerminalBindInfoRsp addTerminalBindInfoRsp) {
                                    TvLogger.i(TAG, "_onNext: "+addTerminalBindInfoRsp.toString());
                                }

                                @Override
                                protected void _onError(String message) {
                                    TvLogger.e(TAG, "_onError: "+message);
                                }
                            });
                            // Success is reported right after the bind request is subscribed,
                            // independent of the bind outcome, and passes the client version from
                            // the decrypted token response.
                            loginView.uAMLoginSuc(tokenRsp.getClientVersion());
                        } else {
                            loginView.uAMLoginFail(mContext.getString(R.string.login_fail));
                        }
                    } else {
                        loginView.uAMLoginFail(mContext.getString(R.string.login_fail));
                    }
                } else if ("1809099999".equals(resultCode)) {
                    loginView.uAMLoginFail(mContext.getString(R.string.login_fail));
                } else if ("200059505".equals(resultCode)) {
                    loginView.uAMLoginFail(mContext.getResources().getString(R.string.option_too_frequently));
                } else if ("200059508".equals(resultCode)) {
                    loginView.uAMLoginFail(mContext.getResources().getString(R.string.option_too_frequently));
                } else if ("1809011126".equals(resultCode)) {
                    loginView.logincCloseCloudService();
                } else if ("1809010040".equals(resultCode)) {
                    // This code is treated as success without storing a token or setting the
                    // header, and the client version is taken from the outer, undecrypted
                    // response.
                    loginView.uAMLoginSuc(commonLoginRsp.getClientVersion());
                } else if ("1809011129".equals(resultCode)) {
                    loginView.uAMLoginFail(mContext.getResources().getString(R.string.login_count_limit_error_msg));
                } else if ("1809011108".equals(resultCode)) {
                    // These four codes pass the raw code itself as the failure text, so the view
                    // must recognise the code string to show something meaningful.
                    loginView.uAMLoginFail(resultCode);
                } else if ("1809011127".equals(resultCode)) {
                    loginView.uAMLoginFail(resultCode);
                } else if ("1809011109".equals(resultCode)) {
                    loginView.uAMLoginFail(resultCode);
                } else if ("1809011130".equals(resultCode)) {
                    loginView.uAMLoginFail(resultCode);
                } else {
                    // Any unlisted code falls back to the server's own message text.
                    loginView.uAMLoginFail(result.getMsg());
                }
            }
            // Transport or handler errors all collapse into the generic login-failure text.
            @Override
            protected void _onError(String message) {
                loginView.uAMLoginFail(mContext.getString(R.string.login_fail));
            }
        });
    }

    @Override
    public void getUserInfo(String account) {
        // The view is never called here: success only updates the cache and errors are only
        // logged.
        loginModel.getUserInfo(account, new RxSubscribeWithCommonHandler(mContext) {
                    @Override
                    protected void _onNext(Object o) {
                        GetUserInfoRsp getUserInfoRsp = (GetUserInfoRsp) o;
                        handleLoginRsp(getUserInfoRsp);

                    }

                    protected void handleLoginRsp(GetUserInfoRsp getUserInfoRsp) {
                        Result result = getUserInfoRsp.getResult();
                        if (result!=null){
                            String resultCode = result.getResultCode();
                            result.getResultDesc();

                            // Only a non-empty "0" counts as success. For example, a code of "" or
                            // "1" leaves both cached entries untouched.
                            if (!StringUtil.isEmpty(resultCode) && resultCode.equals("0")) {
                                List<UserInfo> userInfoList = getUserInfoRsp.getUserInfoList();
                                if (userInfoList != null && userInfoList.size() > 0) {
                                    // Only the first user in the list is cached, along with the
                                    // disk info. An empty or null list leaves the previous values
                                    // in place.
                                    SharedPrefManager.putObject("user_space", getUserInfoRsp.getServiceDiskInfo());
                                    SharedPrefManager.putObject("user_info", userInfoList.get(0));
                                }
                            }
                        }


                    }

                    @Override
                    protected void _onError(String message) {
                        TvLogger.d(message);
                    }
                });
    }
}
