/*
 * Holds the details of an upload notice: the uploader's account and nickname, the ID of the album,
 * share or group receiving the files, and the uploaded content IDs. It inherits the JSON toString
 * and is Java-serializable.
 */
package com.chinamobile.mcloudtv.bean.net.json.push;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.io.Serializable;
import java.util.List;

public class MsgTxtInfo extends BaseJsonBean implements Serializable {
    private static final long serialVersionUID = -7392842206721214610L;
    /**
     * 上传者的账号
     */
    private String upAccount;

    /**
     * 上传的文件所在的相册，分享，群ID
     */
    private String photoID;

    /**
     * 上传照片者的昵称
     */
    private String upNickName;

    /**
     * 文件ID列表
     */
    private List<String> upContentIDs;

    //region Getter and Setter
    public String getUpAccount() {
        return upAccount;
    }

    public void setUpAccount(String upAccount) {
        this.upAccount = upAccount;
    }

    public String getPhotoID() {
        return photoID;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public String getUpNickName() {
        return upNickName;
    }

    public void setUpNickName(String upNickName) {
        this.upNickName = upNickName;
    }

    /**
     * Returns the stored list itself, not a copy, and null if it was never set; setUpContentIDs
     * likewise keeps the caller's reference.
     */
    public List<String> getUpContentIDs() {
        return upContentIDs;
    }

    public void setUpContentIDs(List<String> upContentIDs) {
        this.upContentIDs = upContentIDs;
    }
    //endregion
}
