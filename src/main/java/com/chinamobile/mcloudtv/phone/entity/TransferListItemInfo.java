/*
 * Describes one row of a transfer list: an upload or download task, told apart by type, or a
 * header row carrying a count. It has no constructor, so every field starts at its default and is
 * filled only through setters.
 */
package com.chinamobile.mcloudtv.phone.entity;

import com.chinamobile.mcloudtv.okserver.download.DownloadTask;
import com.chinamobile.mcloudtv.okserver.upload.UploadTask;

public class TransferListItemInfo {
    /**
     * setType accepts any int, so rows depend on callers passing one of these two values.
     */
    public static final int TYPE_UPLOAD = 0;
    public static final int TYPE_DOWNLOAD = 1;
    private int type;
    /**
     * The two task fields are independent of type and of each other; each getter returns null
     * until its setter is called.
     */
    private UploadTask uploadTask;
    private DownloadTask downloadTask;
    /*这里是以后是否完成*/
    private boolean transferFinish;
    /*这里是头部是否还是？*/
    private boolean isHeader;
    /*这里是头部记数*/
    private int count;

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public boolean isTransferFinish() {
        return transferFinish;
    }

    public void setTransferFinish(boolean transferFinish) {
        this.transferFinish = transferFinish;
    }

    public DownloadTask getDownloadTask() {
        return downloadTask;
    }

    public void setDownloadTask(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    public UploadTask getUploadTask() {
        return uploadTask;
    }

    public void setUploadTask(UploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
