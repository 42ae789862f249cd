/*
 * Request body carrying the ids of an AR activity and its item, the reporting account, a guid, an
 * int status and a version. Only setters exist, so this class offers no way to read the values
 * back.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Reports the progress of an AR activity item.
 */
public class UploadEventReq extends BaseJsonBean {

    private String activityId;
    private String itemId;
    private String account;
    private String guid;
    private int status;
    private String version;

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
