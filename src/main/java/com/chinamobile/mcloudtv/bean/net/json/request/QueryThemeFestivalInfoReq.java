/*
 * Holds a theme festival lookup for one photo: account info and a photo ID, each stored and
 * returned unchanged by its getter and setter.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class QueryThemeFestivalInfoReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;

    /**
     * Null until setPhotoID is called; nothing here rejects a null or empty ID.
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
