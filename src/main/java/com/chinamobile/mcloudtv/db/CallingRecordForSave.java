/*
 * A plain data holder for one call record: its id, cloud member, call, mode and answer type codes,
 * call time as text and as a long, the current user's account and the dialled number. It has no
 * logic beyond getters and setters.
 */
package com.chinamobile.mcloudtv.db;

public class CallingRecordForSave {

    /**
     * Boxed, so it can be null, unlike the int fields.
     */
    private Long Id;
    private String cloudMember;
    private int callType;
    private int modeType;
    private int answerType;
    private String callTime;
    private String currentUserAccount;

    /**
     * Set independently of the string callTime; nothing here keeps the two in step.
     */
    private long dateTime;
    private String callNumber;

    /**
     * Takes every field in declaration order, Id first, and assigns each as given, without checks.
     */
    public CallingRecordForSave(Long Id, String cloudMember, int callType, int modeType, int answerType, String callTime, String currentUserAccount, long dateTime, String callNumber) {
        this.Id = Id;
        this.cloudMember = cloudMember;
        this.callType = callType;
        this.modeType = modeType;
        this.answerType = answerType;
        this.callTime = callTime;
        this.currentUserAccount = currentUserAccount;
        this.dateTime = dateTime;
        this.callNumber = callNumber;
    }

    public CallingRecordForSave() {
    }

    public Long getId() {
        return Id;
    }

    public void setCloudMember(String cloudMember) {
        this.cloudMember = cloudMember;
    }

    public String getCloudMember() {
        return cloudMember;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getCallType() {
        return callType;
    }

    public void setModeType(int modeType) {
        this.modeType = modeType;
    }

    public int getModeType() {
        return modeType;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    public int getAnswerType() {
        return answerType;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public String getCallTime() {
        return callTime;
    }

    public String getCurrentUserAccount() {
        return currentUserAccount;
    }

    public void setCurrentUserAccount(String currentUserAccount) {
        this.currentUserAccount = currentUserAccount;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    /**
     * Writes the same Id field that the constructor sets.
     */
    public void setId(Long id) {
        Id = id;
    }
}
