/*
 * Exposes a public cityInfoList of CityInfoListBean entries, each a flat set of public strings for
 * place names, a content id and three thumbnail URLs.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import java.util.List;

/**
 * 根据相册id查询相册所有的有照片的所有城市
 */

public class QueryCloudCityRsp extends BaseRsp {


    public List<CityInfoListBean> cityInfoList;

    public static class CityInfoListBean {

        public String contentID;
        public String city;
        public String smallthumbnailUrl;
        public String province;
        public String midthumbnailUrl;
        public String bigthumbnailUrl;
        public String country;
    }
}
