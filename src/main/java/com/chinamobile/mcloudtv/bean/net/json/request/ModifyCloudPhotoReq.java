/*
 * Request body for changing one album: cloudID and photoID pick the album, and photoName,
 * themeDate and photoCoverID carry the new values.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Renames an album of a family cloud, changes its theme date or cover.
 */
public class ModifyCloudPhotoReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;
    private String cloudID;
    private String photoID;
    private String photoName;
    /**
     * themeDate is a String, and no date format is checked here.
     */
    private String themeDate;
    /**
     * photoName, themeDate and photoCoverID are each set on their own, so any of them can stay
     * null.
     */
    private String photoCoverID;

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setThemeDate(String themeDate) {
        this.themeDate = themeDate;
    }

    public void setPhotoCoverID(String photoCoverID) {
        this.photoCoverID = photoCoverID;
    }
}
