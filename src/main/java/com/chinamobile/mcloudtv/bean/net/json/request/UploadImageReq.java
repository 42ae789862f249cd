/*
 * Holds account info, a cloud ID and a File. Each setter returns this, so a request can be built
 * in one chained expression such as new UploadImageReq().setCloudId(id).setImageFile(file).
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.io.File;

public class UploadImageReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    private String cloudId;
    /**
     * Holds a java.io.File reference only; nothing here opens the file or checks that it exists.
     */
    private File imageFile;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public UploadImageReq setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
        return this;
    }

    public String getCloudId() {
        return cloudId;
    }

    public UploadImageReq setCloudId(String cloudId) {
        this.cloudId = cloudId;
        return this;
    }

    public File getImageFile() {
        return imageFile;
    }

    /**
     * Returns the same instance rather than a copy, so chained calls all change one object.
     */
    public UploadImageReq setImageFile(File imageFile) {
        this.imageFile = imageFile;
        return this;
    }
}
