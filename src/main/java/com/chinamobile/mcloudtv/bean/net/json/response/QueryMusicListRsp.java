/*
 * Reply holding one page of music entries, the catalog path they sit under and the overall total,
 * all readable but not settable at this level. Each entry is a nested CloudContent whose server
 * fields have getters only, while three fields also have setters so a list can keep its row state
 * on the very objects it got from the reply.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import java.util.List;

/**
 * Page of the music of the family cloud, the music catalog path and the total number.
 */
public class QueryMusicListRsp extends BaseRsp {

    private List<CloudContent> cloudContentList;
    private String path;
    /**
     * Primitive int, so an unset total is 0, never null.
     */
    private int totalCount;

    public List<CloudContent> getCloudContentList() {
        return cloudContentList;
    }

    public String getPath() {
        return path;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * One music file. status, playing and showOptions are the music list's own row state.
     */
    public static class CloudContent {

        private String contentID;
        private String contentName;
        private String contentSuffix;
        /**
         * Long and Integer wrappers, so size and type can be null; callers that unbox them must
         * check for null or get a NullPointerException.
         */
        private Long contentSize;
        private Integer contentType;
        /**
         * Times are kept as strings; nothing here parses or checks their format.
         */
        private String createTime;
        private String lastUpdateTime;
        private String modifier;
        private String parentCatalogID;
        private String thumbnailURL;
        private String bigthumbnailURL;
        private String presentURL;
        private String presentLURL;
        private String presentHURL;
        /**
         * These three start at 0, false and false on a fresh object.
         */
        private int status;
        private boolean playing;
        private boolean showOptions;

        public String getContentID() {
            return contentID;
        }

        public String getContentName() {
            return contentName;
        }

        public String getContentSuffix() {
            return contentSuffix;
        }

        public Long getContentSize() {
            return contentSize;
        }

        public Integer getContentType() {
            return contentType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getLastUpdateTime() {
            return lastUpdateTime;
        }

        public String getModifier() {
            return modifier;
        }

        public String getParentCatalogID() {
            return parentCatalogID;
        }

        public String getThumbnailURL() {
            return thumbnailURL;
        }

        public String getBigthumbnailURL() {
            return bigthumbnailURL;
        }

        public String getPresentURL() {
            return presentURL;
        }

        public String getPresentLURL() {
            return presentLURL;
        }

        public String getPresentHURL() {
            return presentHURL;
        }

        public int getStatus() {
            return status;
        }

        /**
         * status, playing and showOptions are the only fields with setters, so they are the only
         * ones this class lets callers change.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }

        public boolean isShowOptions() {
            return showOptions;
        }

        public void setShowOptions(boolean showOptions) {
            this.showOptions = showOptions;
        }
    }
}
