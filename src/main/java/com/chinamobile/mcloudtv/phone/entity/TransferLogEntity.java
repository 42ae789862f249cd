/*
 * Public-field record of one transfer log entry; the constructor leaves name null.
 */
package com.chinamobile.mcloudtv.phone.entity;

public class TransferLogEntity {
    public String id;
    public long firstTime;
    public long lastTime;
    public String name;

    public TransferLogEntity(String id, long firstTime, long lastTime) {
        this.id = id;
        this.firstTime = firstTime;
        this.lastTime = lastTime;
    }
}
