// Stand-in for the video-call SDK's SignalingObserver (SDK internal, not served): receives the
// native layer's signalling messages as JSON text.
package com.mobile.voip.sdk.voipengine;

public interface SignalingObserver {
    void onSignalingMsg(String signalingMsg);
}
