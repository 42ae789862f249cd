// Stand-in for the video-call SDK's VoIPMsgCallBack callback (SDK internal, not served): the methods the
// SDK copy and the app call on it.
package com.mobile.voip.sdk.callback;

import com.mobile.voip.sdk.voipengine.VoIPMsgMessage;

public interface VoIPMsgCallBack {
    void onEventCallBack(VoIPMsgMessage message);
}
