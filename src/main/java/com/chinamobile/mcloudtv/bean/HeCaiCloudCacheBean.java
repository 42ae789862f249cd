/*
 * Plain data holder with no logic of its own. The full constructor fills every field in
 * declaration order. The empty constructor leaves id and the strings null and both indexes 0 until
 * the setters fill them.
 */
package com.chinamobile.mcloudtv.bean;

/**
 * One cached page of a personal-cloud catalog listing: the catalog path, the file type filter,
 * the listing as JSON and the index range it covers. Stored by HeCaiCloudCacheBeanDao.
 */
public class HeCaiCloudCacheBean {

    /**
     * A boxed Long, so the key can be null; the int fields below cannot be.
     */
    private Long id;
    private String path;
    private int fileType;
    /**
     * The listing is stored and returned as unparsed text, so turning it back into objects is left
     * to whoever reads it.
     */
    private String data;
    /**
     * startIndex and endIndex are stored exactly as given; nothing here checks that start is at
     * most end, or that either is non-negative.
     */
    private int startIndex;
    private int endIndex;

    public HeCaiCloudCacheBean(Long id, String path, int fileType, String data, int startIndex, int endIndex) {
        this.id = id;
        this.path = path;
        this.fileType = fileType;
        this.data = data;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public HeCaiCloudCacheBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }
}
