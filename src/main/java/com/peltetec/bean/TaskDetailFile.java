package com.peltetec.bean;

/**
 * One file of a transfer task, filled by Gson from the task file list; status 0 waiting, 1 and 2
 * transferring, 3 done, 4 failed, 5 paused.
 */
public class TaskDetailFile {
    private String taskDetailId;
    private String fileName;
    private String iconPath;
    private int isFolder;
    private int mediaType;
    private int status;
    /**
     * size, already and rate are text. The byte counts for arithmetic are already1 and size1
     * below.
     */
    private String size;
    private String already;
    private String rate;
    private long remain;
    /**
     * Bytes done and total, for the progress bar.
     */
    private long already1;
    private long size1;

    public String getTaskDetailId() {
        return taskDetailId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public int getIsFolder() {
        return isFolder;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getStatus() {
        return status;
    }

    /**
     * This changes only this object; nothing here tells the service.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getSize() {
        return size;
    }

    public String getAlready() {
        return already;
    }

    public String getRate() {
        return rate;
    }

    public long getRemain() {
        return remain;
    }

    public long getAlready1() {
        return already1;
    }

    public long getSize1() {
        return size1;
    }
}
