// Stand-in for the video-call SDK's VoIPMsgLogout signalling message (SDK internal, not served): the
// JSON fields the engine reads, parsed by fastjson from the native layer's message text.
package com.mobile.voip.sdk.voipengine;

public class VoIPMsgLogout {
    public String type = "";
    public String user = "";
}
