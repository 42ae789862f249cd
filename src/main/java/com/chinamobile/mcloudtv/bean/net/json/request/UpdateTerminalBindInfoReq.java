/*
 * Request body for updating the terminal binding, with the same fields as AddTerminalBindInfoReq
 * except extInfo, which it does not have. The caller fills the fields through setters, and the
 * class stores each value as given without reading or checking it, so unset fields stay null.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;
import com.chinamobile.mcloudtv.bean.net.json.push.ReserveFields;

/**
 * Updates the terminal binding of the account (sent on logout): UpdateTerminalBindInfo request.
 */
public class UpdateTerminalBindInfoReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;
    /**
     * userID here differs in case from userid in AuthTokenRefreshReq.
     */
    private String userID;
    private String appType;
    /**
     * A String code; the TerminalBindInfo doc gives "4" as the TV type.
     */
    private String clientType;
    /**
     * The push client id of this terminal; TerminalBindInfo uses the same field name for a bound
     * terminal's id.
     */
    private String clientID;
    private String provCode;
    private String clientOS;
    private String clientVersion;
    private String channelSrc;
    private String mmSource;
    private String svcType;
    private String source;
    private String userAgent;
    private String netType;
    private String forwardedFor;
    private String deviceInfo;
    /**
     * ReserveFields declares no fields, so an instance carries no values of its own.
     */
    private ReserveFields reserveFields;

    /**
     * Stored as the same reference that was passed in, not a copy.
     */
    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public void setProvCode(String provCode) {
        this.provCode = provCode;
    }

    public void setClientOS(String clientOS) {
        this.clientOS = clientOS;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setChannelSrc(String channelSrc) {
        this.channelSrc = channelSrc;
    }

    public void setMmSource(String mmSource) {
        this.mmSource = mmSource;
    }

    public void setSvcType(String svcType) {
        this.svcType = svcType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setForwardedFor(String forwardedFor) {
        this.forwardedFor = forwardedFor;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setReserveFields(ReserveFields reserveFields) {
        this.reserveFields = reserveFields;
    }
}
