/*
 * Builds user-profile and upload-URL requests for the family album service and sends them, with
 * results delivered to the caller's RxSubscribe. Requests built here get an account wrapper from
 * getCommonAccountInfo. The service is obtained once per instance, from getService, when the field
 * initializer runs. getUserInfo differs by taking a ready request from the caller instead of
 * building one.
 */
package com.chinamobile.mcloudtv.phone.model;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.UploadContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUploadFileURLReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.SetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.GetUploadFileURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetUserInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.SetUserInfoRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfomationModel extends CoreNetModel {
    private FamilyAlbumNetService mFANetService = getService(FamilyAlbumNetService.class);

    /**
     * Every request built in this class uses this wrapper, so each carries account type "1"
     * whatever account string is passed.
     */
    private CommonAccountInfo getCommonAccountInfo(String account) {
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.setAccount(account);
        commonAccountInfo.setAccountType("1");
        return commonAccountInfo;
    }

    /**
     * Every profile field is copied from the arguments onto one request, with no check for null or
     * empty values.
     */
    public void setUserInfo(String account, String nickname, String imageId, boolean defaultHeadPicture, boolean notify, RxSubscribe<SetUserInfoRsp> rxSubscribe) {
        SetUserInfoReq setUserInfoReq = new SetUserInfoReq();
        setUserInfoReq.setCommonAccountInfo(getCommonAccountInfo(account));
        setUserInfoReq.setNickname(nickname);
        setUserInfoReq.setUserImageID(imageId);
        setUserInfoReq.setDefaultHeadPicture(defaultHeadPicture);
        setUserInfoReq.setNotify(notify);
        this.mFANetService.setUserInfo(setUserInfoReq).compose(RxHelper.handleJSONResult()).subscribe(rxSubscribe);
    }

    /**
     * Exactly one content entry is sent.
     */
    public void getUploadFile(String contentName, long totalSize, long contentSize, String account, String path, String str4, RxSubscribe<GetUploadFileURLRsp> rxSubscribe) {
        GetUploadFileURLReq getUploadFileURLReq = new GetUploadFileURLReq();
        getUploadFileURLReq.setCommonAccountInfo(getCommonAccountInfo(account));
        // The file count is that of the one content entry; the rename mode is a fixed value.
        getUploadFileURLReq.setFileCount(1);
        getUploadFileURLReq.setManualRename(3);
        getUploadFileURLReq.setPath(path);
        // totalSize goes on the request and contentSize on the single entry below; the two are set
        // independently and never compared.
        getUploadFileURLReq.setTotalSize(totalSize);
        List<UploadContentInfo> arrayList = new ArrayList<>();
        UploadContentInfo uploadContentInfo = new UploadContentInfo();
        uploadContentInfo.setContentDesc("");
        uploadContentInfo.setContentName(contentName);
        uploadContentInfo.setContentSize(contentSize);
        arrayList.add(uploadContentInfo);
        getUploadFileURLReq.setUploadContentList(arrayList);
        // Only the URL request is sent here; this method reads and uploads no file data.
        this.mFANetService.getUploadFileUrl(getUploadFileURLReq).compose(RxHelper.handleJSONResult()).subscribe(rxSubscribe);
    }

    /**
     * Unlike setUserInfo, the caller builds this request, so the account wrapper and type from
     * getCommonAccountInfo do not apply.
     */
    public void getUserInfo(GetUserInfoReq getUserInfoReq, RxSubscribe<GetUserInfoRsp> rxSubscribe) {
        this.mFANetService.getUserInfo(getUserInfoReq).compose(RxHelper.handleJSONResult()).subscribe(rxSubscribe);
    }
}
