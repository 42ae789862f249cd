// Stand-in for the video-call SDK's VoIPTraceCallBack callback (SDK internal, not served): the methods the
// SDK copy and the app call on it.
package com.mobile.voip.sdk.callback;

public interface VoIPTraceCallBack {
    void onPrint(int level, String traceMsg);
}
