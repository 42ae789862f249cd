package com.chinamobile.mcloudtv.bean;

/**
 * Where a server content was saved on this phone: content ID to local file path. Stored by
 * SeverFileMappingDao, keyed by the content ID.
 */
public class SeverFileMapping {

    /**
     * The key. One local path per content ID, so saving another path for the same ID replaces the
     * old one.
     */
    private String contentId;
    private String localPath;

    public SeverFileMapping(String contentId, String localPath) {
        this.contentId = contentId;
        this.localPath = localPath;
    }

    /**
     * Leaves both fields null.
     */
    public SeverFileMapping() {
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
