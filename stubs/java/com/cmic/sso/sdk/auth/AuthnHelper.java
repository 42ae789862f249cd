// Stand-in for the CMCC one-tap sign-in core SDK (the quick_login_android jar that
// com.cmic.cmccssolibrary.dynamic.DynamicLoader loads at run time; not served). It answers a
// token request with a token naming the SIM's own number ("umc:" + number), which the stand-in
// server reads back as the account; without a number on the SIM it answers code 200002 and no token.
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cmic.cmccssolibrary.auth.IAuthnHelper;
import com.cmic.cmccssolibrary.auth.TokenListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper implements IAuthnHelper {

    public static final String SDK_VERSION = "stand-in";

    private static AuthnHelper instance;
    private final Context context;
    private int timeOut = 8000;

    private AuthnHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper(context);
        }
        return instance;
    }

    /**
     * Unlike the SDK, which keeps the app ID and secret for its requests, this stub ignores both.
     */
    @Override
    public void init(String appID, String appSecret) {
    }

    @Override
    public void init(String appID, String appSecret, boolean debugMode) {
    }

    @Override
    public void getSimInfo(TokenListener listener) {
        listener.onGetTokenComplete(result(null));
    }

    @Override
    public void umcLoginPre(int loginType, TokenListener listener) {
        listener.onGetTokenComplete(result(null));
    }

    @Override
    public void getTokenImp(String loginAuthType3Des, TokenListener listener) {
        // The listener is called before this method returns. The SDK calls it only after its
        // network request.
        String number = simNumber();
        listener.onGetTokenComplete(result(TextUtils.isEmpty(number) ? null : "umc:" + number));
    }

    @Override
    public void sendSMS(String mobile, TokenListener listener) {
        listener.onGetTokenComplete(result(null));
    }

    @Override
    public void getTokenSms(String loginAuthType3Des, String smsCode, TokenListener listener) {
        getTokenImp(loginAuthType3Des, listener);
    }

    @Override
    public void setDebugMode(boolean debugMode) {
    }

    @Override
    public void clearChache() {
    }

    @Override
    public int getTimeOut() {
        return timeOut;
    }

    @Override
    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    private String simNumber() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    private JSONObject result(String token) {
        JSONObject o = new JSONObject();
        try {
            if (token == null) {
                o.put("resultCode", "200002");
                o.put("desc", "no SIM number");
            } else {
                o.put("resultCode", "103000");
                o.put("token", token);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }
}
