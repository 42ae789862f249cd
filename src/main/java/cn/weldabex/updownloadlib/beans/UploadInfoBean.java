/*
 * Plain record for one file of an upload group, as UploadManager stores it and reads it back per
 * group. UploadManager.postEvent saves a record only when needSave is set and counts it from
 * finished and state, so these three flags decide how a group's progress is reported. Several
 * flags have two setters over one field.
 */
package cn.weldabex.updownloadlib.beans;

/**
 * One file of an upload group: where it goes (url, taskId, contentId), how far it got
 * (currentStartPos, progress, speed) and how it ended (finished, state = succeeded, errorCode).
 */
public class UploadInfoBean {

    /**
     * Named with a capital I; it is reached only through getId and setId.
     */
    private Long Id;
    /**
     * finished says the file's attempt has ended and state whether it succeeded. postEvent counts
     * finished with state true as succeeded, finished with state false as failed, and unfinished
     * as neither. For example, records (done, true), (done, false) and (not done) give successed
     * 1, failed 1 and total 3, so isAllSuccess is false.
     */
    private boolean finished;
    private boolean state;
    private String groupId;
    private String url;
    private String filePath;
    private String path;
    private String contentName;
    /**
     * True by default only through the no-argument constructor; isNeedUpload() and
     * getIsNeedUpload() both read it.
     */
    private boolean isNeedUpload;
    private String contentId;
    /**
     * Both positions start at 0 and change only through their setters.
     */
    private long currentStartPos;
    private long currentEndPos;
    private String taskId;
    private int progress;
    /**
     * setStopByFront and setIsStopByFront write this same field, so either may be used.
     */
    private boolean isStopByFront;
    /**
     * postEvent saves the record only while this is true; the no-argument constructor sets it.
     */
    private boolean needSave;
    private int speed;
    /**
     * setReUpload and setIsReUpload both write this field.
     */
    private boolean isReUpload;
    private String errorCode;
    private String photoType;
    private String cloudID;
    /**
     * The boxed Integer and Long fields can hold null, so code that unboxes them must check first.
     */
    private Integer cloudType;
    private Integer catalogType;
    private Integer fileCount;
    private Long totalSize;
    private String contentDesc;
    private String targetName;

    /**
     * Takes every field in declaration order and applies no defaults, so a record built here keeps
     * isNeedUpload and needSave exactly as passed, false included.
     */
    public UploadInfoBean(Long Id, boolean finished, boolean state, String groupId, String url, String filePath, String path, String contentName, boolean isNeedUpload, String contentId, long currentStartPos, long currentEndPos, String taskId, int progress, boolean isStopByFront, boolean needSave, int speed, boolean isReUpload, String errorCode, String photoType, String cloudID, Integer cloudType, Integer catalogType, Integer fileCount, Long totalSize, String contentDesc, String targetName) {
        this.Id = Id;
        this.finished = finished;
        this.state = state;
        this.groupId = groupId;
        this.url = url;
        this.filePath = filePath;
        this.path = path;
        this.contentName = contentName;
        this.isNeedUpload = isNeedUpload;
        this.contentId = contentId;
        this.currentStartPos = currentStartPos;
        this.currentEndPos = currentEndPos;
        this.taskId = taskId;
        this.progress = progress;
        this.isStopByFront = isStopByFront;
        this.needSave = needSave;
        this.speed = speed;
        this.isReUpload = isReUpload;
        this.errorCode = errorCode;
        this.photoType = photoType;
        this.cloudID = cloudID;
        this.cloudType = cloudType;
        this.catalogType = catalogType;
        this.fileCount = fileCount;
        this.totalSize = totalSize;
        this.contentDesc = contentDesc;
        this.targetName = targetName;
    }

    /** A new file is uploaded and its record saved unless told otherwise. */
    public UploadInfoBean() {
        isNeedUpload = true;
        needSave = true;
    }

    public boolean isNeedUpload() {
        return isNeedUpload;
    }

    public void setStopByFront(boolean stopByFront) {
        this.isStopByFront = stopByFront;
    }

    public void setReUpload(boolean reUpload) {
        this.isReUpload = reUpload;
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public boolean getFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Counted by postEvent only once finished is true; before that it is ignored.
     */
    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    /**
     * postEvent loads every record with this groupId, so records sharing it are counted as one
     * group.
     */
    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public boolean getIsNeedUpload() {
        return isNeedUpload;
    }

    public void setIsNeedUpload(boolean isNeedUpload) {
        this.isNeedUpload = isNeedUpload;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public long getCurrentStartPos() {
        return currentStartPos;
    }

    public void setCurrentStartPos(long currentStartPos) {
        this.currentStartPos = currentStartPos;
    }

    public long getCurrentEndPos() {
        return currentEndPos;
    }

    public void setCurrentEndPos(long currentEndPos) {
        this.currentEndPos = currentEndPos;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Not read by postEvent; the group counts depend only on finished and state.
     */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean getIsStopByFront() {
        return isStopByFront;
    }

    public void setIsStopByFront(boolean isStopByFront) {
        this.isStopByFront = isStopByFront;
    }

    public boolean getNeedSave() {
        return needSave;
    }

    public void setNeedSave(boolean needSave) {
        this.needSave = needSave;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public boolean getIsReUpload() {
        return isReUpload;
    }

    public void setIsReUpload(boolean isReUpload) {
        this.isReUpload = isReUpload;
    }

    /**
     * Not used by postEvent's counts; a failed file is told apart there by finished with state
     * false.
     */
    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getPhotoType() {
        return photoType;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }

    public String getCloudID() {
        return cloudID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public Integer getCloudType() {
        return cloudType;
    }

    public void setCloudType(Integer cloudType) {
        this.cloudType = cloudType;
    }

    public Integer getCatalogType() {
        return catalogType;
    }

    public void setCatalogType(Integer catalogType) {
        this.catalogType = catalogType;
    }

    public Integer getFileCount() {
        return fileCount;
    }

    public void setFileCount(Integer fileCount) {
        this.fileCount = fileCount;
    }

    public Long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(Long totalSize) {
        this.totalSize = totalSize;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }
}
