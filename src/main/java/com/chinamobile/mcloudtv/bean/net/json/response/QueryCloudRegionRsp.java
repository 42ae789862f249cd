/*
 * Exposes a public regionList whose RegionListBean entries carry a region code and name, a content
 * id, three thumbnail URLs and a nullable Integer level.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import java.util.List;

/**
 * 根据城市查询区/县
 */

public class QueryCloudRegionRsp extends BaseRsp {


    public List<RegionListBean> regionList;

    public static class RegionListBean {

        public String contentID;
        public String regionCode;
        public String smallthumbnailUrl;
        public String midthumbnailUrl;
        public String bigthumbnailUrl;
        public String regionName;
        public Integer regionLevel;
    }
}
