/*
 * Holds one family-cloud invitation message: who invited, the cloud being joined, its member count
 * and creation time, plus two local flags for whether the message was already handled and whether
 * it was accepted. Objects come either from the full constructor or from the empty one followed by
 * setters. The inviter account is set only through setInvitater, so it stays null after either
 * constructor until that is called. Several properties have two accessor pairs that read and write
 * the same field.
 */
package com.chinamobile.mcloudtv.bean.net.common.familycloud;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;

public class InvitationMsg {

    // 消息id
    private String msgID;
    /**
     * Inviter's account details; no constructor sets it, so readers must allow for null.
     */
    private CommonAccountInfo invitater;
    private String nickname;
    private String cloudNickName;
    private String cloudID;
    private String cloudName;
    private String userImageURL;
    private String userImageID;
    /**
     * Kept as a string rather than a number, so callers parse it themselves; a non-numeric or null
     * value is passed through unchanged.
     */
    private String totalMemberCount;
    private String createTime;
    private boolean isOldMessage;// 标识是否是已经处理的消息
    private boolean isAccepted;// 是否 是被接受的



    /**
     * Fills every field except invitater; both booleans are taken as given, so a fresh, unhandled
     * invitation is built with false, false.
     */
    public InvitationMsg(String msgID, String nickname, String cloudNickName, String cloudID,
                         String cloudName, String userImageURL, String userImageID,
                         String totalMemberCount, String createTime, boolean isOldMessage,
                         boolean isAccepted) {
        this.msgID = msgID;
        this.nickname = nickname;
        this.cloudNickName = cloudNickName;
        this.cloudID = cloudID;
        this.cloudName = cloudName;
        this.userImageURL = userImageURL;
        this.userImageID = userImageID;
        this.totalMemberCount = totalMemberCount;
        this.createTime = createTime;
        this.isOldMessage = isOldMessage;
        this.isAccepted = isAccepted;
    }

    /**
     * Leaves all strings and invitater null and both flags false until setters run.
     */
    public InvitationMsg() {
    }

    public boolean isOldMessage() {
        return isOldMessage;
    }

    public void setOldMessage(boolean oldMessage) {
        isOldMessage = oldMessage;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public CommonAccountInfo getInvitater() {
        return invitater;
    }

    public void setInvitater(CommonAccountInfo invitater) {
        this.invitater = invitater;
    }

    public String getNickName() {
        return nickname;
    }

    public void setNickName(String nickName) {
        this.nickname = nickName;
    }

    public String getCloudNickName() {
        return cloudNickName;
    }

    public void setCloudNickName(String cloudNickName) {
        this.cloudNickName = cloudNickName;
    }

    public String getCloudID() {
        return cloudID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public String getCloudName() {
        return cloudName;
    }

    public void setCloudName(String cloudName) {
        this.cloudName = cloudName;
    }

    public String getUserImageURL() {
        return userImageURL;
    }

    public void setUserImageURL(String userImageURL) {
        this.userImageURL = userImageURL;
    }

    public String getUserImageID() {
        return userImageID;
    }

    public void setUserImageID(String userImageID) {
        this.userImageID = userImageID;
    }

    public String getTotalMemberCount() {
        return totalMemberCount;
    }

    public void setTotalMemberCount(String totalMemberCount) {
        this.totalMemberCount = totalMemberCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isAccepted() {
        return isAccepted;
    }

    public void setAccepted(boolean accepted) {
        isAccepted = accepted;
    }

    /**
     * Same field as getNickName/setNickName, so writing through either pair changes what both
     * getters return.
     */
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Alias of isOldMessage(), and setIsOldMessage matches setOldMessage; the getIs/setIs pairs
     * here and for isAccepted touch the same fields as the is/set pairs.
     */
    public boolean getIsOldMessage() {
        return isOldMessage;
    }

    public void setIsOldMessage(boolean isOldMessage) {
        this.isOldMessage = isOldMessage;
    }

    public boolean getIsAccepted() {
        return isAccepted;
    }

    public void setIsAccepted(boolean isAccepted) {
        this.isAccepted = isAccepted;
    }
}
