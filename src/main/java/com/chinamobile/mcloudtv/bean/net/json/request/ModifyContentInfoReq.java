/*
 * Request body for editing one content, found by contentID and path, with a new name, description
 * and tag list.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Changes name, description and tags of one content.
 */
public class ModifyContentInfoReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;
    private String contentID;
    private String contentName;
    /**
     * desc is plain text with no length or content check.
     */
    private String desc;
    private String path;
    /**
     * The array passed to setTagList is stored as the same reference, so later changes the caller
     * makes to it also show up in this request.
     */
    private String[] tagList;

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTagList(String[] tagList) {
        this.tagList = tagList;
    }
}
