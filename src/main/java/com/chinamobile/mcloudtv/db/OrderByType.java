/*
 * Plain greenDAO entity for one row of the ORDER_BY_TYPE table: three string identifiers plus an
 * int sort type, with a nullable Long id that OrderByTypeDao fills in after an insert.
 */
package com.chinamobile.mcloudtv.db;

/**
 * The sort order a user chose for one album of one family cloud.
 */
public class OrderByType {

    /**
     * Null until the row is inserted, when the DAO copies the generated row id into it; while it
     * is null the DAO's hasKey reports false.
     */
    private Long id;
    private String userId;
    private String cloudId;
    private String albumId;
    /**
     * A primitive, so it is 0 after the no-argument constructor and is always written, never
     * stored as NULL.
     */
    private int orderByType;

    public OrderByType(Long id, String userId, String cloudId, String albumId, int orderByType) {
        this.id = id;
        this.userId = userId;
        this.cloudId = cloudId;
        this.albumId = albumId;
        this.orderByType = orderByType;
    }

    public OrderByType() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public int getOrderByType() {
        return orderByType;
    }

    public void setOrderByType(int orderByType) {
        this.orderByType = orderByType;
    }
}
