package com.chinamobile.mcloudtv.bean.net.json.response;

/**
 * Download URL of a content. contentId, contentName and thumbUrl are filled in by the client
 * from its request so the download can be named and shown.
 */
public class GetDownloadFileURLRsp extends BaseRsp {

    /**
     * Only downloadURL lacks a setter. It comes from the reply, while the other three are set by
     * the client afterwards.
     */
    private String downloadURL;
    private String contentId;
    private String contentName;
    private String thumbUrl;

    public String getDownloadURL() {
        return downloadURL;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
