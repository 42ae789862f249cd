// Stand-in for the video-call SDK's VoIPMsgRing signalling message (SDK internal, not served): the
// JSON fields the engine reads, parsed by fastjson from the native layer's message text.
package com.mobile.voip.sdk.voipengine;

public class VoIPMsgRing {
    public String type = "";
    public int session;
    public String from = "";
    public String display = "";
    public String to = "";
    public int media;
}
