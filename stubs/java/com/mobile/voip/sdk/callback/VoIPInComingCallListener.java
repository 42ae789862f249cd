// Stand-in for the video-call SDK's VoIPInComingCallListener callback (SDK internal, not served): the methods the
// SDK copy and the app call on it.
package com.mobile.voip.sdk.callback;

public interface VoIPInComingCallListener {
    void onInComingCall(String caller, int callType, int sessionId);
}
