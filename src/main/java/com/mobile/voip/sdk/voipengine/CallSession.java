/*
 * Tracks one call's media state. It creates Android render surfaces according to the call type,
 * binds remote SSRCs to receive channels, keeps mute and camera flags, and turns raw counters
 * pushed by the engine into rates. The engine calls updateAudioStaticstics and the two
 * updateVideoStaticstics overloads, and per-channel video figures are also copied onto the
 * MediaMember in currentMembers whose SSRC matches the channel's SSRC. Loss-rate getters compare
 * against the counters seen at their previous call and then save the new ones, so each read
 * changes what the next read returns. Surface and SSRC access is bounded by videoRecvChannelNum,
 * while the statistics arrays are bounded by maxChannels.
 */
package com.mobile.voip.sdk.voipengine;

import android.content.Context;
import android.view.SurfaceView;

import com.mobile.voip.sdk.model.MediaMember;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.sysalia.videoengine.ViERenderer;

public class CallSession {
    /**
     * Size of every per-channel array; it also caps videoRecvChannelNum.
     */
    private final int maxChannels = 20;
    private final ReentrantLock sessionLock = new ReentrantLock();
    private int callSeq = -1;
    private int callState;
    private SurfaceView localPreviewSurface;
    private SurfaceView[] remoteRenderSurfaces = new SurfaceView[maxChannels];
    private String[] remoteSsrcs = new String[maxChannels];
    private int callType;
    private String calleeNumber;
    /**
     * Number of remote channels usable for surface and SSRC access. It stays 6 unless a type-3
     * session is built through the five-argument constructor, which takes the caller's count
     * capped at maxChannels.
     */
    private int videoRecvChannelNum = 6;
    private boolean inputMute = false;
    private boolean outputMute = false;
    //视图覆盖
    private boolean mediaOverlay = false;
    //摄像头ID
    private int cameraId = 0;
    private int cameraStatus = 0;
    private Context context;
    private int cameraMode = 0;
    //audio
    private final int audioChannelLimit = 5;
    private int audioPacketsSent = 0;
    private int audioLostPackets = 0;
    private int audioEnergy = 0;
    private int audioJitterSamples = 0;
    private int audioRttMs = 0;
    /**
     * audio*Last is the latest raw counter from the engine, and audio*Base is the sum of counters
     * seen before each detected reset. Together they give a running total.
     */
    private long audioBytesSentLast = 0;
    private long audioBytesSentBase = 0;
    private int audioCodecStat = 0;

    private long audioBytesRecvLast = 0;
    private long audioBytesRecvBase = 0;
    private int audioPacketsRecvLast = 0;
    private int audioBitrate = 0;
    private int prevAudioLostPackets = 0;
    private int prevAudioPacketsRecv = 0;
    private List<MediaMember> currentMembers = new ArrayList<>();

    /**
     * Insertion-ordered map from SSRC to a level. getSsrcKey hands it out directly, so callers see
     * and can change the live map.
     */
    private LinkedHashMap<String, Integer> ssrcKeys = new LinkedHashMap<>();
    /**
     * Time in milliseconds of the previous audio update; 0 means no update yet, which makes the
     * first bitrate a fixed 100.
     */
    private long lastAudioStatTime = 0;
    // video
    private int[] videoPacketsSent = new int[maxChannels];
    private int[] videoLostPackets = new int[maxChannels];
    private int[] videoJitterSamples = new int[maxChannels];
    private int[] videoJitterMs = new int[maxChannels];
    private int[] videoRttMs = new int[maxChannels];
    private long[] videoBytesSentPerChannel = new long[maxChannels];
    private int[] videoNackCount = new int[maxChannels];
    private long[] videoBytesRecvPerChannel = new long[maxChannels];
    private int[] videoPacketsRecv = new int[maxChannels];
    private int[] prevVideoPacketsRecv = new int[maxChannels];
    private int[] videoBitrateByChannel = new int[maxChannels];
    private int[] videoFramerateByChannel = new int[maxChannels];
    private int[] prevVideoLostPackets = new int[maxChannels];
    private int[] incomingVideoWidths = new int[maxChannels];
    private int[] incomingVideoHeights = new int[maxChannels];

