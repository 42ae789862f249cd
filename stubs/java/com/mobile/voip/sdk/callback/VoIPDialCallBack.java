// Stand-in for the video-call SDK's VoIPDialCallBack callback (SDK internal, not served): the methods the
// SDK copy and the app call on it.
package com.mobile.voip.sdk.callback;

public interface VoIPDialCallBack {
    void onHandleDialSuccess(int callId);

    void onHandleDialError(int errorCode);
}
