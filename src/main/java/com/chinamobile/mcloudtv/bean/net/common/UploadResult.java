/*
 * Holds the fields of an upload reply: a task ID, a redirection URL, a list of NewContent entries
 * and a list of catalog ID strings, each with a getter and setter. The setters keep the caller's
 * list references as given.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import com.google.gson.Gson;

import java.util.List;

public class UploadResult {
    private String uploadTaskID;
    private String redirectionUrl;
    private List<NewContent> newContentIDList;
    private List<String> catalogIDList;

    /**
     * 上传任务标识
     */
    public String getUploadTaskID() {
        return uploadTaskID;
    }

    public void setUploadTaskID(String uploadTaskID) {
        this.uploadTaskID = uploadTaskID;
    }

    /**
     * 重定向URL
     */
    public String getRedirectionUrl() {
        return redirectionUrl;
    }

    public void setRedirectionUrl(String redirectionUrl) {
        this.redirectionUrl = redirectionUrl;
    }

    /**
     * 新生成的contentID信息
     */
    public List<NewContent> getNewContentIDList() {
        return newContentIDList;
    }

    public void setNewContentIDList(List<NewContent> newContentIDList) {
        this.newContentIDList = newContentIDList;
    }

    /**
     * 新目录的catalogID列表
     */
    public List<String> getCatalogIDList() {
        return catalogIDList;
    }

    public void setCatalogIDList(List<String> catalogIDList) {
        this.catalogIDList = catalogIDList;
    }

    /**
     * Builds a new Gson on each call and returns this object as JSON; by Gson's defaults, null
     * fields are left out.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
