// Stand-in for the video-call SDK's VoIPReservationConferenceCallBack callback (SDK internal, not served): the methods the
// SDK copy and the app call on it.
package com.mobile.voip.sdk.callback;

public interface VoIPReservationConferenceCallBack {
    void onSuccess(int code, String conferenceId);

    void onError(String reason);
}
