// Stand-in for the video-call SDK's VoIPInstantConferenceCallBack callback (SDK internal, not served): the methods the
// SDK copy and the app call on it.
package com.mobile.voip.sdk.callback;

public interface VoIPInstantConferenceCallBack {
    void onSuccess(int code, String conferenceId, String accessNumber, int type);

    void onError(String reason);
}
