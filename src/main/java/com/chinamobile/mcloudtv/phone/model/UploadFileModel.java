/*
 * Builds upload requests for the family-album network service: it asks for upload URLs for one
 * file at a time and reports upload task state back to the server. The service proxy is obtained
 * once in the constructor and is used by every call. The two `getUploadFile` overloads run
 * asynchronously: they pass the response through `RxHelper.handleJSONResult()` and deliver it to
 * the caller's `RxSubscribe`. The `getUploadFileWR` overloads and `syncUploadTaskInfo` block on
 * Retrofit `execute()` and return the raw `Response`. Each upload URL request holds exactly one
 * content entry, which matches its file count of 1.
 */
package com.chinamobile.mcloudtv.phone.model;

import cn.weldabex.updownloadlib.beans.UploadInfoBean;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.UploadContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUploadFileURLReq;
import com.chinamobile.mcloudtv.bean.net.json.request.SyncUploadTaskInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.GetUploadFileURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.LiteTaskInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.SyncUploadTaskInfoRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;
import com.lzy.okgo.model.Progress;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class UploadFileModel extends CoreNetModel
{
    /**
     * Shared by every request method; set once in the constructor through
     * `CoreNetModel.getService`.
     */
    private FamilyAlbumNetService mFANetService;
    public UploadFileModel()
    {
        mFANetService = getService(FamilyAlbumNetService.class);
    }

    /**
     * A new account info object is built for each call from the caller's account, with the account
     * type fixed to "1".
     */
    private CommonAccountInfo getCommonAccountInfo(String account)
    {
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.setAccount(account);
        commonAccountInfo.setAccountType("1");
        return commonAccountInfo;
    }

    /**
     * Blocks the calling thread until the server answers. Network failures surface as
     * `IOException`, while HTTP error codes arrive inside the returned `Response`. The task list
     * always holds a single task.
     */
    public Response<SyncUploadTaskInfoRsp> syncUploadTaskInfo(String taskStatus, String taskID,
        String contentID) throws IOException
    {
        SyncUploadTaskInfoReq req = new SyncUploadTaskInfoReq();
        LiteTaskInfo liteTaskInfo = new LiteTaskInfo();
        liteTaskInfo.setTaskID(taskID);
        liteTaskInfo.setPath(taskStatus);
        liteTaskInfo.setContentID(contentID);
        List<LiteTaskInfo> taskList = new ArrayList<>();
        taskList.add(liteTaskInfo);
        // Unlike the URL requests, this uses the account held by `CommonUtil` rather than a
        // caller-supplied account.
        req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        req.setTaskList(taskList);

        return mFANetService.syncUploadInfo(req).execute();
    }

    /**
     * Fire-and-forget: nothing is returned, and both the result and any error reach the caller
     * only through `subscribe`. The content entry carries the SHA-1 digest string as given.
     */
    public void getUploadFile(String displayName, long displaysize, long contentsize,
        String account, String path, String cloudId, String sha1Str,
        RxSubscribe<GetUploadFileURLRsp> subscribe)
    {
        GetUploadFileURLReq req = new GetUploadFileURLReq();
        req.setCommonAccountInfo(getCommonAccountInfo(account));
        // One file, matching the single entry added to the upload content list below.
        req.setFileCount(1);
        req.setManualRename(3);
        req.setPath(path);
        // The request total uses `displaysize`, while the content entry below uses `contentsize`;
        // callers pass the two separately.
        req.setTotalSize(displaysize);
        List<UploadContentInfo> contentInfoList = new ArrayList<>();
        UploadContentInfo contentInfo = new UploadContentInfo();
        // The description is always an empty string in this overload.
        contentInfo.setContentDesc("");
        contentInfo.setContentName(displayName);
        contentInfo.setDigest(sha1Str);
        contentInfo.setContentSize(contentsize);
        contentInfoList.add(contentInfo);
        req.setUploadContentList(contentInfoList);
        mFANetService.getUploadFileUrl(req)
            .compose(RxHelper.handleJSONResult())
            .subscribe(subscribe);
    }

    /**
     * Blocking variant for a queued upload. The cloud ID, cloud type, catalog type and content
     * description come from `item`, so `item` must be non-null.
     */
    public Response<GetUploadFileURLRsp> getUploadFileWR(UploadInfoBean item, String name,
        long size, long start_time, String account, String path,
        String cloudType, String sha1Str, String photoType) throws IOException
    {
        GetUploadFileURLReq req = new GetUploadFileURLReq();
        req.setCommonAccountInfo(getCommonAccountInfo(account));
        req.setFileCount(1);
        req.setManualRename(3);
        req.setPath(path);
        req.setTotalSize(size);
        req.setPhotoType(photoType);

        // These three values are read from the bean, not from the method parameters.
        req.setCloudID(item.getCloudID());
        req.setCloudType(item.getCloudType());
        req.setCatalogType(item.getCatalogType());

        List<UploadContentInfo> contentInfoList = new ArrayList<>();
        UploadContentInfo contentInfo = new UploadContentInfo();
        contentInfo.setContentDesc(item.getContentDesc());

        contentInfo.setContentName(name);
        contentInfo.setDigest(sha1Str);
        contentInfo.setContentSize(start_time);
        contentInfoList.add(contentInfo);
        req.setUploadContentList(contentInfoList);
        return mFANetService.getUploadFileUrlWR(req)
            .execute();
    }

    /**
     * Same request as the other async overload, except that no digest is set on the content entry.
     */
    public void getUploadFile(String displayName, long displaysize, long contentsize,
        String account, String path, String cloudId, RxSubscribe<GetUploadFileURLRsp> subscribe)
    {
        GetUploadFileURLReq req = new GetUploadFileURLReq();
        req.setCommonAccountInfo(getCommonAccountInfo(account));
        req.setFileCount(1);
        req.setManualRename(3);
        req.setPath(path);
        req.setTotalSize(displaysize);
        List<UploadContentInfo> contentInfoList = new ArrayList<>();
        UploadContentInfo contentInfo = new UploadContentInfo();
        contentInfo.setContentDesc("");
        contentInfo.setContentName(displayName);
        contentInfo.setContentSize(contentsize);
        contentInfoList.add(contentInfo);
        req.setUploadContentList(contentInfoList);
        mFANetService.getUploadFileUrl(req)
            .compose(RxHelper.handleJSONResult())
            .subscribe(subscribe);
    }

    /**
     * Same request as the `UploadInfoBean` overload, but it reads the public fields of an OkGo
     * `Progress` record, which must be non-null.
     */
    public Response<GetUploadFileURLRsp> getUploadFileWR(Progress item, String name, long size,
        long start_time, String account, String path, String cloudType, String sha1Str,
        String photoType) throws IOException
    {
        GetUploadFileURLReq req = new GetUploadFileURLReq();
        req.setCommonAccountInfo(getCommonAccountInfo(account));
        req.setFileCount(1);
        req.setManualRename(3);
        req.setPath(path);
        req.setTotalSize(size);
        req.setPhotoType(photoType);

        req.setCloudID(item.cloudID);
        req.setCloudType(item.cloudType);
        req.setCatalogType(item.catalogType);

        List<UploadContentInfo> contentInfoList = new ArrayList<>();
        UploadContentInfo contentInfo = new UploadContentInfo();
        contentInfo.setContentDesc(item.contentDesc);

        contentInfo.setContentName(name);
        contentInfo.setDigest(sha1Str);
        contentInfo.setContentSize(start_time);
        contentInfoList.add(contentInfo);
        req.setUploadContentList(contentInfoList);
        return mFANetService.getUploadFileUrlWR(req)
            .execute();
    }

}
