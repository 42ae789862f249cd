/*
 * Pairs a list of FestivalDetailInfo entries with a year kept as a String, so any numeric use of
 * the year needs parsing by the caller.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import java.util.List;

public class FestivalInfoList {
	private List<FestivalDetailInfo> detailInfoList;

	private String year;

	public List<FestivalDetailInfo> getDetailInfoList() {
		return detailInfoList;
	}

	public void setDetailInfoList(List<FestivalDetailInfo> detailInfoList) {
		this.detailInfoList = detailInfoList;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}
}
