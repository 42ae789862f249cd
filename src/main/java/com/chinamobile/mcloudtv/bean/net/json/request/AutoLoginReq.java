package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Confirms a QR-code login on another terminal with this account's token.
 */
public class AutoLoginReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;
    /**
     * There is no setCloudID. setcloudID is the only way to set this field.
     */
    private String cloudID;
    private String guid;
    /**
     * Holds the token of this account, which confirms the login on the other terminal.
     */
    private String token;

    /**
     * Lower-case setter name used by the QR-code login caller; sets cloudID.
     */
    public void setcloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
