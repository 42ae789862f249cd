/*
 * Describes one media item: identifiers for content, album photo and cloud space, a name and
 * suffix, a size, an access path, three thumbnail URLs, two time strings and a local checked flag.
 * It implements Serializable, and every field except the checked flag belongs to its serialized
 * form.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ImageInfo implements Serializable {
	/**
	 * 媒体ID
	 */
	private String contId;
	/**
	 * 相册媒体ID
	 */
	private String photoId;

	/**
	 * 云空间id
	 */
	private String cloudId;

	/**
	 * 媒体名 名称：文件名+后缀名
	 */
	private String contName;
	/**
	 * 媒体后缀名 后缀：用于区别媒体类型如：.jpg / .jpeg
	 */
	private String contSuffix;

	/**
	 * 媒体大小
	 */
	private long contSize;

	/**
	 * 媒体访问路径
	 */
	private String path;

	/**
	 * 预览小图url
	 */
	private String smallThumbnailUrl;

	/**
	 * 预览中图url
	 */
	private String middleThumbnailUrl;

	/**
	 * 预览大图url
	 */
	private String bigThumbnailUrl;

	/**
	 * 上传时间
	 */
	private String uploadTime;
	/**
	 * 拍摄时间
	 */
	private String shootTime;

	@Expose
	private transient boolean isChecked;

	public String getContId() {
		return contId;
	}

	public void setContId(String contId) {
		this.contId = contId;
	}

	public String getPhotoId() {
		return photoId;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	public String getCloudId() {
		return cloudId;
	}

	public void setCloudId(String cloudId) {
		this.cloudId = cloudId;
	}

	public String getContName() {
		return contName;
	}

	public void setContName(String contName) {
		this.contName = contName;
	}

	public String getContSuffix() {
		return contSuffix;
	}

	public void setContSuffix(String contSuffix) {
		this.contSuffix = contSuffix;
	}

	/**
	 * Size is a primitive long, so it reads 0 when the source gave none.
	 */
	public long getContSize() {
		return contSize;
	}

	public void setContSize(long contSize) {
		this.contSize = contSize;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSmallThumbnailUrl() {
		return smallThumbnailUrl;
	}

	public void setSmallThumbnailUrl(String smallThumbnailUrl) {
		this.smallThumbnailUrl = smallThumbnailUrl;
	}

	public String getMiddleThumbnailUrl() {
		return middleThumbnailUrl;
	}

	public void setMiddleThumbnailUrl(String middleThumbnailUrl) {
		this.middleThumbnailUrl = middleThumbnailUrl;
	}

	public String getBigThumbnailUrl() {
		return bigThumbnailUrl;
	}

	public void setBigThumbnailUrl(String bigThumbnailUrl) {
		this.bigThumbnailUrl = bigThumbnailUrl;
	}

	public String getUploadTime() {
		return uploadTime;
	}

	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}

	public Object getShootTime() {
		return shootTime;
	}

	public void setShootTime(String shootTime) {
		this.shootTime = shootTime;
	}

	/**
	 * In-memory selection state only; it starts false on every new or deserialized instance.
	 */
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}
}
