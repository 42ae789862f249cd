/*
 * Builds the multipart form parts of a face-matching upload. The setters return this, so the
 * account, cloud ID and image file can be set in a chain. build() then turns them into a form with
 * the image and two text fields. All three values must be set before build() or toString() is
 * called.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FindSameFaceReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    private String cloudId;
    private File imageFile;

    @Override
    public String toString() {
        // Prints only the account from commonAccountInfo, so it throws NullPointerException if
        // commonAccountInfo is null.
        return "FindSameFaceReq{" +
                "commonAccountInfo=" + commonAccountInfo.account +
                ", cloudId='" + cloudId + '\'' +
                ", imageFile=" + imageFile +
                '}';
    }

    public File getImageFile() {
        return imageFile;
    }

    public FindSameFaceReq setImageFile(File imageFile) {
        this.imageFile = imageFile;
        return this;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public FindSameFaceReq setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
        return this;
    }

    public String getCloudId() {
        return cloudId;
    }

    public FindSameFaceReq setCloudId(String cloudId) {
        this.cloudId = cloudId;
        return this;
    }

    public List<MultipartBody.Part> build() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The part is always labelled image/jpeg, whatever the file's actual format.
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), imageFile);
        builder.addFormDataPart("imageFile", imageFile.getName(), fileBody);
        builder.addFormDataPart("account", getCommonAccountInfo().account);
        builder.addFormDataPart("cloudId", cloudId);
        // Returns only the parts list rather than the built MultipartBody, so that body's boundary
        // is not passed on. The parts keep the order imageFile, account, cloudId.
        return builder.build().parts();
    }
}
