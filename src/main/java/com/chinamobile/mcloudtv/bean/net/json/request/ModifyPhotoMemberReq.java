/*
 * Carries an account info object, a photo ID, an action type, a hide marker, a second account info
 * object for a member, a rights string and a sign string. Each is stored and returned unchanged by
 * its accessors. Every field is a reference type, so any value that is not set stays null.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class ModifyPhotoMemberReq extends BaseJsonBean{
    private CommonAccountInfo commonAccountInfo;

    private String photoID;

    private String actionType;

    /**
     * Kept as a String rather than a boolean, so callers pass whatever text the receiver expects,
     * and an unset value is null rather than false.
     */
    private String isHide;

    public String getIsHide() {
        return isHide;
    }

    public void setIsHide(String isHide) {
        this.isHide = isHide;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getPhotoID() {
        return photoID;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }


    /**
     * Read and written through getCommonMemberAccountInfo and setCommonMemberAccountInfo.
     * Accessor-based tools see the property as commonMemberAccountInfo, while field-based tools
     * see commonMemberAccountInfos.
     */
    private CommonAccountInfo commonMemberAccountInfos;

    private String rights;

    private String sign;



    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public CommonAccountInfo getCommonMemberAccountInfo() {
        return commonMemberAccountInfos;
    }

    public void setCommonMemberAccountInfo(CommonAccountInfo commonMemberAccountInfos) {
        this.commonMemberAccountInfos = commonMemberAccountInfos;
    }

    public String getRights() {
        return rights;
    }

    public void setRights(String rights) {
        this.rights = rights;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
