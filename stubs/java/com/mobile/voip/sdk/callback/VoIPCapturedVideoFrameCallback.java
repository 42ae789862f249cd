// Stand-in for the video-call SDK's VoIPCapturedVideoFrameCallback (SDK internal, not served): the
// type the app registers for captured camera frames; the stand-in camera captures none.
package com.mobile.voip.sdk.callback;

public interface VoIPCapturedVideoFrameCallback {
}
