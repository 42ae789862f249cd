/*
 * Describes copying files between spaces: the source account, source cloud and catalog IDs with a
 * source type code, destination cloud and catalog IDs with a destination type code, and an array
 * of contents. Compared with CopyContentsMCSReq, it addresses the target by catalog ID rather than
 * by path, and it also names the source cloud and catalog.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 文件拷贝请求消息体
 */
public class CopyContentsReq extends BaseJsonBean {


    /**
     * 源设备登录帐号，手机号码或邮箱地址
     */
    private CommonAccountInfo commonAccountInfo;

    /**
     * 源cloudID
     */
    private String sourceCloudID;

    /**
     * 源分类id
     */
    private String sourceCatalogID;

    /**
     * 源类型
     */
    private int sourceType;

    /**
     * 目标cloudID
     */
    private String destCloudID;

    /**
     * 目标目录ID
     */
    private String destCatalogID;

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

    public String getSourceCloudID() {
        return sourceCloudID;
    }

    public void setSourceCloudID(String sourceCloudID) {
        this.sourceCloudID = sourceCloudID;
    }

    public String getSourceCatalogID() {
        return sourceCatalogID;
    }

    public void setSourceCatalogID(String sourceCatalogID) {
        this.sourceCatalogID = sourceCatalogID;
    }

    /**
     * This is a primitive int, so if setSourceType is never called the value is 0, which cannot be
     * told apart from an explicit 0. destType behaves the same way.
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

    public String getDestCatalogID() {
        return destCatalogID;
    }

    public void setDestCatalogID(String destCatalogID) {
        this.destCatalogID = destCatalogID;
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
     * The array is stored by reference, not cloned, and an empty array or null is accepted as is.
     */
    public void setContentList(String[] contentList) {
        this.contentList = contentList;
    }
}
