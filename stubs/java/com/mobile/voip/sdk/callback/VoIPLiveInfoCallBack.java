// Stand-in for the video-call SDK's VoIPLiveInfoCallBack callback (SDK internal, not served): the methods the
// SDK copy and the app call on it.
package com.mobile.voip.sdk.callback;

public interface VoIPLiveInfoCallBack {
    void onSuccess(int onlineCount, int praiseCount);

    void onFailed(int code, String reason);
}
