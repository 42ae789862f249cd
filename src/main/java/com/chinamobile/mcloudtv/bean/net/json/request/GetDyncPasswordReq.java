/*
 * Carries the string fields of a dynamic-password request: the account, a random value, mode,
 * request type, an AAA password, language and client type. Each field is private with a matching
 * getter and setter, and none is validated or derived here.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class GetDyncPasswordReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    private String random;
    private String mode;
    private String reqType;
    /**
     * aaaPasswd keeps whatever password string the caller sets, for as long as this object lives.
     */
    private String aaaPasswd;
    /**
     * lang and clientType are free strings with no allowed values enforced here.
     */
    private String lang;
    private String clientType;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getReqType() {
        return reqType;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public String getAaaPasswd() {
        return aaaPasswd;
    }

    public void setAaaPasswd(String aaaPasswd) {
        this.aaaPasswd = aaaPasswd;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
}
