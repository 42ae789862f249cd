/*
 * Login result that, beyond the inherited result, holds session fields filled one by one through
 * setters, so it can be built from another source as well as read from a reply. Only token,
 * userid, account, atExpiretime, provCode and clientVersion can be read back; every other field is
 * write-only here. clientVersion and atExpiretime have getters but no setters.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.ClientVersion;

/**
 * Login result: token, account and its expiry times, province and the newest client version.
 * Built from the XML login info of a commonLogin reply, or read from a verifyDyncPasswd reply.
 */
public class VerifyDyncPasswordRsp extends BaseRsp {

    /**
     * sbc, imspwd and the other setter-only strings mirror same-named elements of
     * CommonLoginXmlRsp.
     */
    private String sbc;
    private String imspwd;
    private String token;
    private String loginid;
    private String heartime;
    private String userid;
    private String domain;
    private String svnuser;
    private String svnpwd;
    private String svnlist;
    private String htslist;
    private String account;
    private String deviceid;
    /**
     * expiretime and atExpiretime are longs, while CommonLoginXmlRsp holds expiretime as a String,
     * so copying from it needs a numeric conversion.
     */
    private long expiretime;
    private long atExpiretime;
    private String expiryDate;
    private String authToken;
    private String areaCode;
    private String provCode;
    private String funcId;
    private String srvInfoVer;
    /**
     * An int here but a String in CommonLoginXmlRsp, so it too needs converting when copied
     * across.
     */
    private int userType;
    private ClientVersion clientVersion;

    public void setSbc(String sbc) {
        this.sbc = sbc;
    }

    public void setImspwd(String imspwd) {
        this.imspwd = imspwd;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public void setHeartime(String heartime) {
        this.heartime = heartime;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setSvnuser(String svnuser) {
        this.svnuser = svnuser;
    }

    public void setSvnpwd(String svnpwd) {
        this.svnpwd = svnpwd;
    }

    public void setSvnlist(String svnlist) {
        this.svnlist = svnlist;
    }

    public void setHtslist(String htslist) {
        this.htslist = htslist;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    /**
     * expiretime is set here but has no getter, so nothing can read it back through this class.
     */
    public void setExpiretime(long expiretime) {
        this.expiretime = expiretime;
    }

    /**
     * No setter exists for atExpiretime, so a fresh object returns 0 here.
     */
    public long getAtExpiretime() {
        return atExpiretime;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getProvCode() {
        return provCode;
    }

    public void setProvCode(String provCode) {
        this.provCode = provCode;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public void setSrvInfoVer(String srvInfoVer) {
        this.srvInfoVer = srvInfoVer;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * No setter either; a fresh object returns null.
     */
    public ClientVersion getClientVersion() {
        return clientVersion;
    }
}
