/*
 * Request body for a music play URL: it names the content by id and path, and the cloud by id,
 * cloud type and catalog type.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Asks for the play URL of a music content.
 */
public class QueryMusicPlayUrlReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;
    /**
     * contentID and path are independent Strings, and this class does not check that either is
     * present.
     */
    private String contentID;
    private String path;
    private String cloudID;
    /**
     * Int fields that are never set read 0.
     */
    private int cloudType;
    private int catalogType;

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public void setCatalogType(int catalogType) {
        this.catalogType = catalogType;
    }
}
