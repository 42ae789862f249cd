/*
 * Describes a page request as a page number, a page size and an objectID that starts at 0;
 * constructors given no size fall back to DEFAULT_PAGE_SIZE of 50, so new PageInfo() chains
 * through PageInfo(1) to page 1, size 50.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.io.Serializable;

public class PageInfo implements Serializable {

    public final static int DEFAULT_PAGE_SIZE = 50;

    /**
     * 页数据默认条数
     */
    private int pageSize;

    /**
     * 当前页
     */
    private int pageNum;

    private Long objectID = 0L;

    public PageInfo(int pageNum, int pageSize) {
        super();
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    /**
     * This form takes pageSize first, unlike PageInfo(int, int), which takes pageNum first. The
     * overload chosen depends on the second argument's type: new PageInfo(2, 3) uses (int, int)
     * for page 2 of size 3, while new PageInfo(2, 3L) uses (int, long) for page 2, objectID 3 and
     * size 50.
     */
    public PageInfo(int pageSize, int pageNum, long objectID) {
        this.pageSize = pageSize;
        this.pageNum = pageNum;
        this.objectID = objectID;
    }

    public PageInfo(int pageNum, long objectID) {
        this.pageNum = pageNum;
        this.objectID = objectID;
        pageSize = DEFAULT_PAGE_SIZE;
    }

    public PageInfo() {
        this(1);
    }

    public PageInfo(int pageNum) {
        this(pageNum, DEFAULT_PAGE_SIZE);
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public long getObjectID() {
        return objectID;
    }

    /**
     * Accepts null, but getObjectID unboxes the Long to long and would then throw
     * NullPointerException.
     */
    public void setObjectID(Long objectID) {
        this.objectID = objectID;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

}
