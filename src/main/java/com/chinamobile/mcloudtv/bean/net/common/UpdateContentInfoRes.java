/*
 * Plain data holder for a content name and a long filEtag, read and written only through matching
 * getter and setter pairs, with no checks.
 */
package com.chinamobile.mcloudtv.bean.net.common;

/**
 * 更新内容信息返回信息
 */
public class UpdateContentInfoRes {
    private long filEtag;
    private String contentName;

    public long getFilEtag() {
        return filEtag;
    }

    public void setFilEtag(long filEtag) {
        this.filEtag = filEtag;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }
}
