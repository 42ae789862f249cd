/*
 * Holds the account and photo ID for a photo-directory deletion request.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class DeletePhotoDirReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    private String photoID;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    /**
     * The accessors are spelled getPhotoId/setPhotoId while the stored field is photoID; both read
     * and write that same field.
     */
    public String getPhotoId() {
        return photoID;
    }

    public void setPhotoId(String photoId) {
        this.photoID = photoId;
    }
}
