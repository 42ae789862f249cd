/*
 * One participant in a media session, extending Member. It holds the SSRC, user id, call and mute
 * state, an Android SurfaceView for the member's video, channel and frame size, and per-member
 * video statistics. CallSession finds a member by comparing getSsrc() with the SSRC bound to a
 * channel, then writes RTT, bytes received, loss rate, frame rate and bitrate through the setters
 * here. All fields are plain values, read and written without checks.
 */
package com.mobile.voip.sdk.model;

import android.view.SurfaceView;

public class MediaMember extends Member {
    /**
     * CallSession uses this as the key that routes a channel's video statistics to this member.
     */
    private String ssrc;
    private String userName;
    private String callStatus;
    private String userID;
    private int csStatus;
    /**
     * Holds a reference to an Android view, so the view stays reachable as long as this member
     * object is referenced.
     */
    private SurfaceView videoView;
    /**
     * Starts at 0 and changes only through setChangeState.
     */
    private int changeState = 0;
    private int channel;
    private int videoWidth;
    private int videoHeight;
    private int mute;

    private int videoRttMs;
    private int videoBitrate;
    private int videoFramerate;
    private int videoBytesReceived;
    private int videoLostRate;

    /**
     * Leaves strings null and numbers 0.
     */
    public MediaMember() {
    }

    /**
     * Sets only the user name; status, mute, SSRC and user id keep their defaults.
     */
    public MediaMember(String userName) {
        this.userName = userName;
    }

    /**
     * Parameter order differs from field order; mute and csStatus come before ssrc and userID.
     */
    public MediaMember(String userName, String callStatus, int mute, int csStatus, String ssrc, String userID) {
        this.userName = userName;
        this.callStatus = callStatus;
        this.mute = mute;
        this.csStatus = csStatus;
        this.ssrc = ssrc;
        this.userID = userID;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getChangeState() {
        return changeState;
    }

    public void setChangeState(int changeState) {
        this.changeState = changeState;
    }

    public SurfaceView getVideoView() {
        return videoView;
    }

    public void setVideoView(SurfaceView videoView) {
        this.videoView = videoView;
    }

    public int getMute() {
        return mute;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public int getCsStatus() {
        return csStatus;
    }

    public void setCsStatus(int csStatus) {
        this.csStatus = csStatus;
    }

    public String getSsrc() {
        return ssrc;
    }

    public void setSsrc(String ssrc) {
        this.ssrc = ssrc;
    }

    /**
     * Overrides the Member accessor. This getter and setUserName read and write this class's own
     * userName field.
     */
    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * CallSession calls the five video statistics setters when a channel's SSRC matches this
     * member. RTT, bytes received and loss rate arrive in one update; frame rate and bitrate
     * arrive in a separate one.
     */
    public void setVideoRttMs(int videoRttMs) {
        this.videoRttMs = videoRttMs;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public void setVideoFramerate(int videoFramerate) {
        this.videoFramerate = videoFramerate;
    }

    public void setVideoBytesReceived(int videoBytesReceived) {
        this.videoBytesReceived = videoBytesReceived;
    }

    public void setVideoLostRate(int videoLostRate) {
        this.videoLostRate = videoLostRate;
    }

    public int getVideoRttMs() {
        return videoRttMs;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public int getVideoFramerate() {
        return videoFramerate;
    }

    public int getVideoBytesReceived() {
        return videoBytesReceived;
    }

    public int getVideoLostRate() {
        return videoLostRate;
    }

    /**
     * Leaves out the five video statistics; videoView prints through SurfaceView's own toString.
     */
    @Override
    public String toString() {
        return "MediaMember{" +
                "mute=" + mute +
                ", ssrc='" + ssrc + '\'' +
                ", userName='" + userName + '\'' +
                ", callStatus='" + callStatus + '\'' +
                ", userID='" + userID + '\'' +
                ", csStatus=" + csStatus +
                ", videoView=" + videoView +
                ", changeState=" + changeState +
                ", channel=" + channel +
                ", videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                '}';
    }
}
