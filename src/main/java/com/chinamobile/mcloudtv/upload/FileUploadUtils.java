/*
 * Uploads local files to a cloud album service. startUpload turns each chosen file into a Progress
 * record carrying its name, size, shot time, location and target catalog, saves the batch through
 * UploadManager, and starts an UploadTask for each record. getUploadUrl, or syncUploadTaskInfo
 * when resuming, posts JSON to the service and writes the returned upload URL, task ID and content
 * ID onto the Progress. createRequest needs those values, because it builds the byte-range POST of
 * the file from currentSize onward. The single instance keeps one piece of shared state, the
 * account field, and reUpload and the restore methods rebuild tasks from stored records.
 */
package com.chinamobile.mcloudtv.upload;

import android.text.TextUtils;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.NewContent;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.common.UploadContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.UploadResult;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUploadFileURLReq;
import com.chinamobile.mcloudtv.bean.net.json.request.SyncUploadTaskInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.GetUploadFileURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.LiteTaskInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.SyncUploadTaskInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.UploadTaskInfo;
import com.chinamobile.mcloudtv.okserver.OkUpload;
import com.chinamobile.mcloudtv.okserver.event.UpdateNotifyEvent;
import com.chinamobile.mcloudtv.okserver.upload.UploadTask;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.phone.util.FileSizeUtil;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.phone.util.PictureFileUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FamilyAlbumUploader;
import com.chinamobile.mcloudtv.utils.FamilyAlbumUploader.AlbumUploadInfoBean;
import com.chinamobile.mcloudtv.utils.MD5Util;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.google.gson.Gson;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.db.UploadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.FileRequestBody;
import com.lzy.okgo.utils.OkLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class FileUploadUtils {
    private static final String TAG = "FileUploadUtils";

    /**
     * Prefix put in front of progress.path to build the server parent catalog for ordinary uploads
     * that are not aimed at the person-icon or cloud-movie paths.
     */
    public static final String serverPathRoot = Constant.ALBUM_PATH;
    /**
     * When progress.path equals this value, it is sent unchanged as the parent catalog instead of
     * being prefixed with serverPathRoot.
     */
    public static final String personIconRoot = Constant.PERSON_ICON_PATH;

    private FileUploadUtils() {
    }

    /**
     * The instance is created once, when InstanceHolder is first loaded by this call.
     */
    public static FileUploadUtils getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * A null or empty list does nothing: nothing is logged to the database, no notification is
     * sent and no task is started.
     */
    public void startUpload(List<FamilyAlbumUploader.AlbumUploadInfoBean> list) {
        LogUtilsFile.d(TAG, "start upload");
        if(null != list && list.size() > 0) {
            try {
                // Sorts newest first by file time. For lhs time 100 and rhs time 200, rhs minus
                // lhs is 100 > 0, so compare returns 1 and 100 is placed after 200. A sort failure
                // is only printed, and the loop then runs in the list's current order.
                Collections.sort(list, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return compareByFileTime((AlbumUploadInfoBean) lhs, (AlbumUploadInfoBean)rhs);
                    }

                    public int compareByFileTime(AlbumUploadInfoBean lhs, AlbumUploadInfoBean rhs) {
                        long ret = rhs.getFileTime() - lhs.getFileTime();
                        // Reduces the long difference to -1, 0 or 1 rather than casting it to int,
                        // so a large time gap cannot flip the sign.
                        return ret > 0 ? 1 : (ret < 0 ? -1 : 0);
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }

            List<UploadTask> uploadTaskList = new ArrayList<>();
            List<Progress> progressList = new ArrayList<>();

            // Taken once before the loop, so every Progress in this batch shares the same groupId.
            String timeMillis = "" + System.currentTimeMillis();
            for (int i = 0; i < list.size(); i++) {
                AlbumUploadInfoBean model = list.get(i);

                Progress progress = new Progress();
                // A fresh random tag per file, so two entries with the same path still get
                // distinct records and tasks.
                progress.tag = UUID.randomUUID().toString();// tag 自定义
                progress.filePath = model.getFilePath();
                String shottime = PictureFileUtils.getImageShotTime(model.getFilePath()) ;//shottime
                String localSaveTime = PictureFileUtils.getLocalSaveTime(model.getFilePath());//localSaveTime
                String latitude = PictureFileUtils.getImageLatitude(model.getFilePath());//latitude
                String longitude = PictureFileUtils.getImageLongitude(model.getFilePath());//longitude

                // getFileUploadUrl later splits these two packed fields on the comma. A null value
                // becomes the text "null" here and is mapped back to an empty string there.
                progress.extend2 = shottime + "," + localSaveTime; //20170208223128,20170208223130
                progress.extend3 = latitude + "," + longitude; //"47.13,27.18";
                progress.contentId = model.getContentId();
                progress.path = model.getPhotoId();
                progress.catalogType = model.getCatalogType();
                progress.cloudID = model.getCloudID();
                progress.contentDesc = model.getContentDesc();
                progress.targetName = model.getTargetName();
                progress.photoType = model.getPhotoType();

                if(CommonUtil.getUserInfo() != null){
                    String account = CommonUtil.getUserInfo().getUserID();
                    progress.accountID = account;
                }
                // The file length is checked only when a path is given. A zero-length file gets
                // totalSize 0 and is skipped before it is added to either list. An entry with an
                // empty path is still queued.
                if(!TextUtils.isEmpty(model.getFilePath())) {
                    File file = new File(model.getFilePath());
                    progress.totalSize = file.length();
                    if(file.length() == 0) {
                        continue;
                    }
                }

                String filePath = model.getFilePath();

                // Falls back to the last path segment when no name is given. For "/a/b/c.jpg",
                // lastIndexOf("/") + 1 points past the final slash, which yields "c.jpg". A path
                // with no slash gives index 0, which keeps the whole string.
                if(StringUtil.isEmpty(model.getFileName()) && !StringUtil.isEmpty(filePath)) {
                    int start = filePath.lastIndexOf("/") + 1;
                    String fileName = filePath.substring(start);
                    progress.fileName = fileName;//文件名称
                }else{
                    progress.fileName = model.getFileName();//文件名称
                }

                progress.cloudName = CommonUtil.getFamilyCloud().getCloudName();
                progress.date=model.getFileTime();
                progress.groupId = timeMillis;

                progressList.add(progress);
                UploadTask uploadTask = OkUpload.restore(progress);
                uploadTaskList.add(uploadTask);
            }

            // The whole batch is written to storage before any task starts, so the stored records
            // exist while the tasks run.
            UploadManager.getInstance().insert(progressList);
            sendNotify(0);//刷新进度
            // Starts only the tasks created in this call. Skipped zero-length files have no task.
            startTask(uploadTaskList);
        }
    }

    /**
     * Works on a copy of the caller's list, so later changes to that list do not affect this loop.
     * Each task is started with startAll in list order.
     */
    public void startTask(List<UploadTask> list) {
        List<UploadTask> uploadTaskList = new ArrayList<>();
        uploadTaskList.addAll(list);

        for (int i = 0; i < uploadTaskList.size(); i++) {
            UploadTask task =  uploadTaskList.get(i);
            task.startAll();
        }
    }

    /**
     * Shared account name, refreshed from the current account info by getUploadUrl and
     * syncUploadTaskInfo. It stays null until account info is first available.
     */
    private String account = null;

    /**
     * Builds a single-file upload URL request from the Progress and the given values and posts it
     * synchronously. It returns null without any network call when account is null or empty, and
     * also when postJson fails.
     */
    public Response getFileUploadUrl(Progress progress, String fileName,long contentSize,long digestSize,String account,String parentCatalogId,String catalogId,String digest,String photoType) {
        if(TextUtils.isEmpty(account)){
            return null;
        }
        GetUploadFileURLReq getUploadFileURLReq = new GetUploadFileURLReq();
        getUploadFileURLReq.setCommonAccountInfo(getCommonAccountInfo(account));
        getUploadFileURLReq.setFileCount(1);
        getUploadFileURLReq.setManualRename(3); //重命名 //1、自动rename 2、手动rename 3、覆盖

        getUploadFileURLReq.setPath(parentCatalogId);
        getUploadFileURLReq.setTotalSize(contentSize);
        getUploadFileURLReq.setPhotoType(photoType);
        getUploadFileURLReq.setCloudID(progress.cloudID);
        getUploadFileURLReq.setCloudType(progress.cloudType);
        getUploadFileURLReq.setCatalogType(progress.catalogType);

        List<UploadContentInfo> uploadContentInfoList = new ArrayList<>();//上传文件内容
        UploadContentInfo  uploadContentInfo = new UploadContentInfo();

        uploadContentInfo.setContentDesc(progress.contentDesc);
        uploadContentInfo.setContentName(fileName);
        uploadContentInfo.setDigest(digest);//文件digest
        uploadContentInfo.setContentSize(digestSize);

        // Assumes extend2 and extend3 hold two comma-separated parts, as startUpload writes them.
        // If a value has no comma, index 1 throws ArrayIndexOutOfBoundsException, and nothing in
        // this method catches it.
        String shottime = progress.extend2.split(",")[0];
        String localSaveTime = progress.extend2.split(",")[1];
        shottime = ("null".equals(shottime) ? "" : shottime);
        localSaveTime = ("null".equals(localSaveTime) ? "" : localSaveTime);

        uploadContentInfo.setShottime(shottime);
        uploadContentInfo.setLocalSaveTime(localSaveTime);

        String latitude = progress.extend3.split(",")[0];
        String longitude = progress.extend3.split(",")[1];
        latitude = ("null".equals(latitude) ? "" : latitude);
        longitude = ("null".equals(longitude) ? "" : longitude);
        uploadContentInfo.setLatitude(latitude);
        uploadContentInfo.setLongitude(longitude);

        uploadContentInfoList.add(uploadContentInfo);

        getUploadFileURLReq.setUploadContentList(uploadContentInfoList);

        getUploadFileURLReq.localFilePath = progress.filePath;

        Gson gson = new Gson();
        // gson is always a Gson here, so the GsonInstrumentation path is the one taken. The same
        // pattern repeats in every Gson call below.
        String requestString = !(gson instanceof Gson) ? gson.toJson(getUploadFileURLReq) : GsonInstrumentation.toJson(gson, getUploadFileURLReq);
        OkLogger.i("uploadurl--->" + requestString);
        LogUtilsFile.i(TAG, "getFileUploadUrl--requsetString->" + requestString);
        // The second argument is appended to Constant.BASE_HOST_URL by postJson to form the
        // endpoint.
        return postJson(requestString, "getFileUploadURL");
    }

    /**
     * Wraps the account name with account type "1". This is the account info used for upload URL
     * requests.
     */
    private CommonAccountInfo getCommonAccountInfo(String account){
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.setAccount(account);
        commonAccountInfo.setAccountType("1");
        return commonAccountInfo;
    }

    /**
     * Must run off the main thread, because it hashes the whole file and performs a blocking POST.
     * On success it fills url, taskId, contentId, fileName and isNeedUpload on the Progress.
     * Otherwise it records resultCode. The raw response is returned either way.
     */
    public Response getUploadUrl(Progress progress) throws IOException {
        String fileName = progress.fileName;
        String parentCatalogId = progress.path;
        Response response1 = null;

        //***********************video upload begin*********************
        String photoType = progress.photoType;
        // Photo types "4" and "5" use the stored file name and path as they are. Any other type
        // takes the name from filePath and resolves the parent catalog in the branches below.
        if ("4".equals(photoType)) {//文件分片上传
            fileName = progress.fileName;
            parentCatalogId = progress.path;
        } else if ("5".equals(photoType)) {//文件夹上传
            fileName = progress.fileName;
            parentCatalogId = progress.path;
        } else {
            fileName = progress.filePath;
            if (fileName != null) {
                int start = fileName.lastIndexOf("/") + 1;
                fileName = fileName.substring(start);
            }
            if (personIconRoot.equals(progress.path)) {
                parentCatalogId = Constant.PERSON_ICON_PATH;
            }else if(CommonUtil.getCloudMoviePath().equals(progress.path)){//上传到离线下载目录
                parentCatalogId = progress.path;
            } else {
                // For example, a path "123" becomes serverPathRoot + "123". The person-icon path
                // and the cloud-movie path are kept unprefixed.
                parentCatalogId = serverPathRoot + progress.path;
            }
        }
        //***********************video upload end*********************
        long fileSize = FileSizeUtil.getFileSize(progress.filePath);

        // The net effect is that account is set to the current account whenever account info is
        // available. When that info is null, the previous value stays, and it may still be null,
        // which makes getFileUploadUrl return null.
        try {
            if (CommonUtil.getCommonAccountInfo() != null) {
                if (account == null) {
                    account = CommonUtil.getCommonAccountInfo().getAccount();
                } else {
                    if (!account.equals(CommonUtil.getCommonAccountInfo().getAccount())) {
                        account = CommonUtil.getCommonAccountInfo().getAccount();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String destParentCatalogID = progress.path;

        // The MD5 of the full file is sent as the digest, and the same file size is passed as both
        // contentSize and digestSize.
        String digest = MD5Util.getFileMD5(new File(progress.filePath));

        response1 = getFileUploadUrl(progress, fileName, fileSize, fileSize, account, parentCatalogId, destParentCatalogID, digest, photoType);
        LogUtilsFile.i(TAG, "getUploadUrl--response1-before->" + response1);
        // The body is parsed only when present. Any parse or access failure, including an empty
        // new-content list, is caught and printed, and the response is still returned with the
        // Progress only partly updated.
        if (null != response1 && null != response1.body()) {
            LogUtilsFile.i(TAG, "getUploadUrl--response1-after->" + response1);
            try {
                Gson gson = new Gson();
                GetUploadFileURLRsp urlRsp = !(gson instanceof Gson) ?
                        gson.fromJson((String) response1.body(), GetUploadFileURLRsp.class)
                        : GsonInstrumentation.fromJson(gson, (String) response1.body(), GetUploadFileURLRsp.class);
                UploadResult uploadResult = urlRsp.getUploadResult();

                if (uploadResult != null) {
                    TvLogger.i("getUploadUrl ", (!(gson instanceof Gson) ? gson.toJson(uploadResult) : GsonInstrumentation.toJson(gson, uploadResult)) + "");
                    progress.url = uploadResult.getRedirectionUrl();
                    progress.taskId = uploadResult.getUploadTaskID();
                    // Only the first new-content entry is read, because the request always
                    // describes exactly one file.
                    progress.contentId = ((NewContent) uploadResult.getNewContentIDList().get(0)).getContentID();
                    String digestValue = ((NewContent) uploadResult.getNewContentIDList().get(0)).getIsNeedUpload();
                    progress.fileName = ((NewContent) uploadResult.getNewContentIDList().get(0)).getContentName();
                    // isNeedUpload takes the server's value for that entry, which
                    // syncUploadTaskInfo may later set to "0".
                    progress.isNeedUpload = digestValue;
                } else {
                    //如果没有传uploadResult, 判断是否需要重新登录
                    Result result = urlRsp.getResult();
                    if(null != result) {
                        String resultCode = result.getResultCode();
                        progress.resultCode = resultCode;
                    }
                }

            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        return response1;
    }

    /**
     * Asks the service for the state of one existing upload task. It uses CommonUtil's current
     * account info directly, not the account field, and it returns null if the POST fails.
     */
    public Response getsyncUploadTaskInfo(String parentCatalogId, String uploadTaskID, String contentId,String localFilePath) throws IOException {
        SyncUploadTaskInfoReq syncUploadTaskInfoReq = new SyncUploadTaskInfoReq();
        LiteTaskInfo liteTaskInfo = new LiteTaskInfo();
        liteTaskInfo.setTaskID(uploadTaskID);
        liteTaskInfo.setPath(parentCatalogId);
        liteTaskInfo.setContentID(contentId);
        List<LiteTaskInfo> taskList = new ArrayList<>();
        taskList.add(liteTaskInfo);
        syncUploadTaskInfoReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        syncUploadTaskInfoReq.setTaskList(taskList);

        syncUploadTaskInfoReq.localFilePath = localFilePath;
        Gson gson = new Gson();
        String requestString = !(gson instanceof Gson) ? gson.toJson(syncUploadTaskInfoReq) : GsonInstrumentation.toJson(gson, syncUploadTaskInfoReq);
        OkLogger.i("uploadurl--->" + requestString);
        LogUtilsFile.i(TAG, "getsyncUploadTaskInfo--requsetString->" + requestString);
        return postJson(requestString, "getSyncUploadTaskInfo");
    }

    /**
     * Runs a blocking POST with a JSON body to BASE_HOST_URL plus the given endpoint, with no
     * retries, and returns the body as a String. Any exception, including a network failure, is
     * logged and turned into a null return, so callers must check for null.
     */
    private Response postJson(String param, String url) {
        Response response = null;
        try {
            PostRequest postRequest = OkGo.<String>post(Constant.BASE_HOST_URL + url)//
                    .headers("x-NetType", "3")//
                    .converter(new StringConvert())//
                    .retryCount(0)
                    .upJson(param);

            response = postRequest.adapt().execute();
            LogUtilsFile.i(TAG, "execute:response-body-->" + response.body());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtilsFile.i(TAG, "execute:Exception--->" + e.getMessage());
            response = null;
        }
        return response;
    }

    /**
     * 同步上传状态
     *
     * @param progress
     */
    public Response syncUploadTaskInfo(Progress progress) {
        // Resolves fileName and parentCatalogId with the same rules as getUploadUrl, so the task
        // query uses the same catalog the upload was created under.
        String fileName = progress.fileName;
        String parentCatalogId = progress.path;

        //***********************video upload begin*********************
        String photoType = progress.photoType;
        if ("4".equals(photoType)) {//文件分片上传
            fileName = progress.fileName;
            parentCatalogId = progress.path;
        } else if ("5".equals(photoType)) {//文件夹上传
            fileName = progress.fileName;
            parentCatalogId = progress.path;
        } else {
            fileName = progress.filePath;
            if (fileName != null) {
                int start = fileName.lastIndexOf("/") + 1;
                fileName = fileName.substring(start);
            }
            if (personIconRoot.equals(progress.path)) {
                parentCatalogId = Constant.PERSON_ICON_PATH;
            }else if(CommonUtil.getCloudMoviePath().equals(progress.path)){//上传到离线下载目录
                parentCatalogId = progress.path;
            } else {
                parentCatalogId = serverPathRoot + progress.path;
            }
        }
        //***********************video upload end*********************

        try {
            if (CommonUtil.getCommonAccountInfo() != null) {
                if (account == null) {
                    account = CommonUtil.getCommonAccountInfo().getAccount();
                } else {
                    if (!account.equals(CommonUtil.getCommonAccountInfo().getAccount())) {
                        account = CommonUtil.getCommonAccountInfo().getAccount();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Response response1 = null;
        try {
            response1 = getsyncUploadTaskInfo(parentCatalogId, progress.taskId, progress.contentId , progress.filePath);
            if (null != response1 && null != response1.body()) {
                Gson gson = new Gson();
                SyncUploadTaskInfoRsp syncUploadTaskInfoRsp = !(gson instanceof Gson) ?
                        gson.fromJson((String) response1.body(), SyncUploadTaskInfoRsp.class)
                        : GsonInstrumentation.fromJson(gson, (String) response1.body(), SyncUploadTaskInfoRsp.class);
                List taskInfos = syncUploadTaskInfoRsp.getUploadTaskInfos();
                // Only the first task and its first file entry are read. A non-null but empty list
                // leaves the Progress unchanged.
                if (taskInfos != null && taskInfos.size() > 0) {
                    progress.url = ((UploadTaskInfo) taskInfos.get(0)).getUploadURL();
                    progress.taskId = ((UploadTaskInfo) taskInfos.get(0)).getTaskID();
                    progress.contentId = ((UploadTaskInfo) taskInfos.get(0)).getFileUploadInfos().get(0).getContentID();
                    String currentSize = ((UploadTaskInfo) taskInfos.get(0)).getFileUploadInfos().get(0).getPgs();
                    // pgs is parsed as the byte count the server already holds. A null or
                    // non-numeric value throws NumberFormatException, which the IOException catch
                    // below does not handle, so it reaches the caller.
                    progress.currentSize = Long.parseLong(currentSize);
                    // fileName is the value resolved at the top of this method, not the one from
                    // the server.
                    progress.fileName = (fileName);

                    // When the server returns a content ID and task ID but no upload URL, and its
                    // byte count equals the local file length, the file counts as fully uploaded
                    // and isNeedUpload becomes "0". For example, a server count of 5000 for a
                    // 5000-byte file sets "0", and 4000 leaves it unchanged.
                    if (progress.contentId != null && progress.url == null && progress.taskId != null) {
                        File file = new File(progress.filePath);
                        if (progress.currentSize == file.length()) {
                            progress.isNeedUpload = "0";
                        }
                    }
                }else if(null == taskInfos) {
                    //如果没有传uploadTaskInfo, 判断是否需要重新登录
                    Result result = syncUploadTaskInfoRsp.getResult();
                    if(null != result){
                        String resultCode = result.getResultCode();
                        progress.resultCode = resultCode;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response1;
    }

    /**
     * Does nothing unless a user with an ID is logged in. The work runs on the shared upload
     * executor after a 1.5 second pause, and only when OkUpload reports that it is not running.
     */
    public void reUpload(){
        if(CommonUtil.getUserInfo() != null && CommonUtil.getUserInfo().getUserID() != null) {
            MainActivity.mUploadFixedExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        if(!OkUpload.getInstance().isRunning()) {
                            UserInfo userInfo = CommonUtil.getUserInfo();
                            if (userInfo != null) {
                                String account = userInfo.getUserID();
                                // Fetches the account's stored upload records through
                                // UploadManager. Each one is restored into a task, reset and
                                // started.
                                List<Progress> uploadingList = UploadManager.getInstance().getUploadingExceptionPauseAndError(account);
                                List<UploadTask> uploadTaskList = new ArrayList<>();
                                List<Progress> progressList = new ArrayList<>();
                                // The loop also checks the logged-in user on each pass, so it
                                // stops early if the user logs out midway.
                                for (int i = 0; i < uploadingList.size() && CommonUtil.getUserInfo() != null; i++) {
                                    Progress progress1 = uploadingList.get(i);
                                    OkLogger.i("upl", "reUpload---->" + progress1.isAuto);
                                    UploadTask uploadTaskTmp = OkUpload.restore(progress1);
                                    // The status written last is 1. Speed, the auto flag, the
                                    // network-exception flag and the priority are all reset before
                                    // the task is started.
                                    uploadTaskTmp.progress.status = 0;
                                    uploadTaskTmp.progress.speed = 0;
                                    uploadTaskTmp.progress.status = 1;
                                    uploadTaskTmp.progress.isAuto = 0;
                                    uploadTaskTmp.progress.netWorkException = 0;
                                    uploadTaskTmp.progress.priority = 0;
                                    uploadTaskTmp.startAll();

                                    uploadTaskList.add(uploadTaskTmp);
                                    progressList.add(progress1);
                                }

                                OkLogger.i("upl", "uploadTaskList--size-->" + uploadTaskList.size());
                                com.lzy.okgo.utils.LogUtilsFile.i("upl", "uploadTaskList---size->" + uploadTaskList.size());
                                // Storage is updated in one batch, and the refresh event goes out
                                // only when at least one task was restarted. Unlike sendNotify,
                                // this event is posted non-sticky.
                                if (progressList.size() > 0) {
                                    UploadManager.getInstance().updateAll(progressList);//批量更新到数据库
                                    UpdateNotifyEvent updateNotifyEvent = new UpdateNotifyEvent(0);//刷新进度
                                    EventBus.getDefault().post(updateNotifyEvent);
                                }
                            }
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Returns an empty list when no user is logged in. Otherwise it rebuilds tasks from all of
     * that account's uploading records, and a null result from OkUpload.restore adds nothing.
     */
    public List<UploadTask> restoreUploadingTask() {
        long startTime = System.currentTimeMillis();
        LogUtilsFile.i(TAG, "restoreUploadingTask:stratTime：" + startTime);
        List<UploadTask> restoreUploadingTaskList = new ArrayList<>();
        String account = null;
        if (CommonUtil.getUserInfo() != null) {
            account = CommonUtil.getUserInfo().getUserID();
            List<Progress> progressList = UploadManager.getInstance().getAllUploading(account);
            LogUtilsFile.i(TAG, "restoreUploadingTask:getUploading endTime：" + (System.currentTimeMillis() - startTime));
            List uploadTaskList = OkUpload.restore(progressList);
            if (uploadTaskList != null) {
                restoreUploadingTaskList.addAll(uploadTaskList);
            }

            LogUtilsFile.i(TAG, "restoreUploadingTask:endTime：" + (System.currentTimeMillis() - startTime));
        }
        return restoreUploadingTaskList;
    }

    /**
     * For each finished record, it reuses the live task in OkUpload's task map under the same tag
     * when one exists, and otherwise wraps the record in a new UploadTask. It returns an empty
     * list with no user or no records.
     */
    public List<UploadTask<?>> resoreFinishTasks(){
        long startTime = System.currentTimeMillis();
        LogUtilsFile.i(TAG, "resoreFinishTasks:stratTime：" + startTime);
        List<UploadTask<?>> taskList = new ArrayList<>();
        if(CommonUtil.getUserInfo() != null) {
            String account = CommonUtil.getUserInfo().getUserID();
            LogUtilsFile.i("dbg", "resoreFinishTasks select sql userid:" + account);
            List<Progress> progressList = UploadManager.getInstance().getFinishedBySql(account);
            LogUtilsFile.i(TAG, "resoreFinishTasks:resoreFinishTasks endTime：" + (System.currentTimeMillis() - startTime));
            if (progressList != null && progressList.size() > 0) {
                Map taskMap = OkUpload.getInstance().getTaskMap();
                for (Progress progress : progressList) {
                    UploadTask<?> task = (UploadTask<?>) taskMap.get(progress.tag);
                    if (task == null) task = new UploadTask<>(progress);
                    taskList.add(task);
                }
            }
        }
        return  taskList;
    }

    /**
     * Builds, but does not execute, the POST that sends the file body to progress.url. It resumes
     * at currentSize, so getUploadUrl or syncUploadTaskInfo must have set url, taskId and
     * currentSize first.
     */
    public PostRequest createRequest(Progress progress){
        String contentRange = "bytes=" + "0-" + progress.totalSize;
        InputStream inputStream = null;
        File file = null;
        try {
            file = new File(progress.filePath);
            inputStream = new FileInputStream(file);
            // The Range header is set only after the file opens. For currentSize 1000 and a
            // 5000-byte file, this gives "bytes=1000-5000", and the stream then skips the first
            // 1000 bytes. If opening fails, the "0-totalSize" range set above remains.
            contentRange = "bytes=" + progress.currentSize + "-" + file.length();
            inputStream.skip(progress.currentSize);
        } catch (Exception e) {
          e.printStackTrace();
        }
        String fileName = progress.fileName;
        try {
            // The name is URL-encoded for the Content-Type header. For example, "my photo.jpg"
            // becomes "my+photo.jpg". If encoding fails, the raw name is used.
            fileName = URLEncoder.encode(progress.fileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        OkLogger.i(TAG, "fileName---createRequest--->" + fileName);
        com.lzy.okgo.utils.LogUtilsFile.i(TAG, "fileName---createRequest--->" + fileName);
        // The body streams from the already-skipped input, with currentSize as its starting offset
        // and the full file length as its total.
        FileRequestBody requestBody = new FileRequestBody(inputStream, "application/octet-stream", progress.currentSize, file.length(), null) ;

        return OkGo.<String>post(progress.url)//
                .headers("Range", contentRange)
                .headers("Content-Type", "*/*;name=" + fileName)//*/*;name=20170203153515.mp4
                .headers("Transfer-Encoding", "chunked")
                .headers("Charsert", "UTF-8")//
                .headers("contentSize", file.length() + "")
                .headers("UploadtaskID", progress.taskId)//
                .retryCount(3)
                .upRequestBody(requestBody) //
                .converter(new StringConvert());//
    }


    /**
     * Raises the task's priority by one above its current value and starts it on the shared upload
     * executor, so the call returns before the task starts.
     */
    public void continueStart(Progress progress, final UploadTask task) {
        MainActivity.mUploadFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int priority = task.progress.priority + 1;
                OkLogger.i(TAG,"continueStart---priority-->" + priority);
                task.priority(priority);
                task.start();
            }
        });

    }


    public void continueAllstar(){
        OkUpload.getInstance().startAll();//继续全部
    }

    /**
     * Posted sticky, so a subscriber that registers after this call still receives the most recent
     * event of this type.
     */
    public void sendNotify(int type){
        UpdateNotifyEvent updateNotifyEvent = new UpdateNotifyEvent(type);
        EventBus.getDefault().postSticky(updateNotifyEvent);
    }

    /**
     * Holder class: its static field is created only when getInstance first reads it.
     */
    private static class InstanceHolder {
        private static FileUploadUtils instance = new FileUploadUtils();
    }
}