    public LinkedHashMap<String, Integer> getSsrcKey() {
        return ssrcKeys;
    }

    /**
     * For a known SSRC this replaces the value without moving it in the insertion order; a new
     * SSRC goes to the end.
     */
    public void setSsrcKey(String ssrc, Integer level) {
        if (ssrcKeys == null) {
            ssrcKeys = new LinkedHashMap<>();
        }
        ssrcKeys.put(ssrc, level);
    }

    public List<MediaMember> getCurrentMembers() {
        return currentMembers;
    }

    /**
     * Copies the elements into the existing internal list instead of keeping the caller's list, so
     * later changes to that list don't show here. A null argument throws a NullPointerException at
     * size().
     */
    public void setCurrentMembers(List<MediaMember> currentMembers) {
        if (this.currentMembers == null) {
            this.currentMembers = new ArrayList<>();
        }
        this.currentMembers.clear();
        for (int i = 0; i < currentMembers.size(); i++) {
            this.currentMembers.add(currentMembers.get(i));
        }
    }

    /**
     * Builds a session with no context and no surfaces. videoRecvChannelNum stays 6, so surface
     * lookups for channels 0 to 5 return null. Methods that create renderers use the context
     * field, which stays null here.
     */
    public CallSession(int callSeq, int callType, String calleeName) {
        this.callSeq = callSeq;
        this.callType = callType;
        this.calleeNumber = calleeName;
        for (int chan = 0; chan < maxChannels; chan++) {
            this.prevVideoLostPackets[chan] = 0;
            this.incomingVideoWidths[chan] = 0;
            this.incomingVideoHeights[chan] = 0;
            this.prevVideoPacketsRecv[chan] = 0;
            this.videoNackCount[chan] = 0;
        }
        this.audioBytesSentBase = 0;
        this.audioBytesRecvBase = 0;
    }

    /**
     * Creates surfaces according to call type. Types 1 and 21 get a local preview and remote
     * surface 0; type 3 gets a local preview and one remote surface per receive channel; type 8
     * gets only a local preview; type 9 gets only remote surface 0; any other type gets none.
     */
    public CallSession(int callSeq, int callType, String calleeName, Context context, int videoRecvChannelNum) {
        this.callSeq = callSeq;
        this.callType = callType;
        this.calleeNumber = calleeName;
        this.context = context;
        if (1 == callType || 21 == callType) {
            this.localPreviewSurface = ViERenderer.CreateRenderer(this.context, this.mediaOverlay);
            remoteRenderSurfaces[0] = ViERenderer.CreateRenderer(this.context, this.mediaOverlay);
        } else if (3 == callType) {
            this.localPreviewSurface = ViERenderer.CreateRenderer(this.context, this.mediaOverlay);
            // Caps the requested count at maxChannels, so 25 becomes 20 while 4 stays 4. The
            // parameter is used only for type 3; other types keep 6.
            this.videoRecvChannelNum = videoRecvChannelNum > maxChannels ? maxChannels : videoRecvChannelNum;
            for (int index = 0; index < this.videoRecvChannelNum; index++) {
                remoteRenderSurfaces[index] = ViERenderer.CreateRenderer(this.context, this.mediaOverlay);
            }
        } else if (8 == callType) {
            this.localPreviewSurface = ViERenderer.CreateRenderer(this.context, this.mediaOverlay);
        } else if (9 == callType) {
            remoteRenderSurfaces[0] = ViERenderer.CreateRenderer(this.context, this.mediaOverlay);
        }
        for (int chan = 0; chan < maxChannels; chan++) {
            this.prevVideoLostPackets[chan] = 0;
            this.incomingVideoWidths[chan] = 0;
            this.incomingVideoHeights[chan] = 0;
            this.prevVideoPacketsRecv[chan] = 0;
            this.videoNackCount[chan] = 0;
        }
        this.audioBytesRecvBase = 0;
    }

