// Stand-in for the video-call engine's VideoEncoderHW264 (native media engine part, not served):
// no codec runs here; a key-frame request is only remembered.
package org.sysalia.videoengine;

public class VideoEncoderHW264 {
    private boolean keyFrameRequested;

    public void SendKeyFrame() {
        keyFrameRequested = true;
    }
}
