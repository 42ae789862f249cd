// Stand-in for the video-call SDK's VoIPLiveStatusListener callback (SDK internal, not served): the methods the
// SDK copy and the app call on it.
package com.mobile.voip.sdk.callback;

public interface VoIPLiveStatusListener {
    void onLiveDisconnect(String result, String reason);

    void onLiveSeiMessage(String message);

    void onLiveSignalLevel(String result, String reason);
}
