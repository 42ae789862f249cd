/*
 * Reply whose category list is nested two levels deep: getData gives a CloudCategoryBasicList,
 * whose getCloudCategoryBasic gives each category's name and thumbnail URL, all read-only.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import java.util.List;

/**
 * Categories of a cloud; statusCode 200 means success.
 */
public class QueryCatagoryListRsp extends BaseRsp {

    /**
     * This int status is separate from the result inherited from BaseRsp; as a primitive it is 0,
     * not null, when unset.
     */
    private int statusCode;
    private CloudCategoryBasicList data;

    public int getStatusCode() {
        return statusCode;
    }

    public CloudCategoryBasicList getData() {
        return data;
    }

    public static class CloudCategoryBasicList {

        private List<CloudCategoryBasic> cloudCategoryBasic;

        public List<CloudCategoryBasic> getCloudCategoryBasic() {
            return cloudCategoryBasic;
        }

        public static class CloudCategoryBasic {

            private String categoryName;
            private String thumbnailUrl;

            public String getCategoryName() {
                return categoryName;
            }

            public String getThumbnailUrl() {
                return thumbnailUrl;
            }
        }
    }
}
