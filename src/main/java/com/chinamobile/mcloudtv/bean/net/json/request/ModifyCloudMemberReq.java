/*
 * Holds a member-change request for a family cloud: the acting account, the cloud ID and the
 * member's account. It also carries nickname, hide-flag and rights values, which are held as
 * strings.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class ModifyCloudMemberReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    private String cloudID;
    /**
     * The field commonMemberAccountInfos holds one CommonAccountInfo, and its accessors are named
     * getCommonMemberAccountInfo/setCommonMemberAccountInfo.
     */
    private CommonAccountInfo commonMemberAccountInfos;
    private String cloudNickName;
    /**
     * isHide and rights are Strings rather than numbers or booleans, and are passed on exactly as
     * the caller sets them.
     */
    private String isHide;
    private String rights;

    public String getCloudID() {
        return cloudID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public String getCloudNickName() {
        return cloudNickName;
    }

    public void setCloudNickName(String cloudNickName) {
        this.cloudNickName = cloudNickName;
    }


    public String getIsHide() {
        return isHide;
    }

    public void setIsHide(String isHide) {
        this.isHide = isHide;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public CommonAccountInfo getCommonMemberAccountInfo() {
        return commonMemberAccountInfos;
    }

    public void setCommonMemberAccountInfo(CommonAccountInfo commonMemberAccountInfo) {
        this.commonMemberAccountInfos = commonMemberAccountInfo;
    }

    public String getRights() {
        return rights;
    }

    public void setRights(String rights) {
        this.rights = rights;
    }
}
