/*
 * Plain data holder for one conference. The number, subject, host, start time, lock flag and type
 * are all kept as strings, along with an optional list of MediaMember entries. Values come in
 * through the six-argument constructor or the setters and go out through the getters, with no
 * checking or conversion.
 */
package com.mobile.voip.sdk.model;

import java.util.List;

/**
 * 会议 Model
 */
public class ConferenceData {
    /**
     * 会议主题
     */
    private String conferenceName;
    /**
     * 会议号
     */
    private String conferenceNum;
    /**
     * 主持人
     */
    private String creator;
    /**
     * 会议开始时间
     */
    private String startTime;
    /**
     * 会议是否锁定
     */
    private String lock;
    /**
     * 会议类型
     */
    private String confType;

    /**
     * Read and written only through getMediaMembers and setMediaMembers. The list is stored as
     * given, so changes the caller makes to it later show here.
     */
    private List<MediaMember> members;

    /**
     * Leaves every field null so it can be filled through the setters.
     */
    public ConferenceData() {

    }

    /**
     * Parameter order differs from field order: the conference number comes before the subject.
     */
    public ConferenceData(String conferenceNum, String conferenceName, String creator, String startTime, String lock, String confType) {
        this.conferenceNum = conferenceNum;
        this.conferenceName = conferenceName;
        this.creator = creator;
        this.startTime = startTime;
        this.lock = lock;
        this.confType = confType;
        this.members = members;
    }

    public String getConferenceName() {
        return conferenceName;
    }

    public void setConferenceName(String conferenceName) {
        this.conferenceName = conferenceName;
    }

    public String getConferenceNum() {
        return conferenceNum;
    }

    public void setConferenceNum(String conferenceNum) {
        this.conferenceNum = conferenceNum;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getLock() {
        return lock;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    public String getConfType() {
        return confType;
    }

    public void setConfType(String confType) {
        this.confType = confType;
    }

    /**
     * Leaves out the member list. Lock is printed without quotes, unlike the other string fields,
     * so a value such as "1" shows as 1. A null string field shows as 'null' inside its quotes.
     */
    @Override
    public String toString() {
        return "ConferenceData{" +
                "conferenceName='" + conferenceName + '\'' +
                ", conferenceNum='" + conferenceNum + '\'' +
                ", creator='" + creator + '\'' +
                ", startTime='" + startTime + '\'' +
                ", lock=" + lock +
                ", confType='" + confType + '\'' +
                '}';
    }

    public List<MediaMember> getMediaMembers() {
        return members;
    }

    public void setMediaMembers(List<MediaMember> members) {
        this.members = members;
    }
}
