package com.chinamobile.mcloudtv.bean.net.common;

import java.io.Serializable;
import java.util.List;

/**
 * Advert configuration: the adverts (activities) to show, newest first.
 */
public class AdvertInfoBean implements Serializable {

    /**
     * Null when the reply has no advertInfos, so callers must check before iterating.
     */
    private List<AdvertInfosBean> advertInfos;

    public List<AdvertInfosBean> getAdvertInfos() {
        return advertInfos;
    }

    /**
     * One advert: picture, the page it links to, and a version that tells whether it was shown already.
     */
    public static class AdvertInfosBean implements Serializable {

        private String id;
        /**
         * Compared with the version stored for this advert. An equal version means it was shown
         * already.
         */
        private String version;
        private String imgUrl;
        private String linkUrl;

        public String getId() {
            return id;
        }

        public String getVersion() {
            return version;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
