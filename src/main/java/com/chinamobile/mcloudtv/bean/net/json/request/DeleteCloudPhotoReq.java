/*
 * Holds the account, the cloud ID and the ID of the group to delete, each with a plain getter and
 * setter.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 删除亲情云群
 */
public class DeleteCloudPhotoReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;
    //"cloudID": bond Id
    private String cloudID;
    //"photoID": 要删除亲友群的ID
    private String photoID;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public String getCloudID() {
        return cloudID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    /**
     * The accessors are spelled getPhotoId and setPhotoId while the field is photoID, so the Id
     * and ID casing differ between them.
     */
    public String getPhotoId() {
        return photoID;
    }

    public void setPhotoId(String photoId) {
        this.photoID = photoId;
    }
}