    /**
     * 切换通话类型，并按新类型创建渲染画面
     */
    public int changeSessionCallType(int callType) {
        // Does nothing when the type is unchanged, so existing surfaces keep their identity. Only
        // types 1, 21 and 3 create new surfaces; switching to any other type records the type and
        // keeps the old surfaces. Returns 0 in every case.
        if (callType != this.callType) {
            this.callType = callType;
            if (1 == callType || 21 == callType) {
                this.localPreviewSurface = ViERenderer.CreateRenderer(this.context, this.mediaOverlay);
                remoteRenderSurfaces[0] = ViERenderer.CreateRenderer(this.context, this.mediaOverlay);
            } else if (3 == callType) {
                this.localPreviewSurface = ViERenderer.CreateRenderer(this.context, this.mediaOverlay);
                // Uses the count the session already holds, not a new argument. For example, a
                // type-1 session from either constructor switched to type 3 gets 6 remote
                // surfaces.
                this.videoRecvChannelNum = this.videoRecvChannelNum > maxChannels ? maxChannels
                        : this.videoRecvChannelNum;
                for (int index = 0; index < this.videoRecvChannelNum; index++) {
                    remoteRenderSurfaces[index] = ViERenderer.CreateRenderer(this.context, this.mediaOverlay);
                }
            }

        }
        return 0;
    }

    /**
     * Replaces the local preview with a new renderer on every call and returns it. Code holding
     * the old view must switch to the returned one.
     */
    public SurfaceView renewLocalPreviewSurfaceview() {
        this.localPreviewSurface = ViERenderer.CreateRenderer(this.context, this.mediaOverlay);
        return localPreviewSurface;
    }

    /**
     * get  call name
     */
    public String getCalleeName() {
        return calleeNumber;
    }

    public void setCallSeq(int callSeq) {
        this.callSeq = callSeq;
    }

    public int getCallType() {
        return callType;
    }

    public String getCalleeNumber() {
        return calleeNumber;
    }

    public int getCallSeq() {
        return callSeq;
    }

    public void setCallState(int state) {
        this.callState = state;
    }

    public int getCallState() {
        return this.callState;
    }

    /**
     * 获取远程画面
     */
    public SurfaceView getRemoteRenderSurfaceView(int chan) {
        // Channels at or beyond videoRecvChannelNum return null, even though the array has slots
        // up to maxChannels.
        if (chan >= 0 && chan < this.videoRecvChannelNum) {
            return remoteRenderSurfaces[chan];
        }
        return null;
    }

    /**
     * 获取本地画面
     */
    public SurfaceView getLocalPreviewSurfaceView() {
        return localPreviewSurface;
    }

    /**
     * Ignores out-of-range channels. After storing, any other channel whose SSRC string has the
     * same hash code as the new one is set to "". For example, binding "A" to channel 2 while
     * channel 0 holds "A" leaves channel 0 as "". A null SSRC clears nothing.
     */
    public void setRemoteSSRC(int chan, String targetSSRC) {
        if (chan >= 0 && chan < this.videoRecvChannelNum) {
            remoteSsrcs[chan] = targetSSRC;
            // 其他通道中相同的ssrc清空
            for (int index = 0; index < videoRecvChannelNum; index++) {
                if (index != chan) {
                    if (remoteSsrcs[index] != null && targetSSRC != null) {
                        if (remoteSsrcs[index].hashCode() == targetSSRC.hashCode()) {
                            remoteSsrcs[index] = "";
                        }
                    }
                }
            }
        }
    }

    public String getRemoteSSRC(int chan) {
        if (chan >= 0 && chan < this.videoRecvChannelNum) {
            return remoteSsrcs[chan];
        }
        // An out-of-range channel returns "", while an in-range channel that was never set returns
        // null.
        return "";
    }

