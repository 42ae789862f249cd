/*
 * Describes one piece of cloud content as a Serializable record: its name, IDs, size and digest,
 * uploader, capture time and place, duration, and a set of image URLs. Getters and setters assign
 * fields directly, and no method derives one field from another. Location parts, thumbnails and
 * present URLs are each stored exactly as given. Several numbers are boxed, so contType and
 * totalCount can be null, while contSize, a primitive long, reads 0 when unset.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the field list changes the computed one and breaks
 * reading of previously serialized instances.
 */
public class AIContentInfo implements Serializable {
    private String contName;
    private String cloudID;
    private String contID;
    // 1 图片, 3 视频
    private Integer contType;
    private String catalogID;
    /**
     * This is a primitive long, so it cannot be null and defaults to 0. Values beyond the int
     * range still fit.
     */
    private long contSize;
    private String md5Digest;
    private String uploader;
    // 形象照后台没有cloudNickName
    private String cloudNickName;
    private String path;
    /**
     * shottime, longitude and latitude are stored as text exactly as received. Any numeric or date
     * use needs the caller to parse them and to handle null or malformed values.
     */
    private String shottime;
    private String longitude;
    private String latitude;
    /**
     * The address parts from country through township are independent fields. No method joins
     * them, so a display string has to be built by the caller, skipping nulls.
     */
    private String country;
    private String province;
    private String city;
    private String district;
    private String township;
    /**
     * Kept as text. No unit or format is enforced here.
     */
    private String duration;

    /**
     * No fallback links these thumbnail fields to each other or to the present URLs below. A
     * reader asking for one size gets null if only another size was set.
     */
    private String smallthumbnailUrl;
    private String midthumbnailUrl;
    private String bigthumbnailUrl;
    //原始图
    private String presentURL;
    private String presentLURL;//压缩图
    private String presentHURL;//大图

    private String uploadTime;
    /**
     * Boxed, so a response without a count leaves null here. Unboxing it into an int without a
     * check throws.
     */
    private Integer totalCount;

    public String getContName() {
        return contName;
    }

    public void setContName(String contName) {
        this.contName = contName;
    }

    public long getContSize() {
        return contSize;
    }

    public void setContSize(long contSize) {
        this.contSize = contSize;
    }

    public String getMd5Digest() {
        return md5Digest;
    }

    public void setMd5Digest(String md5Digest) {
        this.md5Digest = md5Digest;
    }

    public String getUploader() {
        return uploader;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    public String getCloudNickName() {
        return cloudNickName;
    }

    public void setCloudNickName(String cloudNickName) {
        this.cloudNickName = cloudNickName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getContID() {
        return contID;
    }

    public void setContID(String contID) {
        this.contID = contID;
    }

    public Integer getContType() {
        return contType;
    }

    public void setContType(Integer contType) {
        this.contType = contType;
    }

    public String getCatalogID() {
        return catalogID;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public String getCloudID() {
        return cloudID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public String getShottime() {
        return shottime;
    }

    public void setShottime(String shottime) {
        this.shottime = shottime;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getTownship() {
        return township;
    }

    public void setTownship(String township) {
        this.township = township;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSmallthumbnailUrl() {
        return smallthumbnailUrl;
    }

    public void setSmallthumbnailUrl(String smallthumbnailUrl) {
        this.smallthumbnailUrl = smallthumbnailUrl;
    }

    public String getMidthumbnailUrl() {
        return midthumbnailUrl;
    }

    public void setMidthumbnailUrl(String midthumbnailUrl) {
        this.midthumbnailUrl = midthumbnailUrl;
    }

    public String getBigthumbnailUrl() {
        return bigthumbnailUrl;
    }

    public void setBigthumbnailUrl(String bigthumbnailUrl) {
        this.bigthumbnailUrl = bigthumbnailUrl;
    }

    public String getPresentURL() {
        return presentURL;
    }

    public void setPresentURL(String presentURL) {
        this.presentURL = presentURL;
    }

    public String getPresentLURL() {
        return presentLURL;
    }

    public void setPresentLURL(String presentLURL) {
        this.presentLURL = presentLURL;
    }

    public String getPresentHURL() {
        return presentHURL;
    }

    public void setPresentHURL(String presentHURL) {
        this.presentHURL = presentHURL;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}
