package com.chinamobile.mcloudtv.bean.net.json.response;

import java.util.List;

/**
 * Groups a face thumbnail, a cluster count and a list of ImageInfo entries. Unlike the other beans
 * here, its setters return this, so several values can be set in one chained expression.
 */
public class FaceSameList {

	/**
	 * 脸部小图
	 */
	private String faceThumbnail;

	/**
	 * 脸部聚类数量
	 */
	private int clusterCount;

	/**
	 * 包含脸部聚类图片路径
	 */
	private List<ImageInfo> imageList;

	public String getFaceThumbnail() {
		return faceThumbnail;
	}

	public FaceSameList setFaceThumbnail(String faceThumbnail) {
		this.faceThumbnail = faceThumbnail;
		return this;
	}

	public int getClusterCount() {
		return clusterCount;
	}

	public FaceSameList setClusterCount(int clusterCount) {
		this.clusterCount = clusterCount;
		return this;
	}

	public List<ImageInfo> getImageList() {
		return imageList;
	}

	/**
	 * Stores the list as given, without a copy.
	 */
	public FaceSameList setImageList(List<ImageInfo> imageList) {
		this.imageList = imageList;
		return this;
	}
}
