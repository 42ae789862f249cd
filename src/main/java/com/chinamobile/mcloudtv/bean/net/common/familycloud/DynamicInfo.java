/*
 * Holds one dynamic record: ID, numeric type, account info, two nicknames, cloud ID and name,
 * title, content text, creation time, total count, a list of content strings, catalog ID and type,
 * and an old-message flag. It can be built empty and filled through setters, or built in one step
 * with the thirteen-argument constructor, which fills every field except commonAccountInfo and
 * dynamicCont and leaves those null. The old-message flag has two getter and setter pairs that
 * read and write the same field.
 */
package com.chinamobile.mcloudtv.bean.net.common.familycloud;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;

import java.util.List;

public class DynamicInfo {

    public String getDynamicID() {
        return dynamicID;
    }

    public void setDynamicID(String dynamicID) {
        this.dynamicID = dynamicID;
    }

    private String dynamicID;
    /**
     * Boxed Integer, like catalogType and totalCount, so these are null when unset rather than 0.
     */
    private Integer dynamicType;
    private CommonAccountInfo commonAccountInfo;
    private String nickname;
    private String cloudNickName;
    private String cloudID;
    private String cloudName;
    private String msgTitle;
    private String msgCotent;
    private String createTime;
    private Integer totalCount;
    private List<String> dynamicCont;
    private String catalogID;
    /**
     * Two accessor pairs share this field, isOldMessage/setOldMessage and
     * getIsOldMessage/setIsOldMessage, so a write through either pair is seen by both getters.
     */
    private boolean isOldMessage;

    public boolean isOldMessage() {
        return isOldMessage;
    }

    public void setOldMessage(boolean oldMessage) {
        isOldMessage = oldMessage;
    }

    private Integer catalogType;
    /**
     * Argument order differs from field order: catalogID and catalogType come right after the two
     * nicknames, before cloudID and cloudName, so positional calls must follow this list, and
     * swapping two adjacent String arguments still compiles.
     */
    public DynamicInfo(String dynamicID, Integer dynamicType, String nickname, String cloudNickName,
                       String catalogID, Integer catalogType, String cloudID, String cloudName,
                       String msgTitle, String msgCotent, String createTime, Integer totalCount, boolean isOldMessage) {
        this.dynamicID = dynamicID;
        this.dynamicType = dynamicType;
        this.nickname = nickname;
        this.cloudNickName = cloudNickName;
        this.catalogID = catalogID;
        this.catalogType = catalogType;
        this.cloudID = cloudID;
        this.cloudName = cloudName;
        this.msgTitle = msgTitle;
        this.msgCotent = msgCotent;
        this.createTime = createTime;
        this.totalCount = totalCount;
        this.isOldMessage = isOldMessage;
    }

    /**
     * Leaves every reference field null and isOldMessage false, for callers that fill the object
     * through setters.
     */
    public DynamicInfo() {
    }

    public Integer getDynamicType() {
        return dynamicType;
    }

    public void setDynamicType(Integer dynamicType) {
        this.dynamicType = dynamicType;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgCotent() {
        return msgCotent;
    }

    public void setMsgCotent(String msgCotent) {
        this.msgCotent = msgCotent;
    }

    public List<String> getDynamicCont() {
        return dynamicCont;
    }

    /**
     * Keeps the caller's list reference as given; neither constructor sets this field.
     */
    public void setDynamicCont(List<String> dynamicCont) {
        this.dynamicCont = dynamicCont;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public String getCatalogID() {
        return catalogID;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public Integer getCatalogType() {
        return catalogType;
    }

    public void setCatalogType(Integer catalogType) {
        this.catalogType = catalogType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the same value as isOldMessage(); the two getters differ only in name.
     */
    public boolean getIsOldMessage() {
        return isOldMessage;
    }

    public void setIsOldMessage(boolean oldMessage) {
        isOldMessage = oldMessage;
    }
}
