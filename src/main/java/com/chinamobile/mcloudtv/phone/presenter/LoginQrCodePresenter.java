/*
 * Runs QR-code sign-in by polling. setLoginQrCode has LoginQrCodeModel render a bitmap for the
 * view, and getToken asks the server for a token. On code "0" getToken stores the token and
 * notifies the view; otherwise it schedules another attempt through delayGetToken. delayGetToken
 * waits on one background thread and retries while the presenter is not destroyed, checking every
 * 5 seconds while the view is hidden. Polling keeps going until a token arrives or
 * setDestroy(true) is called.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetTokenReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.GetTokenRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetUserInfoRsp;
import com.chinamobile.mcloudtv.phone.contract.LoginQrCodeContract;
import com.chinamobile.mcloudtv.phone.model.LoginQrCodeModel;
import com.chinamobile.mcloudtv.phone.view.LoginQrCodeView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoginQrCodePresenter implements LoginQrCodeContract.presenter {
    private Context mContext;
    private static final String TAG = "LoginQrCodePresenter";
    private LoginQrCodeView qrCodeView;
    private LoginQrCodeModel qrCodeModel;
    /**
     * Set through setDestroy; once true, waiting retry tasks stop without calling the server or
     * rescheduling.
     */
    private boolean destroyed;
    /**
     * One worker thread runs every retry wait, so queued waits run one after another, never in
     * parallel.
     */
    private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    public LoginQrCodePresenter(Context context, LoginQrCodeView qrCodeView) {
        this.mContext = context;
        this.qrCodeView = qrCodeView;
        this.qrCodeModel = new LoginQrCodeModel();
    }

    @Override
    public void getLoginQrCode() {

    }

    @Override
    public void setLoginQrCode(String encryptedString) {
        // The model returns the bitmap through the listener and not as a return value; the
        // presenter forwards it to the view unchanged.
        qrCodeModel.getLoginQrCodeBitmap(mContext, encryptedString, new GetQrCodeResultListener() {
            @Override
            public void getQrCodeResult(Bitmap bitmap) {
                qrCodeView.setLoginQrCodeView(bitmap);
            }
        });
    }

    public interface GetQrCodeResultListener {
        void getQrCodeResult(Bitmap bitmap);
    }

    @Override
    public void getToken(final GetTokenReq getTokenReq) {
        TvLogger.e(TAG,getTokenReq.toString());
        // getTokenReq is captured by the subscriber, so every retry resends the same request
        // object.
        qrCodeModel.getToken(getTokenReq, new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object object) {
                GetTokenRsp rsp = (GetTokenRsp) object;
                handleTokenRsp(rsp);
            }

            protected void handleTokenRsp(GetTokenRsp rsp) {
                Result result = rsp.getResult();
                if (result != null) {
                    TvLogger.e(TAG,"get token==="+result.getResultCode());

                    String resultCode = result.getResultCode();
                    result.getResultDesc();
                    // Code "0" ends polling. The token and the local time in seconds are stored,
                    // and the header is set only when account info is present. A UserInfo holding
                    // just that account info then replaces user_info before the view is told.
                    if (!StringUtil.isEmpty(resultCode) && resultCode.equals("0")) {
                        String token = rsp.getToken();
                        CommonAccountInfo commonAccountInfo = rsp.getCommonAccountInfo();
                        if (commonAccountInfo != null) {
                            CommonUtil.setAuthorizationHeader(token, commonAccountInfo.getAccount());
                        }
                        SharedPrefManager.putString("token", token);
                        SharedPrefManager.putLong("current_expire_tiem", System.currentTimeMillis() / 1000L);
                        UserInfo userInfo = new UserInfo();
                        userInfo.setCommonAccountInfo(commonAccountInfo);
                        SharedPrefManager.putObject("user_info", userInfo);
                        qrCodeView.getTokenSuccess();
                    } else {
                        // Any other or empty code retries after 3 seconds.
                        delayGetToken(getTokenReq, 3000);
                    }
                }
            }

            @Override
            protected void _onError(String errorMsg) {
                // Errors retry on the same 3-second schedule as rejected polls.
                delayGetToken(getTokenReq, 3000);
            }
        });
    }

    @Override
    public void getUserInfo(GetUserInfoReq getUserInfoReq) {
        // On code "0" with a non-empty list, the first server UserInfo replaces the partial one
        // stored by getToken; errors are ignored.
        qrCodeModel.getUserInfo(getUserInfoReq, new RxSubscribeWithCommonHandler(mContext) {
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
                            SharedPrefManager.putObject("user_info", userInfos.get(0));
                        }
                    }
                }
            }

            @Override
            protected void _onError(String errorMsg) {

            }
        });
    }

    @Override
    public void delayGetToken(final GetTokenReq getTokenReq, final long delayMillis) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delayMillis);
                    // After the wait, a visible view triggers a new getToken. A hidden view
                    // reschedules this check every 5 seconds without calling the server: a 3 s
                    // wait, then repeated 5 s waits until the view is visible again.
                    if (!isDestroy() && qrCodeView.isVisibleToUser()) {
                        TvLogger.e(TAG,"等待数据响应");
                        getToken(getTokenReq);
                    } else if (!qrCodeView.isVisibleToUser() && !isDestroy()) { // 界面不可见时，间隔5秒再检查
                        TvLogger.e(TAG,"休息中");
                        delayGetToken(getTokenReq, 5000);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public boolean isDestroy() {
        return destroyed;
    }

    /**
     * Setting true shuts the executor down; a task already sleeping still wakes, sees destroyed
     * and exits without scheduling more.
     */
    public void setDestroy(boolean destroy) {
        destroyed = destroy;
        if (destroyed) {
            singleThreadExecutor.shutdown();
            System.gc();
        }
    }
}
