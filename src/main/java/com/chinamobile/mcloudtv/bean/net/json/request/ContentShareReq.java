/*
 * Describes a content share request: the family account, the catalog and cloud IDs, the list of
 * content IDs, a share name and description, and numeric share type and channel. Each setter
 * returns this, so a request can be filled in one chained expression. toString prints every field.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

/**
 * 内容分享请求消息
 */
public class ContentShareReq extends BaseJsonBean {

    /**
     * 家庭账号信息
     */
    private CommonAccountInfo commonAccountInfo;
    /**
     * 文件所在目录的ID
     */
    private String catalogID;
    /**
     * 亲情账号ID
     */
    private String cloudID;
    /**
     * 文件id列表
     */
    private List<String> contIDList;
    /**
     * 分享名称
     */
    private String shareName;
    /**
     * 分享描述字段
     */
    private String shareDesc;
    /**
     * 分享类型
     */
    private Integer shareType;
    /**
     * 分享频道
     */
    private Integer shareChannel;

    /**
     * Builds a one-line dump in which string fields are wrapped in single quotes and the others
     * are unquoted. Unset fields print as null, e.g. catalogID='null' for a missing catalog ID,
     * because string concatenation turns null into the text null.
     */
    @Override
    public String toString() {
        return "ContentShareReq{" +
                "commonAccountInfo=" + commonAccountInfo +
                ", catalogID='" + catalogID + '\'' +
                ", cloudID='" + cloudID + '\'' +
                ", contIDList=" + contIDList +
                ", shareName='" + shareName + '\'' +
                ", shareDesc='" + shareDesc + '\'' +
                ", shareType=" + shareType +
                ", shareChannel=" + shareChannel +
                '}';
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    /**
     * Returns this so calls can chain, e.g. new
     * ContentShareReq().setCloudID(id).setShareType(type). This differs from the void setters of
     * the other request classes here.
     */
    public ContentShareReq setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
        return this;
    }

    public String getCatalogID() {
        return catalogID;
    }

    public ContentShareReq setCatalogID(String catalogID) {
        this.catalogID = catalogID;
        return this;
    }

    public String getCloudID() {
        return cloudID;
    }

    public ContentShareReq setCloudID(String cloudID) {
        this.cloudID = cloudID;
        return this;
    }

    public List<String> getContIDList() {
        return contIDList;
    }

    public ContentShareReq setContIDList(List<String> contIDList) {
        this.contIDList = contIDList;
        return this;
    }

    public String getShareName() {
        return shareName;
    }

    public ContentShareReq setShareName(String shareName) {
        this.shareName = shareName;
        return this;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public ContentShareReq setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
        return this;
    }

    /**
     * shareType and shareChannel are boxed Integers, so they can be left null, unlike a primitive
     * int, which would read 0.
     */
    public Integer getShareType() {
        return shareType;
    }

    public ContentShareReq setShareType(Integer shareType) {
        this.shareType = shareType;
        return this;
    }

    public Integer getShareChannel() {
        return shareChannel;
    }

    public ContentShareReq setShareChannel(Integer shareChannel) {
        this.shareChannel = shareChannel;
        return this;
    }
}
