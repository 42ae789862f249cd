// Stand-in for the video-call SDK's VoIPConferenceCallBack callback (SDK internal, not served): the methods the
// SDK copy and the app call on it.
package com.mobile.voip.sdk.callback;

public interface VoIPConferenceCallBack {
    void onResult(String result);
}
