/*
 * Pairs a CloudPhoto list with a total count on top of BaseRsp; the count is its own field, not
 * derived from the list.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;

import java.util.List;

public class QueryCloudPhotoRsp extends BaseRsp {

    private List<CloudPhoto> cloudPhotoList;        // 家庭云相册列表
    /**
     * Boxed Integer, so an unset total reads null and must be checked before unboxing.
     */
    private Integer totalCount;                     // 总数

    public List<CloudPhoto> getCloudPhotoList() {
        return cloudPhotoList;
    }

    public void setCloudPhotoList(List<CloudPhoto> cloudPhotoList) {
        this.cloudPhotoList = cloudPhotoList;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}
