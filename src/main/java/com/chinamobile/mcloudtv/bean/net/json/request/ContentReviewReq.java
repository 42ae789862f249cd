package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Sends a text for content review before it is published.
 */
public class ContentReviewReq extends BaseJsonBean {

    /**
     * The text is stored as given. There is no null or length check here.
     */
    private String content;

    public void setContent(String content) {
        this.content = content;
    }
}
