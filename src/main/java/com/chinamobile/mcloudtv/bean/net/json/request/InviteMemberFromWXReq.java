/*
 * Holds the account and photo ID for an invite-member request, with plain accessors.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class InviteMemberFromWXReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    /**
     * photoID is null until setPhotoID is called, and no check is made on it.
     */
    private String photoID;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public String getPhotoID() {
        return photoID;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }
}
