/*
 * Holds what a document-library rename needs: the account, the family cloud ID, the library ID and
 * the new library name. Each is set and read independently.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class ModifyCloudDocReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    /**
     * 家庭云ID
     */
    private String cloudID;
    /**
     * 要修改的文档库名
     */
    private String docLibName;
    /**
     * 文档库ID
     */
    private String docLibraryID;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public String getDocLibraryID() {
        return docLibraryID;
    }

    /**
     * None of the ID or name strings is checked for null or empty here; each stays null until its
     * setter is called.
     */
    public void setDocLibraryID(String docLibraryID) {
        this.docLibraryID = docLibraryID;
    }

    public String getCloudID() {
        return cloudID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public String getDocLibName() {
        return docLibName;
    }

    public void setDocLibName(String docLibName) {
        this.docLibName = docLibName;
    }
}
