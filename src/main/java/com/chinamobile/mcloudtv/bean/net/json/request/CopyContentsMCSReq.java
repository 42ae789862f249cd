/*
 * Describes copying folders into a shared space: the source account, a source type code, the
 * destination cloud ID, path and type code, and an array of contents to copy. Each field has a
 * plain getter and setter, and nothing is validated.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 文件夹拷贝到共享空间
 */
public class CopyContentsMCSReq extends BaseJsonBean {

    /**
     * 源设备登录帐号，手机号码或邮箱地址
     */
    private CommonAccountInfo commonAccountInfo;

    /**
     * 源类型
     */
    private int sourceType;

    /**
     * 目标cloudID
     */
    private String destCloudID;

    /**
     * 目标路径
     */
    private String destPath;

    /**
     * 目标类型
     */
    private int destType;

    /**
     * 拷贝文件夹
     */
    private String[] contentList;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    /**
     * sourceType and destType are primitive ints, so an unset one reads as 0 rather than null.
     */
    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getDestCloudID() {
        return destCloudID;
    }

    public void setDestCloudID(String destCloudID) {
        this.destCloudID = destCloudID;
    }

    public String getDestPath() {
        return destPath;
    }

    public void setDestPath(String destPath) {
        this.destPath = destPath;
    }

    public int getDestType() {
        return destType;
    }

    public void setDestType(int destType) {
        this.destType = destType;
    }

    public String[] getContentList() {
        return contentList;
    }

    /**
     * Stores the caller's array itself, so writes to that array after this call are seen through
     * getContentList.
     */
    public void setContentList(String[] contentList) {
        this.contentList = contentList;
    }
}
