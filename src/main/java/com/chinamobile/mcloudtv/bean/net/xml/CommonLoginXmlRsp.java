/*
 * Binds a login info XML document, whose root element is named root, onto one String field per
 * child element through Simple XML annotations on the fields. Every value stays raw text, even
 * expiretime and userType, which VerifyDyncPasswordRsp holds as long and int, and the class offers
 * getters only.
 */
package com.chinamobile.mcloudtv.bean.net.xml;

import com.huawei.familyalbum.core.bean.XMLBean;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Login info XML inside a commonLogin reply (element names as the field names).
 * strict=false, so elements without a field are skipped; every element may be absent.
 */
@Root(name = "root", strict = false)
public class CommonLoginXmlRsp extends XMLBean {

    /**
     * required = false makes a missing element leave this field null instead of failing the parse;
     * the same holds for every field below.
     */
    @Element(required = false)
    private String sbc;

    @Element(required = false)
    private String imspwd;

    @Element(required = false)
    private String token;

    @Element(required = false)
    private String loginid;

    @Element(required = false)
    private String heartime;

    @Element(required = false)
    private String userid;

    @Element(required = false)
    private String domain;

    @Element(required = false)
    private String svnuser;

    @Element(required = false)
    private String svnpwd;

    @Element(required = false)
    private String svnlist;

    @Element(required = false)
    private String htslist;

    @Element(required = false)
    private String account;

    @Element(required = false)
    private String deviceid;

    /**
     * Kept as text: nothing here checks that it is numeric, so an empty or malformed value passes
     * through unchanged.
     */
    @Element(required = false)
    private String expiretime;

    @Element(required = false)
    private String expiryDate;

    @Element(required = false)
    private String authToken;

    @Element(required = false)
    private String areaCode;

    @Element(required = false)
    private String provCode;

    @Element(required = false)
    private String funcId;

    @Element(required = false)
    private String srvInfoVer;

    /**
     * Also raw text, with the same lack of any numeric check as expiretime.
     */
    @Element(required = false)
    private String userType;

    /**
     * No setters are needed because Simple XML writes the annotated fields directly.
     */
    public String getSbc() {
        return sbc;
    }

    public String getImspwd() {
        return imspwd;
    }

    public String getToken() {
        return token;
    }

    public String getLoginid() {
        return loginid;
    }

    public String getHeartime() {
        return heartime;
    }

    public String getUserid() {
        return userid;
    }

    public String getDomain() {
        return domain;
    }

    public String getSvnuser() {
        return svnuser;
    }

    public String getSvnpwd() {
        return svnpwd;
    }

    public String getSvnlist() {
        return svnlist;
    }

    public String getHtslist() {
        return htslist;
    }

    public String getAccount() {
        return account;
    }

    public String getDeviceid() {
        return deviceid;
    }

    /**
     * Returns the raw element text, or null when the element was absent.
     */
    public String getExpiretime() {
        return expiretime;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getProvCode() {
        return provCode;
    }

    public String getFuncId() {
        return funcId;
    }

    public String getSrvInfoVer() {
        return srvInfoVer;
    }

    public String getUserType() {
        return userType;
    }
}
