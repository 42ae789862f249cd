/*
 * Read-only reply bean with getters only; its fields are filled when the reply is deserialized.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.io.Serializable;

/**
 * A time template (memory album): name, number of contents, start time and cover.
 */
public class TimeTemplateInfo implements Serializable {

    private String templateID;
    private String templateName;
    /**
     * An int, so it reads 0 when the reply omits it.
     */
    private int templateCount;
    /**
     * Kept as text rather than a date, so any ordering or display needs parsing first.
     */
    private String startTime;
    private String bigthumbnailUrl;

    public String getTemplateID() {
        return templateID;
    }

    public String getTemplateName() {
        return templateName;
    }

    public int getTemplateCount() {
        return templateCount;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getBigthumbnailUrl() {
        return bigthumbnailUrl;
    }
}