    /**
     * 最大界面数
     */
    public int getVideoRecvChnlNum() {
        return this.videoRecvChannelNum;
    }

    public boolean isInputMute() {
        return inputMute;
    }

    public void setInputMute(boolean inputMute) {
        this.inputMute = inputMute;
    }

    public boolean isOutputMute() {
        return outputMute;
    }

    public void setOutputMute(boolean outputMute) {
        this.outputMute = outputMute;
    }


    public void setCameraID(int cameraID) {
        this.cameraId = cameraID;
    }

    public int getCameraId() {
        return cameraId;
    }

    public void setCameraStatus(int status) {
        this.cameraStatus = status;
    }

    public int getCameraStatus() {
        return cameraStatus;
    }
    // audio statistics //////////////////////////////////////////

    public void updateAudioStaticstics(int packetsSent, int lostPackets, int energy, int jitterSamples, int rttMs,
                                       int byteSent, int audioCodecStat, int byteRecv, int packetsRecv) {
        // The engine's byte counters may restart. A value below the last one is taken as a reset,
        // and the last value is added to the base so totals keep growing: a last value of 5000
        // followed by 200 gives a base of 5000 and a total of 5200.
        if (byteRecv < audioBytesRecvLast) {
            // 前一次重置过了
            audioBytesRecvBase += audioBytesRecvLast;
        }

        if (byteSent < audioBytesSentLast) {
            // 前一次重置过了
            audioBytesSentBase += audioBytesSentLast;
        }

        this.audioPacketsSent = packetsSent;
        this.audioLostPackets = lostPackets;
        this.audioEnergy = energy;
        this.audioJitterSamples = jitterSamples;
        this.audioRttMs = rttMs;
        this.audioBytesSentLast = byteSent;
        this.audioCodecStat = audioCodecStat;

        // Bitrate is the received-byte delta times 1000 divided by the elapsed milliseconds, so
        // 4000 new bytes after 500 ms gives 8000. On the first call, or when the clock has not
        // advanced, it is set to 100.
        long CurrTime = new Date().getTime();
        if (lastAudioStatTime > 0 && CurrTime - lastAudioStatTime > 0) {
            audioBitrate = (byteRecv - (int) audioBytesRecvLast) * 1000 / (int) (CurrTime - lastAudioStatTime);
        } else {
            audioBitrate = 100;
        }
        lastAudioStatTime = CurrTime;

        // Must be stored after the bitrate step, which reads the previous value.
        audioBytesRecvLast = byteRecv;
        audioPacketsRecvLast = packetsRecv;
    }

    public int getAudioLostpacktes() {
        return audioLostPackets;
    }

    /**
     * Loss percentage over the interval since the previous call: the lost delta times 100 divided
     * by the sum of the lost and received deltas. For example, previous counts of 2 lost and 90
     * received, now 5 and 117, give 3*100/30 = 10. If neither counter moved, it returns 100. The
     * current counters are saved afterwards, so a second call without a new update returns 100.
     */
    public int getAudioLostrate() {
        int lostRate;

        if (audioLostPackets == prevAudioLostPackets && audioPacketsRecvLast == prevAudioPacketsRecv) {
            if (audioPacketsRecvLast == prevAudioPacketsRecv) {
                lostRate = 100;
            } else {
                lostRate = 0;
            }
        } else {
            lostRate = (audioLostPackets - prevAudioLostPackets) * 100 /
                    ((audioLostPackets - prevAudioLostPackets) + (audioPacketsRecvLast - prevAudioPacketsRecv));
        }

        prevAudioLostPackets = audioLostPackets;
        prevAudioPacketsRecv = audioPacketsRecvLast;

        return lostRate;
    }

    public int getAudioRTTMS() {
        return audioRttMs;
    }

