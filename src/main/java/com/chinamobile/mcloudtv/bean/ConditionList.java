/*
 * Holds four condition values that a caller sets one by one. There are setters but no getters, so
 * the values leave the object only when Gson serializes it, reading the fields directly.
 */
package com.chinamobile.mcloudtv.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Conditions of a version check, sent under the names the XML request uses.
 */
public class ConditionList {

    @SerializedName("clienttype")
    private String clientType;

    private String version;

    @SerializedName("x-huawei-channelSrc")
    private String xHuaweiChannelSrc;

    @SerializedName("x-MM-Source")
    private String xMMSource;

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setxHuaweiChannelSrc(String xHuaweiChannelSrc) {
        this.xHuaweiChannelSrc = xHuaweiChannelSrc;
    }

    public void setxMMSource(String xMMSource) {
        this.xMMSource = xMMSource;
    }
}
