// Stand-in for the video-call SDK's VoipMsgServerConnect signalling message (SDK internal, not served): the
// JSON fields the engine reads, parsed by fastjson from the native layer's message text.
package com.mobile.voip.sdk.voipengine;

public class VoipMsgServerConnect {
    public String type = "";
    public int result;
    public int failedType;
}