    public int getAudioJitterSamples() {
        return audioJitterSamples;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    /**
     * Running total across counter resets: the base plus the last raw value.
     */
    public long getAudioBytesSent() {
        return audioBytesSentBase + audioBytesSentLast;
    }

    public long getAudioBytesRecved() {
        return this.audioBytesRecvBase + audioBytesRecvLast;
    }

    // video statistics //////////////////////////////////////////

    public void updateVideoStaticstics(int chan, int packetsSent, int lostPackets, int jitterSamples, int jitterMs, int rttMs,
                                       int byteSent, int nackcount, int byteRecv, int packetsRecv) {
        // Ignores out-of-range channels. Stores the raw counters, then copies RTT, bytes received
        // and loss rate onto the first current member whose SSRC equals this channel's SSRC.
        // Computing that loss rate advances the channel's saved counters, just as a direct
        // getVideoLostrate(chan) call would.
        if (chan >= 0 && chan < maxChannels) {
            this.videoPacketsSent[chan] = packetsSent;
            this.videoLostPackets[chan] = lostPackets;
            this.videoJitterSamples[chan] = jitterSamples;
            this.videoJitterMs[chan] = jitterMs;
            this.videoRttMs[chan] = rttMs;
            this.videoBytesSentPerChannel[chan] = byteSent;
            this.videoNackCount[chan] = nackcount;
            this.videoBytesRecvPerChannel[chan] = byteRecv;
            this.videoPacketsRecv[chan] = packetsRecv;
            for (int index = 0; index < currentMembers.size(); index++) {
                if (getCurrentMembers().get(index).getSsrc().equals(remoteSsrcs[chan])) {
                    getCurrentMembers().get(index).setVideoRttMs(rttMs);
                    getCurrentMembers().get(index).setVideoBytesReceived(byteRecv);
                    getCurrentMembers().get(index).setVideoLostRate(getVideoLostrate(chan));
                    break;
                }
            }
        }
    }

    /**
     * Frame rate and bitrate arrive through this separate overload and go to the same SSRC-matched
     * member.
     */
    public void updateVideoStaticstics(int chan, int frameRate, int bitRate) {
        if (chan >= 0 && chan < maxChannels) {
            this.videoFramerateByChannel[chan] = frameRate;
            this.videoBitrateByChannel[chan] = bitRate;
            for (int index = 0; index < currentMembers.size(); index++) {
                if (getCurrentMembers().get(index).getSsrc().equals(remoteSsrcs[chan])) {
                    getCurrentMembers().get(index).setVideoFramerate(frameRate);
                    getCurrentMembers().get(index).setVideoBitrate(bitRate);
                    break;
                }
            }
        }
    }

    /**
     * Returns -1 for a channel outside 0 to maxChannels-1, unlike the byte getters, which return
     * 0.
     */
    public int getVideoFramerate(int chan) {
        if (chan >= 0 && chan < maxChannels) {
            return videoFramerateByChannel[chan];
        }
        return -1;
    }

    public int getVideoBitrate(int chan) {
        if (chan >= 0 && chan < maxChannels) {
            return videoBitrateByChannel[chan];
        }
        return -1;
    }

    /**
     * Uses the same interval formula as the audio rate, per channel, but only when the channel has
     * received packets. With none received it returns 0 and keeps its saved counters. For example,
     * previous counts of 10 lost and 400 received, now 14 and 496, give 4*100/100 = 4.
     */
    public int getVideoLostrate(int chan) {
        int lostRate = 0;

        if (chan >= 0 && chan < maxChannels) {
            if (videoPacketsRecv[chan] > 0) {
                if (prevVideoLostPackets[chan] == videoLostPackets[chan] &&
                        prevVideoPacketsRecv[chan] == videoPacketsRecv[chan]) {
                    if (prevVideoPacketsRecv[chan] == videoPacketsRecv[chan]) {
                        lostRate = 100;
                    } else {
                        lostRate = 0;
                    }
                } else {
                    lostRate = (videoLostPackets[chan] - prevVideoLostPackets[chan]) * 100 / (
                            (videoPacketsRecv[chan] - prevVideoPacketsRecv[chan]) + (videoLostPackets[chan] - prevVideoLostPackets[chan])
                    );
                }
                prevVideoLostPackets[chan] = videoLostPackets[chan];
                prevVideoPacketsRecv[chan] = videoPacketsRecv[chan];
            }
        }
        return lostRate;
    }

    public long getVideoBytesSent(int chan) {
        if (chan >= 0 && chan < maxChannels) {
            return videoBytesSentPerChannel[chan];
        }
        return 0;
    }

    public long getVideoBytesRecved(int chan) {
        if (chan >= 0 && chan < maxChannels) {
            return videoBytesRecvPerChannel[chan];
        }
        return 0;
    }

    /**
     * The no-argument video getters report channel 0 only, and only for call type 1; every other
     * type gets 0.
     */
    public int getVideoFramerate() {
        if (1 == callType) {
            return videoFramerateByChannel[0];
        }
        return 0;
    }

    public int getVideoBitrate() {
        if (1 == callType) {
            return videoBitrateByChannel[0];
        }
        return 0;
    }

    public int getVideoRTTMS() {
        if (1 == callType) {
            return videoRttMs[0];
        }
        return 0;
    }

    /**
     * Works like getVideoLostrate(0) but is guarded by call type 1. Both share channel 0's saved
     * counters, so calling either one moves the other's baseline.
     */
    public int getVideoLostrate() {
        int lostRate = 0;

        if (1 == callType) {
            if (videoPacketsRecv[0] > 0) {
                if (prevVideoLostPackets[0] == videoLostPackets[0] &&
                        prevVideoPacketsRecv[0] == videoPacketsRecv[0]) {
                    if (prevVideoPacketsRecv[0] == videoPacketsRecv[0]) {
                        lostRate = 100;
                    } else {
                        lostRate = 0;
                    }
                } else {
                    lostRate = (videoLostPackets[0] - prevVideoLostPackets[0]) * 100 / (
                            (videoPacketsRecv[0] - prevVideoPacketsRecv[0]) + (videoLostPackets[0] - prevVideoLostPackets[0])
                    );
                }

                prevVideoLostPackets[0] = videoLostPackets[0];
                prevVideoPacketsRecv[0] = videoPacketsRecv[0];
            }
        }

        return lostRate;
    }

    public int getVideoLostpackets() {
        if (1 == callType) {
            return videoLostPackets[0];
        }
        return 0;
    }

    /**
     * Sums all maxChannels slots regardless of videoRecvChannelNum; slots never updated add 0.
     */
    public long getVideoBytesSent() {
        long video_sum_byte_sent = 0;

        for (int index = 0; index < maxChannels; index++) {
            video_sum_byte_sent += videoBytesSentPerChannel[index];
        }
        return video_sum_byte_sent;
    }

    public long getVideoBytesRecved() {
        long video_sum_byte_recv = 0;

        for (int index = 0; index < maxChannels; index++) {
            video_sum_byte_recv += videoBytesRecvPerChannel[index];
        }

        return video_sum_byte_recv;
    }

    /**
     * Frame size reported by the engine for a channel, read back by the size getters below.
     * Out-of-range channels are ignored.
     */
    public void updateIncomingVideoSize(int chan, int width, int height) {
        if (chan >= 0 && chan < maxChannels) {
            this.incomingVideoWidths[chan] = width;
            this.incomingVideoHeights[chan] = height;
        }
    }

    public int getImcomingVideoWidth(int chan) {
        if (chan >= 0 && chan < maxChannels) {
            return incomingVideoWidths[chan];
        }
        return 0;
    }

    public int getImcomingVideoHeight(int chan) {
        if (chan >= 0 && chan < maxChannels) {
            return incomingVideoHeights[chan];
        }
        return 0;
    }

    /**
     * Reads channel 0 with no call-type check, unlike the other no-argument video getters.
     */
    public int getImcomingVideoWidth() {
        return incomingVideoWidths[0];
    }

    public int getImcomingVideoHeight() {
        return incomingVideoHeights[0];
    }

}
