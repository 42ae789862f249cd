// Stand-in for the video-call SDK's VoIPConferenceDataCallBack callback (SDK internal, not served): the methods the
// SDK copy and the app call on it.
package com.mobile.voip.sdk.callback;

import com.mobile.voip.sdk.model.ConferenceData;

public interface VoIPConferenceDataCallBack {
    void onSuccess(ConferenceData data);

    void onFailed(int code, String reason);
}
