// Stand-in for the video-call SDK's MediaStatisticsObserver (SDK internal, not served): receives
// the native layer's per-session audio and video statistics.
package com.mobile.voip.sdk.voipengine;

public interface MediaStatisticsObserver {
    void onAudioStatistics(int session, int audioRTTMS, int audioBitrate, int audioLostrate, int audioLostpackets,
                           int audioJitterSamples, int audioBytesSent, int audioBytesRecved, int currentSpkVolume,
                           int currentMicVolume, int ssrc);

    void onVideoStatistics(int session, int videoRTTMS, int videoFrameRate, int videoTotalBitrate, int videoLostRate,
                           int videoLostpackets, int videoBytesSent, int videoBytesRecved, int jitterMs,
                           int frameLostCount, int videoResetCount);
}
