/*
 * Carries a path string, a CloudContent list, a CloudCatalogInfo list and a total count, all read
 * and written through plain accessors on top of BaseRsp.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudCatalogInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudContent;

import java.util.List;

public class QueryContentListRsp extends BaseRsp {

    private String path;                            // 路径
    private List<CloudContent> cloudContentList;    // 家庭云内容列表
    /**
     * Catalog entries are kept apart from cloudContentList, so code that shows both must read and
     * combine the two lists itself.
     */
    private List<CloudCatalogInfo> cloudCatalogList;        // 云目录列表
    /**
     * Boxed Integer with no link to either list's size; it is null when unset, and the code does
     * not fix which list it counts.
     */
    private Integer totalCount;                     // 总数

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<CloudContent> getCloudContentList() {
        return cloudContentList;
    }

    public void setCloudContentList(List<CloudContent> cloudContentList) {
        this.cloudContentList = cloudContentList;
    }

    public List<CloudCatalogInfo> getCloudCatalogList() {
        return cloudCatalogList;
    }

    public void setCloudCatalogList(List<CloudCatalogInfo> cloudCatalogList) {
        this.cloudCatalogList = cloudCatalogList;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}
