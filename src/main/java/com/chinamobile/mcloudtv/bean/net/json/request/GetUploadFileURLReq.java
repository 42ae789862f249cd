/*
 * Request body for getting upload URLs: the caller sets the target cloud and path, the file count
 * and total size, the rename policy and the list of contents. The private fields are written only
 * through setters, while localFilePath is public and assigned directly.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.UploadContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;
import java.util.List;

/**
 * Asks for upload URLs for the contents to upload into path.
 * manualRename: 1 auto rename, 2 manual rename, 3 overwrite.
 */
public class GetUploadFileURLReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;
    private String cloudID;
    private int cloudType;
    private int catalogType;
    /**
     * fileCount and totalSize are set separately from uploadContentList, and nothing here checks
     * that they match its length or the sum of its sizes.
     */
    private int fileCount;
    /**
     * Because this is a long, sizes above 2^31-1 bytes (about 2 GiB) fit without overflow.
     */
    private long totalSize;
    /**
     * Stays 0 when it is not set, which is not one of the 1, 2 or 3 codes listed in the class doc.
     */
    private int manualRename;
    private String path;
    private String photoType;
    private List<UploadContentInfo> uploadContentList;

    /**
     * Local file the request was built for; kept on the request for the uploader.
     */
    public String localFilePath;

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public void setCatalogType(int catalogType) {
        this.catalogType = catalogType;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setManualRename(int manualRename) {
        this.manualRename = manualRename;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }

    /**
     * The list is stored by reference, so entries the caller adds or removes afterwards also
     * change this request.
     */
    public void setUploadContentList(List<UploadContentInfo> uploadContentList) {
        this.uploadContentList = uploadContentList;
    }
}
