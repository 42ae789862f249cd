/*
 * Request body for refreshing a token: setters store the user id, client type, current token and
 * guid, and nothing in the class reads them back.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Asks for a fresh token for a logged-in user.
 */
public class AuthTokenRefreshReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;
    /**
     * The names userid and clienttype are all lower case, unlike userID and clientType in the
     * terminal binding requests; keep this spelling when editing.
     */
    private String userid;
    private String clienttype;
    private String token;
    private String guid;

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setClienttype(String clienttype) {
        this.clienttype = clienttype;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
