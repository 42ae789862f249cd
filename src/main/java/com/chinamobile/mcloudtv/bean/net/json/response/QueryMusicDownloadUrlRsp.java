package com.chinamobile.mcloudtv.bean.net.json.response;

/**
 * Download URL of a music content.
 */
public class QueryMusicDownloadUrlRsp extends BaseRsp {

    /**
     * Getter only. Unlike GetDownloadFileURLRsp, no client-side fields are added.
     */
    private String downloadURL;

    public String getDownloadURL() {
        return downloadURL;
    }
}
