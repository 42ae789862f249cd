/*
 * Reads a version-check reply made of a return code, a description and an optional
 * ClientVersionXml block. strict = false lets unknown elements pass, and required = false leaves
 * absent ones null.
 */
package com.chinamobile.mcloudtv.bean.net.xml;

import com.chinamobile.mcloudtv.bean.net.common.ClientVersionXml;
import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 版本信息
 * 
 */
@Root(name = "root", strict = false)
public class CheckVersionRsp extends XMLBean {

    /**
     * Maps the element named return, because return is a Java keyword and cannot be used as a
     * field name.
     */
    @Element(name = "return", required = false)
    private String returnCode;

    @Element(name = "desc", required = false)
    private String desc;

    @Element(name = "clientVersion", required = false)
    private ClientVersionXml clientVersion;

    /**
     * returnCode and desc have no setters, because Simple XML fills the annotated fields directly.
     */
    public String getReturnCode() {
        return returnCode;
    }

    public String getDesc() {
        return desc;
    }

    public ClientVersionXml getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(ClientVersionXml clientVersion) {
        this.clientVersion = clientVersion;
    }
}
