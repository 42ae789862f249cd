// Stand-in for the video-call SDK's VoIPMsgCSRC signalling message (SDK internal, not served): the
// JSON fields the engine reads, parsed by fastjson from the native layer's message text.
package com.mobile.voip.sdk.voipengine;

public class VoIPMsgCSRC {
    public String type = "";
    public int channel;
    public String csrc = "";
    public int added;
}
