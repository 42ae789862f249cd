// Stand-in for the video-call SDK's Member model (SDK internal, not served): one conference
// participant as the conference-event parsing fills it in.
package com.mobile.voip.sdk.model;

public class Member {
    private String userName;
    private String memberId;
    private boolean joined;
    private boolean creator;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public void setCreator(boolean creator) {
        this.creator = creator;
    }
}
