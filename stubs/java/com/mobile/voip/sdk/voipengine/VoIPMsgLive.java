// Stand-in for the video-call SDK's VoIPMsgLive signalling message (SDK internal, not served): the
// JSON fields the engine reads, parsed by fastjson from the native layer's message text.
package com.mobile.voip.sdk.voipengine;

public class VoIPMsgLive {
    public String type = "";
    public String action = "";
    public String result = "";
    public String reason = "";
}
