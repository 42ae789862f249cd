/*
 * Plain row object for the download table, filled and read column by column by DownloadInfoBeanDao
 * through the full constructor, the getters and the setters.
 */
package cn.weldabex.updownloadlib.beans;

/**
 * One ranged part of a download: the byte range of the file (first, current and end position)
 * a worker thread fetches into localPath, and how it ended (state 1 done, 2 failed, 3 running).
 */
public class DownloadInfoBean {

    /**
     * Null until the row is inserted; the DAO then writes the new row id back through setId.
     */
    private Long id;
    private int threadId;
    private long veryfirstPosition;
    private long endPosition;
    /**
     * With the other two positions this bounds the part; e.g. a part 0..999 with currentPosition
     * 400 still has the bytes from 400 on to fetch.
     */
    private long currentPosition;
    /**
     * The three strings may be null, as they map to nullable TEXT columns, whereas every primitive
     * field maps to a NOT NULL column.
     */
    private String localPath;
    private String fileId;
    private String groupId;
    /**
     * Kept apart from state and stored in a column of its own as 1 or 0.
     */
    private boolean finished;
    private int state;

    /**
     * Takes every column in table order; readEntity rebuilds rows through it, so a new field needs
     * a parameter here as well.
     */
    public DownloadInfoBean(Long id, int threadId, long veryfirstPosition, long endPosition, long currentPosition, String localPath, String fileId, String groupId, boolean finished, int state) {
        this.id = id;
        this.threadId = threadId;
        this.veryfirstPosition = veryfirstPosition;
        this.endPosition = endPosition;
        this.currentPosition = currentPosition;
        this.localPath = localPath;
        this.fileId = fileId;
        this.groupId = groupId;
        this.finished = finished;
        this.state = state;
    }

    /**
     * Leaves every field at its Java default: id null, positions 0, strings null, finished false,
     * state 0.
     */
    public DownloadInfoBean() {
    }

    /** A new part: bytes veryfirstPosition..endPosition, of which those before currentPosition are on disk. */
    public DownloadInfoBean(int threadId, long veryfirstPosition, long endPosition, long currentPosition) {
        this.threadId = threadId;
        this.veryfirstPosition = veryfirstPosition;
        this.endPosition = endPosition;
        this.currentPosition = currentPosition;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getThreadId() {
        return threadId;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public long getVeryfirstPosition() {
        return veryfirstPosition;
    }

    public void setVeryfirstPosition(long veryfirstPosition) {
        this.veryfirstPosition = veryfirstPosition;
    }

    public long getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(long endPosition) {
        this.endPosition = endPosition;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Named get rather than is; the DAO calls this name when binding the FINISHED column.
     */
    public boolean getFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
