/*
 * Holds one photo entry as a plain mutable record. Each private field has a getter and a setter
 * that read or write it directly, with no validation, copying or defaulting. It implements
 * Serializable, and no field is transient, so Java serialization carries every field. String
 * fields stay null until set, while objectID, a primitive long, reads 0.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or retyping a field changes that value, and copies serialized before the change then fail to
 * deserialize.
 */
public class AIAlbum implements Serializable{

    private String photoID;

    private String photoName;

    /**
     * Unlike the String identifiers beside it, this is a primitive long. An unset value therefore
     * reads as 0 rather than null, and callers cannot tell "never set" apart from an ID of 0.
     */
    private long objectID;

    private String contType;
    private String presentURL;// 原始图mURl
    private String presentLURL;// 压缩图mURl
    /**
     * The three present URLs and the three thumbnail URLs below are six separate fields. Setting
     * one size never fills the others, so each reader picks the one it needs and must handle null.
     */
    private String presentHURL;// 大图bigURl

    private String userID;
    private String classID;
    private String contID;
    private String contUrl;

    private String uploadTime;
    private String smallthumbnailUrl;
    private String midthumbnailUrl;
    private String bigthumbnailUrl;
    private String path;

    public long getObjectID() {
        return objectID;
    }

    public String getPhotoID() {
        return photoID;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public String getContType() {
        return contType;
    }

    public void setContType(String contType) {
        this.contType = contType;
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

    public void setObjectID(long objectID) {
        this.objectID = objectID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getContID() {
        return contID;
    }

    public void setContID(String contID) {
        this.contID = contID;
    }

    public String getContUrl() {
        return contUrl;
    }

    public void setContUrl(String contUrl) {
        this.contUrl = contUrl;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
