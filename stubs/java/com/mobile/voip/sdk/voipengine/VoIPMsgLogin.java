// Stand-in for the video-call SDK's VoIPMsgLogin signalling message (SDK internal, not served): the
// JSON fields the engine reads, parsed by fastjson from the native layer's message text.
package com.mobile.voip.sdk.voipengine;

public class VoIPMsgLogin {
    public String type = "";
    public int sipFlag;
    public int result;
    public String reason = "";
}
