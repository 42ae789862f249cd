/*
 * Call-history entry with a record id, three integer type codes, a text call time, a numeric date
 * time and the cloud member involved, all reached through plain accessors. It implements
 * Serializable, so a whole record can be written out. Serializing it also serializes the
 * cloudMember it refers to.
 */
package com.chinamobile.mcloudtv.phone.base;

import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;

import java.io.Serializable;

/**
 * 通话记录实体
 */
public class CallingRecord implements Serializable {

    private long recordId;
    private int callType;
    private int modeType;
    private int answerType;
    private String callTime;
    private CloudMember cloudMember;
    /**
     * Numeric timestamp kept beside the text callTime. The two are set separately, so nothing
     * keeps them in step.
     */
    private long dateTime;

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public long getRecordId() {
        return this.recordId;
    }

    public void setCloudMember(CloudMember cloudMember) {
        this.cloudMember = cloudMember;
    }

    public CloudMember getCloudMember() {
        return this.cloudMember;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getCallType() {
        return this.callType;
    }

    public void setModeType(int modeType) {
        this.modeType = modeType;
    }

    public int getModeType() {
        return this.modeType;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    public int getAnswerType() {
        return this.answerType;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public String getCallTime() {
        return this.callTime;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }
}
