/*
 * Serializable holder for a family cloud's data: account info, nicknames, ID, name, description,
 * type, times, three ownership flags and two counts. Two getters return defaults instead of null:
 * getCloudID yields an empty string, and getCommonAccountInfo creates and stores a new
 * CommonAccountInfo on its first call, so reading can change the object. The boolean flags are
 * read through getMyCreate, getMyJoin and getMyCloud rather than is-prefixed methods.
 */
package com.chinamobile.mcloudtv.bean.net.common.familycloud;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;

import java.io.Serializable;

public class FamilyCloud implements Serializable {
    private CommonAccountInfo commonAccountInfo;
    private String nickname;
    private String cloudNickName;
    private String cloudID;
    private String cloudName; // 家庭云名称
    private String createTime; // 创建时间
    private String lastUpdateTime;// 最后更新时间
    /**
     * The three flags start false; their accessors drop the is prefix, e.g. isMyJoin is read by
     * getMyJoin and written by setMyJoin.
     */
    private boolean isMyCreate;
    private boolean isMyJoin;
    private boolean isMyCloud;
    private String cloudDesc; // 家庭云描述

    /**
     * Boxed Integer, so cloudType is null when unset, while the two counts below are int and start
     * at 0.
     */
    private Integer cloudType;

    private int myJoinCount;
    private int myCreateCount;

    public String getCloudDesc() {
        return cloudDesc;
    }

    public void setCloudDesc(String cloudDesc) {
        this.cloudDesc = cloudDesc;
    }

    public Integer getCloudType() {
        return cloudType;
    }

    public void setCloudType(Integer cloudType) {
        this.cloudType = cloudType;
    }

    public int getMyJoinCount() {
        return myJoinCount;
    }

    public void setMyJoinCount(int myJoinCount) {
        this.myJoinCount = myJoinCount;
    }

    public int getMyCreateCount() {
        return myCreateCount;
    }

    public void setMyCreateCount(int myCreateCount) {
        this.myCreateCount = myCreateCount;
    }

    public boolean getMyJoin() {
        return isMyJoin;
    }

    public void setMyJoin(boolean myJoin) {
        isMyJoin = myJoin;
    }

    public boolean getMyCloud() {
        return isMyCloud;
    }

    public void setMyCloud(boolean myCloud) {
        isMyCloud = myCloud;
    }

    public boolean getMyCreate() {
        return isMyCreate;
    }

    public void setMyCreate(boolean myCreate) {
        isMyCreate = myCreate;
    }

    /**
     * Creates an empty CommonAccountInfo when the field is null and stores it, so every later call
     * returns that same instance and toString no longer prints null for it; callers can fill it in
     * place.
     */
    public CommonAccountInfo getCommonAccountInfo() {
        if (null == commonAccountInfo)
            commonAccountInfo = new CommonAccountInfo();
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

    /**
     * Maps a null cloudID to an empty string so callers can compare or concatenate it directly;
     * the stored field stays null, and toString still prints null.
     */
    public String getCloudID() {
        return null == cloudID ? "" : cloudID;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Reads fields directly rather than through getters, so it triggers neither the lazy
     * CommonAccountInfo creation nor the empty-string cloudID default.
     */
    @Override
    public String toString() {
        return "FamilyCloud{" +
                "commonAccountInfo=" + commonAccountInfo +
                ", nickname='" + nickname + '\'' +
                ", cloudNickName='" + cloudNickName + '\'' +
                ", cloudID='" + cloudID + '\'' +
                ", cloudName='" + cloudName + '\'' +
                ", createTime='" + createTime + '\'' +
                ", lastUpdateTime='" + lastUpdateTime + '\'' +
                ", isMyCreate=" + isMyCreate +
                ", isMyJoin=" + isMyJoin +
                ", isMyCloud=" + isMyCloud +
                ", cloudDesc='" + cloudDesc + '\'' +
                ", cloudType=" + cloudType +
                ", myJoinCount=" + myJoinCount +
                ", myCreateCount=" + myCreateCount +
                '}';
    }
}
