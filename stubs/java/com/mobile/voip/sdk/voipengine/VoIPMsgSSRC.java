// Stand-in for the video-call SDK's VoIPMsgSSRC signalling message (SDK internal, not served): the
// JSON fields the engine reads, parsed by fastjson from the native layer's message text.
package com.mobile.voip.sdk.voipengine;

public class VoIPMsgSSRC {
    public String type = "";
    public int session;
    public int channel;
    public String ssrc = "";
}
