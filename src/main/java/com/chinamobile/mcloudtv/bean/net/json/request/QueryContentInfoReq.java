/*
 * Carries the filter, sort and range values for a content query: an account info object, an MSISDN
 * string, content type and suffix, sort type and direction, a sum value, start and end numbers,
 * begin and end dates, a channel list, a catalog ID, an app filter and a photo type. Each accessor
 * pair only stores and returns its field. Unset int fields read 0 and unset strings read null, so
 * the primitive fields cannot show that a value was left out.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class QueryContentInfoReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;

    /**
     * Named in capitals, so its accessors are getMSISDN and setMSISDN. Bean tools keep the
     * property name as MSISDN because its first two letters are upper case.
     */
    private String MSISDN;

    private int contentType;

    private String contentSuffix;

    private int contentSortType;

    private int isSumnum;

    /**
     * startNumber and endNumber are plain ints with no check that start is not above end. A caller
     * that sets neither leaves 0 and 0.
     */
    private int startNumber;

    private int endNumber;

    /**
     * Both dates are kept as strings, so their format is whatever the caller supplies; nothing
     * here parses or compares them.
     */
    private String beginDate;

    private String endDate;




    private int sortDirection;

    private String channelList;

    private String catalogID;

    private String appfilter;

    /**
     * Held as a String here and null by default, whereas QueryCloudPhotoReq keeps its photo type
     * as an int that starts at 99.
     */
    private String photoType;



    public String getMSISDN() {
        return MSISDN;
    }

    public void setMSISDN(String MSISDN) {
        this.MSISDN = MSISDN;
    }

    public int getIsSumnum() {
        return isSumnum;
    }

    public void setIsSumnum(int isSumnum) {
        this.isSumnum = isSumnum;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContentSuffix() {
        return contentSuffix;
    }

    public void setContentSuffix(String contentSuffix) {
        this.contentSuffix = contentSuffix;
    }

    public int getContentSortType() {
        return contentSortType;
    }

    public void setContentSortType(int contentSortType) {
        this.contentSortType = contentSortType;
    }

    public int getSortDirection() {
        return sortDirection;
    }

    public void setSortDirection(int sortDirection) {
        this.sortDirection = sortDirection;
    }

    public int getStartNumber() {
        return startNumber;
    }

    public void setStartNumber(int startNumber) {
        this.startNumber = startNumber;
    }

    public int getEndNumber() {
        return endNumber;
    }

    public void setEndNumber(int endNumber) {
        this.endNumber = endNumber;
    }

    public String getChannelList() {
        return channelList;
    }

    public void setChannelList(String channelList) {
        this.channelList = channelList;
    }

    public String getCatalogID() {
        return catalogID;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public String getAppfilter() {
        return appfilter;
    }

    public void setAppfilter(String appfilter) {
        this.appfilter = appfilter;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public String getPhotoType() {
        return photoType;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }
}
