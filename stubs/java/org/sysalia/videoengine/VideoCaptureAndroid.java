// Stand-in for the video-call engine's VideoCaptureAndroid (camera capture, not served): keeps the
// preview holder and the frame callback the SDK hands it; the stand-in camera captures nothing.
package org.sysalia.videoengine;

import android.view.SurfaceHolder;

import com.mobile.voip.sdk.callback.VoIPCapturedVideoFrameCallback;

public class VideoCaptureAndroid {
    private static SurfaceHolder localPreview;
    private static VoIPCapturedVideoFrameCallback videoDataCallback;

    public static void setLocalPreview(SurfaceHolder holder) {
        localPreview = holder;
    }

    public static void setVideoDataCallback(VoIPCapturedVideoFrameCallback callback) {
        videoDataCallback = callback;
    }
}
