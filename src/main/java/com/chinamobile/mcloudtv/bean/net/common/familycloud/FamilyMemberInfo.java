/*
 * Plain holder of three public String fields, mobile, cornet and owner, set directly or all at
 * once through the three-argument constructor.
 */
package com.chinamobile.mcloudtv.bean.net.common.familycloud;

public class FamilyMemberInfo {
    public String mobile;
    public String cornet;
    public String owner;

    public FamilyMemberInfo() {
    }

    public FamilyMemberInfo(String mobile, String cornet, String owner) {
        this.mobile = mobile;
        this.cornet = cornet;
        this.owner = owner;
    }
}
