/*
 * Holds one task record: a source side (fromCloud*) and a target side (toCloud*), each with a
 * code, name and user id, plus file counts, timing, status, progress and message values. Every
 * private field has a plain getter and setter that store the value as given, with no checks or
 * conversions. The one exception is share, a public field with no accessors.
 */
package com.peltetec.bean;

public class Task {
	/**
	 * Times are kept as Strings exactly as set; nothing here parses or orders them, so any
	 * comparison of start, end or create times has to parse them first.
	 */
	private String createTime;
	private String endTime;
	/**
	 * failFileNum, fileNum and successFileNum are independent ints; no setter checks that success
	 * plus fail stays within fileNum, or that any of them is non-negative.
	 */
	private int failFileNum;
	private int fileNum;
	private String fromCloudCode;
	private String fromCloudName;
	private String fromCloudUserId;
	private String message;
	private String shareUser;
	/**
	 * size and already are Strings, while size1 and already1 are separate long fields; setting one
	 * of a pair never updates the other.
	 */
	private String size;
	private String startTime;
	/**
	 * status (int) and taskStatus (String) are stored independently, and no setter keeps the two
	 * in step.
	 */
	private int status;
	private int successFileNum;
	private String taskId;
	private String taskStatus;
	private String toCloudCode;
	private String toCloudName;
	private String toCloudUserId;
	private String already;
	private String rate;
	/**
	 * remain defaults to 0 until setRemain is called.
	 */
	private long remain;
	/**
	 * already1 and size1 start at 0 explicitly, the same value a long field gets by default, so a
	 * Task filled without these setters reports 0 for both.
	 */
	private long already1 = 0;
	private long size1 = 0;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getFailFileNum() {
		return failFileNum;
	}

	public void setFailFileNum(int failFileNum) {
		this.failFileNum = failFileNum;
	}

	public int getFileNum() {
		return fileNum;
	}

	public void setFileNum(int fileNum) {
		this.fileNum = fileNum;
	}

	public String getFromCloudCode() {
		return fromCloudCode;
	}

	public void setFromCloudCode(String fromCloudCode) {
		this.fromCloudCode = fromCloudCode;
	}

	public String getFromCloudName() {
		return fromCloudName;
	}

	public void setFromCloudName(String fromCloudName) {
		this.fromCloudName = fromCloudName;
	}

	public String getFromCloudUserId() {
		return fromCloudUserId;
	}

	public void setFromCloudUserId(String fromCloudUserId) {
		this.fromCloudUserId = fromCloudUserId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getShareUser() {
		return shareUser;
	}

	public void setShareUser(String shareUser) {
		this.shareUser = shareUser;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getSuccessFileNum() {
		return successFileNum;
	}

	public void setSuccessFileNum(int successFileNum) {
		this.successFileNum = successFileNum;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(String taskStatus) {
		this.taskStatus = taskStatus;
	}

	public String getToCloudCode() {
		return toCloudCode;
	}

	public void setToCloudCode(String toCloudCode) {
		this.toCloudCode = toCloudCode;
	}

	public String getToCloudName() {
		return toCloudName;
	}

	public void setToCloudName(String toCloudName) {
		this.toCloudName = toCloudName;
	}

	public String getToCloudUserId() {
		return toCloudUserId;
	}

	public void setToCloudUserId(String toCloudUserId) {
		this.toCloudUserId = toCloudUserId;
	}

	public String getAlready() {
		return already;
	}

	public void setAlready(String already) {
		this.already = already;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public long getRemain() {
		return remain;
	}

	public void setRemain(long remain) {
		this.remain = remain;
	}

	public long getAlready1() {
		return already1;
	}

	public void setAlready1(long already1) {
		this.already1 = already1;
	}

	public long getSize1() {
		return size1;
	}

	public void setSize1(long size1) {
		this.size1 = size1;
	}

    /**
     * share is public and has no getter or setter, so callers read and write it directly, unlike
     * every other field here.
     */
    public String share;
}
