/*
 * Collects the description of an upload batch: the account, the list of files to upload, the file
 * count and summed size, the target cloud, catalog and path, and flags such as manual renaming and
 * photo type. Each field is read and written through its own getter and setter, and no field is
 * derived from another. fileCount and totalSize are therefore whatever the caller sets, not
 * computed from uploadContentList.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.UploadContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

public class FileUploadReq extends BaseJsonBean{
    private CommonAccountInfo commonAccountInfo;
    /**
     * 要上传的文件
     */
    private List<UploadContentInfo> uploadContentList;
    /**
     * 目录类型
     */
    private int catalogType;
    /**
     * cloudID is a String, while cloudType, catalogType, fileCount and manualRename are primitive
     * ints that read as 0 until set.
     */
    private String cloudID;
    /**
     * 云类型
     */
    private int cloudType;
    /**
     * 文件个数
     */
    private int fileCount;
    /**
     * 本地路径
     */
    private String localFilePath;
    /**
     * 是否手动重命名
     */
    private int manualRename;
    private String path;
    /**
     * 照片类型
     */
    private String photoType;
    /**
     * 所有文件大小之和
     */
    private long totalSize;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public List<UploadContentInfo> getUploadContentList() {
        return uploadContentList;
    }

    public void setUploadContentList(List<UploadContentInfo> uploadContentList) {
        this.uploadContentList = uploadContentList;
    }

    public int getCatalogType() {
        return catalogType;
    }

    public void setCatalogType(int catalogType) {
        this.catalogType = catalogType;
    }

    public String getCloudID() {
        return cloudID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public int getFileCount() {
        return fileCount;
    }

    /**
     * Example: three files of 1,000, 2,000 and 500 bytes would be described by fileCount 3 and
     * totalSize 3,500. Neither setter checks these values against the list.
     */
    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public int getManualRename() {
        return manualRename;
    }

    public void setManualRename(int manualRename) {
        this.manualRename = manualRename;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPhotoType() {
        return photoType;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /**
     * totalSize is a long, so sums above 2,147,483,647 bytes fit without overflow.
     */
    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
