/*
 * Carries one personal album: owning account, album ID and name, the ID of its private cloud,
 * creation and update times, picture and video counts, and the cover images. Each field has a
 * plain getter and setter with no checks or copying, so a value that is set is returned as is.
 */
package com.chinamobile.mcloudtv.bean.net.common.familycloud;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 个人相册 数据对象
 */
public class PrivatePhoto implements Serializable {

    /**
     * 所属账号
     */
    private CommonAccountInfo commonAccountInfo;

    /**
     * 个人相册ID
     */
    private String privatePhotoID;

    /**
     * 个人相册名称
     */
    private String privatePhotoName;

    /**
     * 个人相册所属的私有云ID
     */
    private String privateCloudID;

    /**
     * 个人相册创建时间
     */
    private String createTime;

    /**
     * 个人相册最后修改时间
     */
    private String lastUpdateTime;

    /**
     * 保存在该相册下的图片数量
     */
    private Integer pictureNum;

    /**
     * 保存在该相册下的视频数量
     */
    private Integer videoNum;

    /**
     * 相册封面图片列表
     */
    private List<CloudContent> photoCoverList;


    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public String getPrivatePhotoID() {
        return privatePhotoID;
    }

    public void setPrivatePhotoID(String privatePhotoID) {
        this.privatePhotoID = privatePhotoID;
    }

    public String getPrivatePhotoName() {
        return privatePhotoName;
    }

    public void setPrivatePhotoName(String privatePhotoName) {
        this.privatePhotoName = privatePhotoName;
    }

    /**
     * Holds the same kind of ID as PrivateCloud's privateCloudID; nothing here checks that it
     * refers to an existing cloud.
     */
    public String getPrivateCloudID() {
        return privateCloudID;
    }

    public void setPrivateCloudID(String privateCloudID) {
        this.privateCloudID = privateCloudID;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Boxed Integer that returns null when no count was set, so unboxing it into an int, as in int
     * n = getPictureNum(), throws NullPointerException; getVideoNum behaves the same.
     */
    public Integer getPictureNum() {
        return pictureNum;
    }

    public void setPictureNum(Integer pictureNum) {
        this.pictureNum = pictureNum;
    }

    public Integer getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(Integer videoNum) {
        this.videoNum = videoNum;
    }

    public List<CloudContent> getPhotoCoverList() {
        return photoCoverList;
    }

    /**
     * Stores the caller's list reference, so later changes to that list, or to the one
     * getPhotoCoverList returns, show up in this album.
     */
    public void setPhotoCoverList(List<CloudContent> photoCoverList) {
        this.photoCoverList = photoCoverList;
    }
}
