// Stand-in for the video-call SDK's VoIPLiveCreateCallBack callback (SDK internal, not served): the methods the
// SDK copy and the app call on it.
package com.mobile.voip.sdk.callback;

import com.mobile.voip.sdk.model.LiveData;

public interface VoIPLiveCreateCallBack {
    void onSuccess(int code, LiveData data);

    void onFailed(int code, String reason);
}
