// Stand-in for the video-call SDK's VoIPLoginCallBack callback (SDK internal, not served): the methods the
// SDK copy and the app call on it.
package com.mobile.voip.sdk.callback;

public interface VoIPLoginCallBack {
    void onLoginSuccess();

    void onLoginFailed(int errorCode);
}
