/*
 * Groups the fields of a delete-or-quit request on a photo entry: the acting account, an
 * actionType string, the photoID and a list of member accounts. The class only stores them and
 * applies no checks.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

public class DeleteOrQuitPhotoMemberReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    /**
     * actionType is a free string with no allowed values enforced here, so callers must supply one
     * the receiving end accepts.
     */
    private String actionType;
    private String photoID;
    private List<CommonAccountInfo> memberAccountList;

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

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public List<CommonAccountInfo> getMemberAccountList() {
        return memberAccountList;
    }

    public void setMemberAccountList(List<CommonAccountInfo> memberAccountList) {
        this.memberAccountList = memberAccountList;
    }
}
