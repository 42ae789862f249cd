/*
 * Drives automatic photo backup: it picks local media that have no backup record yet, turns each
 * into a Progress record and BackUpTask, and has the server hand out upload URLs and resume state
 * before the bytes are posted. Album loading runs on background executors: the local album is
 * compared with BackUpManager's table, and then either new items are inserted and started
 * (startBackup then startTask) or stored unfinished records are restarted (reUpload). Per task,
 * getUploadUrl or syncUploadTaskInfo fills url, taskId, contentId and currentSize on the shared
 * Progress, and createRequest then reads those fields to build the ranged POST. Backup state
 * reaches the UI through EventBus events and a count kept in static fields.
 */
package com.chinamobile.mcloudtv.backup;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.backup.utils.BackUpMessageEvent;
import com.chinamobile.mcloudtv.backup.utils.LocalAlbumLoader;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.NewContent;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.common.UploadContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.UploadResult;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUploadFileURLReq;
import com.chinamobile.mcloudtv.bean.net.json.request.SyncUploadTaskInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.GetUploadFileURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.LiteTaskInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.SyncUploadTaskInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.UploadTaskInfo;
import com.chinamobile.mcloudtv.okserver.event.UpdateNotifyEvent;
import com.chinamobile.mcloudtv.okserver.task.XExecutor;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.phone.util.ConvertUtil;
import com.chinamobile.mcloudtv.phone.util.FileSizeUtil;
import com.chinamobile.mcloudtv.phone.util.LogUtils;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.phone.util.NetworkUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FamilyAlbumUploader;
import com.chinamobile.mcloudtv.utils.MD5Util;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.db.BackUpManager;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Stateless apart from a cached account string and a few static counters, so every caller shares
 * the one instance from getInstance.
 */
public class BackUpUtils {
    private static final String TAG = "FileUploadUtils";
    /**
     * Prefixed to progress.path to form the server path for ordinary uploads, unless the path
     * equals personIconRoot.
     */
    public static final String serverPathRoot = Constant.ALBUM_PATH;
    /**
     * Compared with progress.path; on a match the server path is the icon path itself, without the
     * album root in front.
     */
    public static final String personIconRoot = Constant.PERSON_ICON_PATH;
    /**
     * Volatile because it is written from executor threads in reUpload and loadAlbumPhoto. It
     * holds the unfinished table rows plus the newly added photos.
     */
    public static volatile int mNeedBackUpPhotoListSize;
    /**
     * Reset to 0 by clearFamilyAlbumInfo.
     */
    public static int mAlreadyBackup;//已经备份的数量


    public static boolean isLoading = false;
    public static int mSpeed;
    private Object lock = new Object();
    /**
     * Account cached across upload calls and refreshed from CommonUtil whenever the current common
     * account differs. Null until the first upload or sync call.
     */
    private String account = null;

    private BackUpUtils() {
    }

    /**
     * Holder-class idiom: the JVM builds the instance on the first getInstance call and makes that
     * initialization thread-safe without explicit locking.
     */
    private static class InstanceHolder {
        private static BackUpUtils instance = new BackUpUtils();
    }

    public static BackUpUtils getInstance() {
        return InstanceHolder.instance;
    }
    /**
     * Sorts the caller's list in place, newest file time first, then builds one Progress and one
     * BackUpTask per file. It stores all records in one batch insert before starting any task, so
     * every started task already has a table row. Null or empty input returns without posting any
     * event.
     */
    public void startBackup(List<FamilyAlbumUploader.AlbumUploadInfoBean> backUpAlbums) {
        if (backUpAlbums == null || backUpAlbums.size() <= 0) {
            return;
        }
        //按文件时间从大到小排序,最新的文件先上传
        Collections.sort(backUpAlbums, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByFileTime((FamilyAlbumUploader.AlbumUploadInfoBean) o1,(FamilyAlbumUploader.AlbumUploadInfoBean) o2);
            }

            // Compares by the sign of the difference rather than returning it, because a long
            // difference cast to int could overflow and flip the order. For example, times 2000
            // and 1000 give +1000, so the 1000 item sorts after the 2000 item.
            public int compareByFileTime(FamilyAlbumUploader.AlbumUploadInfoBean o1, FamilyAlbumUploader.AlbumUploadInfoBean o2) {
                long result = o2.getFileTime() - o1.getFileTime();
                if (result > 0) {
                    return 1;
                } else if (result < 0) {
                    return -1;
                }
                return 0;
            }
        });
        // Both lists are filled together; only items that pass the zero-length check reach either
        // one.
        List<BackUpTask> uploadTaskList = new ArrayList<>();
        List<Progress> progressList = new ArrayList<>();
        // An empty account is stored on each Progress when no user is logged in.
        String account = "";
        if (CommonUtil.getUserInfo() != null) {
            account = CommonUtil.getUserInfo().getUserID();
        }
        String cloudName = "";
        if (CommonUtil.getFamilyCloud() != null) {
            cloudName = CommonUtil.getFamilyCloud().getCloudName();
        }
        for (int i = 0; i < backUpAlbums.size(); i++) {
            FamilyAlbumUploader.AlbumUploadInfoBean backUpAlbumInfo = backUpAlbums.get(i);
            Progress progress = new Progress();
            // A random tag identifies each task, and restoreTask later uses it to find live tasks
            // from table rows.
            progress.tag = UUID.randomUUID().toString();
            progress.filePath = backUpAlbumInfo.getFilePath();
            progress.taskId = backUpAlbumInfo.getTaskId();
            progress.contentId = backUpAlbumInfo.getContentId();
            progress.fileName = backUpAlbumInfo.getFileName();
            progress.path = backUpAlbumInfo.getPhotoId();
            progress.catalogType = backUpAlbumInfo.getCatalogType();
            progress.cloudID = backUpAlbumInfo.getCloudID();
            progress.contentDesc = backUpAlbumInfo.getContentDesc();
            progress.targetName = backUpAlbumInfo.getTargetName();
            progress.photoType = backUpAlbumInfo.getPhotoType();
            progress.mediaId = backUpAlbumInfo.getMediaId();
            progress.accountID = account;
            // Only items with a non-empty path are measured. An item with no path keeps the
            // default totalSize and is still queued.
            if (!TextUtils.isEmpty(backUpAlbumInfo.getFilePath())) {
                File file = new File(backUpAlbumInfo.getFilePath());
                progress.totalSize = file.length();
                // An existing path whose file reports length 0 (missing or empty) is skipped. It
                // gets no table row and no task.
                if (file.length() == 0) {
                    continue;
                }
            }
            progress.cloudName = cloudName;
            progress.date = backUpAlbumInfo.getFileTime();
            progressList.add(progress);

            // restore wraps the Progress in a BackUpTask without starting it. Starting happens in
            // startTask after the insert.
            BackUpTask backUpTask = OkBackUp.restore(progress);
            uploadTaskList.add(backUpTask);
            // Posts a sticky state-0 notification once for each queued item.
            sendNotify(0);
        }
        BackUpManager.getInstance().insert(progressList);
        // Runs on the caller's thread. startTask itself does not switch executors.
        startTask(uploadTaskList);
    }

    /**
     * Posts event 1, marks the logged-in user's rows through startUpdateAll, and then starts each
     * task in order.
     */
    public void startTask(final List<BackUpTask> uploadTaskList) {
        // Iterates over a copy, so changes the caller makes to its list during the loop do not
        // affect which tasks start.
        final List<BackUpTask> uploadTaskList1 = new ArrayList<>();
        uploadTaskList1.addAll(uploadTaskList);
                Log.e("xiaolong", "通知");
                EventBus.getDefault().post(new BackUpMessageEvent(1, null));
                Log.e("xiaolong", "开始更新数据库");
                // The table update is skipped when no user is logged in or the user ID is the
                // empty string. The tasks are still started.
                if (CommonUtil.getUserInfo() != null && !"".equals(CommonUtil.getUserInfo().getUserID())) {
                    BackUpManager.getInstance().startUpdateAll(CommonUtil.getUserInfo().getUserID());
                }
                Log.e("xiaolong", "更新数据库");

                for (int i = 0; i < uploadTaskList1.size(); i++) {
                    BackUpTask backUpTask = uploadTaskList1.get(i);

                    // Each start is caught separately, so one task that throws does not stop the
                    // rest from starting.
                    try {
                        backUpTask.startAll();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

    }


    /**
     * Builds a getFileUploadURL request for exactly one file and posts it synchronously. It
     * returns null without any network call when the account is empty, and also returns null when
     * postJson fails. The count argument is sent as the content digest, and getUploadUrl passes
     * the file MD5 in it.
     */
    private Response getFileUploadUrl(Progress progress, String fileName, long totalSize,  long fileSize,
                                      String account, String path, String photoId, String count, String photoType) {
        Response response = null;
        if (TextUtils.isEmpty(account)){
            return response;
        }
        // Cloud ID, cloud type and catalog type come straight from the Progress. Only the name,
        // size, digest and path are computed by the caller.
        GetUploadFileURLReq getUploadFileURLReq = new GetUploadFileURLReq();
        getUploadFileURLReq.setCommonAccountInfo(getCommonAccountInfo(account));
        getUploadFileURLReq.setFileCount(1);
        getUploadFileURLReq.setManualRename(2);
        getUploadFileURLReq.setPath(path);
        getUploadFileURLReq.setTotalSize(totalSize);
        getUploadFileURLReq.setPhotoType(photoType);
        getUploadFileURLReq.setCloudID(progress.cloudID);
        getUploadFileURLReq.setCloudType(progress.cloudType);
        getUploadFileURLReq.setCatalogType(progress.catalogType);
        List<UploadContentInfo> uploadContentInfos = new ArrayList<>();
        UploadContentInfo uploadContentInfo = new UploadContentInfo();
        uploadContentInfo.setContentDesc(progress.contentDesc);
        uploadContentInfo.setContentName(fileName);
        uploadContentInfo.setDigest(count);
        uploadContentInfo.setContentSize(fileSize);
        uploadContentInfos.add(uploadContentInfo);
        getUploadFileURLReq.setUploadContentList(uploadContentInfos);
        Gson gson = new Gson();
        // The instanceof test is always true for a freshly created Gson, so serialization always
        // goes through GsonInstrumentation.toJson.
        String postDataString = !(gson instanceof Gson) ? gson.toJson(getUploadFileURLReq) : GsonInstrumentation.toJson(gson, getUploadFileURLReq);
        OkLogger.i("uploadurl--->"+postDataString);
        response = postJson(postDataString, "getFileUploadURL");
        return response;
    }

    /**
     * Wraps an account in the request envelope with account type "1", as getFileUploadURL expects
     * here.
     */
    private CommonAccountInfo getCommonAccountInfo(String account){
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.setAccount(account);
        commonAccountInfo.setAccountType("1");
        return commonAccountInfo;
    }

    /**
     * Asks the server where and whether to upload one file, and writes the answer back into the
     * Progress. It returns null without a request when auto backup is not allowed. On success,
     * url, taskId, contentId, fileName and isNeedUpload are overwritten from the first entry of
     * the new content list. When there is no uploadResult, only resultCode is recorded.
     */
    public Response getUploadUrl(Progress progress) throws IOException {
        Response response = null;
        if (!CommonUtil.isAllowAutoBackUp(BootApplication.getAppContext())) {
            return response;
        }
        String path = "";
        String fileName = "";
        String photoType = progress.photoType;
        // The file name and server path depend on photoType. For types "4" and "5", path is
        // progress.path as given, and type "4" also gets the local file's suffix appended to the
        // stored name.
        if ("4".equals(photoType)) {
            fileName = progress.fileName + FileSizeUtil.getSuffic(progress.filePath);
            path = progress.path;
        } else if ("5".equals(photoType)) {
            fileName = progress.fileName;
            path = progress.path;
        } else {
            // Other types use the last segment of the local path. For example,
            // "/sdcard/DCIM/a.jpg" becomes "a.jpg". A path without "/" gives lastIndexOf -1, so
            // the whole string is kept.
            fileName = progress.filePath;
            if (fileName != null) {
                fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
            }
            // The icon root is matched exactly. Any other value is treated as relative and
            // appended to the album root.
            if (personIconRoot.equals(progress.path)) {
                path = Constant.PERSON_ICON_PATH;
            } else {
                path = serverPathRoot + progress.path;
            }
        }
        // The same size value is passed both as the request total and as the single content size,
        // since one request carries one file.
        long fileSize = FileSizeUtil.getFileLongSize(progress.filePath);
        long totalRange = fileSize;
        // The cached account is updated only when a common account exists. Otherwise the previous
        // value, possibly null, is used, and getFileUploadUrl then returns null.
        try {
            if (CommonUtil.getCommonAccountInfo() != null) {
                if (account == null) {
                    account = CommonUtil.getCommonAccountInfo().getAccount();
                } else if (!account.equals(CommonUtil.getCommonAccountInfo().getAccount())) {
                    account = CommonUtil.getCommonAccountInfo().getAccount();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String photoId = progress.path;
        // The MD5 is computed over the whole file on the calling thread before the request is
        // sent, so large files delay the request.
        String fileMD5 = MD5Util.getFileMD5(new File(progress.filePath));
        response = getFileUploadUrl(progress, fileName, fileSize,
                totalRange, account, path, photoId, fileMD5, photoType);
        // A null response or body, which covers failed posts, leaves the Progress unchanged.
        if (response != null && response.body() != null) {
            Gson gson = new Gson();
            String responseBody = (String)response.body();
            GetUploadFileURLRsp mRspCallBack = !(gson instanceof Gson) ?
                    gson.fromJson(responseBody, GetUploadFileURLRsp.class) :
                    GsonInstrumentation.fromJson(gson, responseBody, GetUploadFileURLRsp.class);
            OkLogger.i("bao", "getUploadFileURLRsp--->"+mRspCallBack.toString());
            // A present uploadResult is expected to carry at least one NewContent entry, because
            // index 0 is read three times without a size check.
            UploadResult uploadResult = mRspCallBack.getUploadResult();
            if (uploadResult != null) {
                StringBuilder sb = new StringBuilder();
                Gson gson1 = new Gson();
                sb.append(!(gson1 instanceof Gson) ? gson1.toJson(uploadResult) : GsonInstrumentation.toJson(gson1, uploadResult));
                sb.append("");
                TvLogger.i("getUploadUrl ", sb.toString());
                String url = uploadResult.getRedirectionUrl();
                progress.url = url;
                String uploadTaskId = uploadResult.getUploadTaskID();
                progress.taskId = uploadTaskId;
                String contentID = ((NewContent) uploadResult.getNewContentIDList().get(0)).getContentID();
                progress.contentId = contentID;
                String isNeedUpload = ((NewContent) uploadResult.getNewContentIDList().get(0)).getIsNeedUpload();
                String contentName = ((NewContent) uploadResult.getNewContentIDList().get(0)).getContentName();
                progress.fileName = contentName;
                progress.isNeedUpload = isNeedUpload;
            } else {
                // On an error reply, only the code is stored, so callers can inspect
                // progress.resultCode after a null uploadResult.
                Result result = mRspCallBack.getResult();
                if (result != null) {
                    progress.resultCode = result.getResultCode();
                }
            }
        }
        return response;
    }


    /**
     * Queries the server's state for one upload task, identified by task ID, content ID and path,
     * using the current common account. The post goes through postJson, so a failed call yields
     * null rather than an exception.
     */
    public Response getsyncUploadTaskInfo(String path, String taskId, String contentId) throws IOException {
        SyncUploadTaskInfoReq syncUploadTaskInfoReq = new SyncUploadTaskInfoReq();
        LiteTaskInfo liteTaskInfo = new LiteTaskInfo();
        liteTaskInfo.setTaskID(taskId);
        liteTaskInfo.setPath(path);
        liteTaskInfo.setContentID(contentId);
        List<LiteTaskInfo> liteTaskInfos = new ArrayList<>();
        liteTaskInfos.add(liteTaskInfo);
        // Uses CommonUtil's account object directly, not the cached account field that the other
        // paths maintain.
        syncUploadTaskInfoReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        syncUploadTaskInfoReq.setTaskList(liteTaskInfos);
        Gson gson = new Gson();
        String postDataString = !(gson instanceof Gson) ? gson.toJson(syncUploadTaskInfoReq) :
                GsonInstrumentation.toJson(gson, syncUploadTaskInfoReq);
        OkLogger.i("uploadurl--->"+postDataString);
        return postJson(postDataString, "getSyncUploadTaskInfo");
    }

    /**
     * Posts a JSON body synchronously to BASE_HOST_URL plus the endpoint name, with no retries.
     * Any exception is logged and turned into null, so every caller treats null as a failed call.
     */
    private Response postJson(String postDataString, String url) {
        try {
            // execute blocks the calling thread, so callers use this from executor threads.
            return OkGo.<String>post(Constant.BASE_HOST_URL+url)
                    .headers("x-NetType", "3")
                    .converter(new StringConvert())
                    .retryCount(0)
                    .upJson(postDataString).adapt().execute();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtilsFile.i(TAG, "execute:Exception--->"+e.getMessage());
        }
        return null;
    }

    /**
     * Refreshes a Progress from the server before an interrupted upload resumes. It rebuilds the
     * server path the same way getUploadUrl does, then copies the first reported task's URL, task
     * ID, content ID and byte progress into the record. createRequest depends on those fields to
     * choose its resume offset and target.
     */
    public Response syncUploadTaskInfo(Progress progress) {
        String path = "";
        String fileName = "";
        String photoType = progress.photoType;
        // This file-name and path derivation repeats getUploadUrl's, so both calls address the
        // same server path for a given Progress.
        if ("4".equals(photoType)) {
            fileName = progress.fileName + FileSizeUtil.getSuffic(progress.filePath);
            path = progress.path;
        } else if ("5".equals(photoType)) {
            fileName = progress.fileName;
            path = progress.path;
        } else {
            fileName = progress.filePath;
            if (fileName != null) {
                fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
            }
            if (personIconRoot.equals(progress.path)) {
                path = Constant.PERSON_ICON_PATH;
            } else {
                path = serverPathRoot + progress.path;
            }
        }
        // Updates the cached account field only. The sync request itself takes its account from
        // CommonUtil.
        try {
            if (CommonUtil.getCommonAccountInfo() != null) {
                if (account == null) {
                    account = CommonUtil.getCommonAccountInfo().getAccount();
                } else if (!account.equals(CommonUtil.getCommonAccountInfo().getAccount())) {
                    account = CommonUtil.getCommonAccountInfo().getAccount();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Response response = null;
        try {
            // IOException from the sync call is caught below, and the possibly null response is
            // returned as is.
            response = getsyncUploadTaskInfo(path, progress.taskId, progress.contentId);
            if (response != null && response.body() != null) {
                Gson gson = new Gson();
                String responseBody = (String)response.body();
                SyncUploadTaskInfoRsp mSyncCallBack = !(gson instanceof Gson) ?
                        gson.fromJson(responseBody, SyncUploadTaskInfoRsp.class) :
                        GsonInstrumentation.fromJson(gson, responseBody, SyncUploadTaskInfoRsp.class);
                List uploadTaskInfo = mSyncCallBack.getUploadTaskInfos();
                // A non-null but empty task list leaves the Progress untouched, while a null list
                // records the server's result code instead.
                if (uploadTaskInfo != null && uploadTaskInfo.size() > 0) {
                    progress.url = ((UploadTaskInfo) uploadTaskInfo.get(0)).getUploadURL();
                    progress.taskId = ((UploadTaskInfo) uploadTaskInfo.get(0)).getTaskID();
                    progress.contentId = ((UploadTaskInfo) uploadTaskInfo.get(0))
                            .getFileUploadInfos().get(0).getContentID();
                    // The server progress field is parsed with Long.parseLong and becomes the
                    // offset createRequest resumes from. For example, "1048576" resumes after the
                    // first 1 MiB.
                    progress.currentSize = Long.parseLong(((UploadTaskInfo) uploadTaskInfo.get(0))
                            .getFileUploadInfos().get(0).getPgs());
                    progress.fileName = fileName;
                    // When the server returns IDs but no upload URL and its byte count equals the
                    // local file length, the file is already fully on the server, so isNeedUpload
                    // is set to "0".
                    if (progress.contentId != null && progress.url == null &&
                            progress.taskId != null) {
                        File tempFile = new File(progress.filePath);
                        if (progress.currentSize == tempFile.length()) {
                            progress.isNeedUpload = "0";
                        }
                    }
                } else if (uploadTaskInfo == null) {
                    Result result = mSyncCallBack.getResult();
                    if (result != null) {
                        progress.resultCode = result.getResultCode();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Synchronized, so overlapping callers queue up at the scheduling step. The restart work then
     * runs later on the backup executor and does nothing if OkBackUp is already running. It
     * returns at once when no user or user ID is available.
     */
    public synchronized void reUpload() {
        if (CommonUtil.getUserInfo() == null || CommonUtil.getUserInfo().getUserID() == null) {
            return;
        }
        LogUtilsFile.e("reUpload", "CommonUtil.getUserInfo()--1-" +
                CommonUtil.getUserInfo().getUserID());
        // The user is checked again inside the runnable, because it may have logged out before the
        // executor runs this.
        MainActivity.mBackUpFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Skipping while tasks run avoids restoring rows that already have active
                    // tasks.
                    if (OkBackUp.getInstance().isRunning()) {
                        return;
                    }

                    String userId = CommonUtil.getUserInfo().getUserID();
                    // Only the rows that BackUpManager reports as uploading for this user are
                    // restored.
                    List<Progress> progressList = BackUpManager.getInstance().getUploading(userId);
                    List<BackUpTask> uploadTaskList = new ArrayList<>();
                    for (int i = 0; i < progressList.size(); i++) {
                        // Stops adding tasks as soon as the user becomes null partway through the
                        // loop. Tasks restored so far are still started.
                        if (CommonUtil.getUserInfo() == null) {
                            break;
                        }
                        Progress progress = progressList.get(i);
                        // Status is reset to 0 before restore, so the task restarts from its
                        // initial state rather than its stored one.
                        progress.status = 0;
                        BackUpTask uploadTask = OkBackUp.restore(progress);
                        uploadTaskList.add(uploadTask);
                    }
                    LogUtilsFile.e("reUpload", "uploadTaskList.size()---" + uploadTaskList.size());
                    // The restore count replaces the shared counter, for example 4 restored rows
                    // set it to 4.
                    mNeedBackUpPhotoListSize = uploadTaskList.size();
                    startTask(uploadTaskList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Returns the live in-memory tasks that match the user's uploading rows, matched by tag. Rows
     * with no live task are left out, so the result can be shorter than the table.
     */
    public List<BackUpTask<?>> restoreTask() {
        List<BackUpTask<?>> listTasks = new ArrayList<>();
        Map<String, BackUpTask<?>> taskMap = OkBackUp.getInstance().getTaskMap();
        // Dereferences the user without a null check, so this needs a logged-in user.
        List<Progress> progressList = BackUpManager.getInstance().
                getUploading(CommonUtil.getUserInfo().getUserID());
        for (int i = 0; i < progressList.size(); i++) {
            Progress progress = progressList.get(i);
            BackUpTask<?> task = taskMap.get(progress.tag);
            if (task != null) listTasks.add(task);
        }
        return listTasks;
    }

    /**
     * Builds the upload POST for one Progress, starting at currentSize and ending at the file
     * length. For example, currentSize 1024 on a 4096-byte file gives "bytes=1024-4096" and a
     * stream skipped by 1024 bytes. It reads url, taskId, fileName and currentSize, so
     * getUploadUrl or syncUploadTaskInfo must have filled them first.
     */
    public PostRequest createRequest(Progress progress) {
        // Fallback range used only if opening the file throws, in which case the stream stays
        // null.
        String range = "bytes=" + 0 + "-" + progress.totalSize;
        InputStream inputStream = null;
        File file = null;
        try {
            file = new File(progress.filePath);
            inputStream = new FileInputStream(file);
            range = "bytes=" + progress.currentSize + "-" + file.length();
            inputStream.skip(progress.currentSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PostRequest request = null;
        String fileName = progress.fileName;
        try {
            // The name is URL-encoded for the Content-Type header. If encoding fails, the raw name
            // is used.
            fileName = URLEncoder.encode(progress.fileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        OkLogger.i(TAG, "fileName---createRequest--->"+fileName);
        com.lzy.okgo.utils.LogUtilsFile.i(TAG, "fileName---createRequest--->"+fileName);
        // The body streams from the already-skipped input, and its start and total arguments match
        // the Range header.
        FileRequestBody requestBody =
                new FileRequestBody(inputStream, "application/octet-stream",
                        progress.currentSize, file.length(), null);
        // Unlike postJson, this request is built but not executed, and it allows 3 retries. The
        // task runs it later through progress.request.
        request = OkGo.<String>post(progress.url)
                .headers("Range", range)
                .headers("Content-Type", "*/*;name=" + fileName)
                .headers("Transfer-Encoding", "chunked")
                .headers("Charsert", "UTF-8")
                .headers("contentSize", file.length() + "")
                .headers("UploadtaskID", progress.taskId)
                .retryCount(3)
                .upRequestBody(requestBody)
                .converter(new StringConvert());
        return request;
    }


    /**
     * Resumes one task off the calling thread. The sync must finish before createRequest, because
     * the sync sets the offset, URL and task ID that the request reads. The task is saved before
     * it starts, so the stored record holds the new request state.
     */
    public void continueStart(final Progress progress, final BackUpTask task) {
        MainActivity.mBackUpFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BackUpUtils.getInstance().syncUploadTaskInfo(progress);
                PostRequest request = BackUpUtils.getInstance().createRequest(progress);
                progress.request = request;
                task.save();
                task.start();
            }
        });

    }

    /**
     * Restarts every in-memory task that is not finished, on the backup executor.
     */
    public void continueAllstar() {
        MainActivity.mBackUpFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, BackUpTask<?>> taskMap = OkBackUp.getInstance().getTaskMap();
                for (Map.Entry<String, BackUpTask<?>> entry : taskMap.entrySet()) {
                    BackUpTask<?> task = entry.getValue();
                    // A missing task under a key is logged and skipped so the remaining tasks
                    // still resume.
                    if (task == null) {
                        OkLogger.w("can't find task with tag = " + entry.getKey());
                        continue;
                    }

                    final Progress progress = task.progress;
                    if (progress.status == 5) {
                        //已完成，不需要继续任务
                        continue;
                    }

                    // Tasks with bytes already sent go through a server sync and a fresh ranged
                    // request. Tasks at offset 0 start with whatever request they already hold.
                    if (progress.currentSize != 0) {
                        BackUpUtils.getInstance().syncUploadTaskInfo(progress);
                        PostRequest request = BackUpUtils.getInstance().createRequest(progress);
                        progress.request = request;
                        task.save();
                        task.start();
                    } else {
                        task.save().start();
                    }
                }
            }
        });

    }

    /**
     * Sticky posting keeps the latest state, so a subscriber that registers later still receives
     * it.
     */
    public void sendNotify(int backupState) {
        //发送通知
        UpdateNotifyEvent mUpdateNotifyEvent = new UpdateNotifyEvent(backupState);
        EventBus.getDefault().postSticky(mUpdateNotifyEvent);
    }


    /**
     * 加载本地相册，把还没备份的相片加入备份
     * @param context
     * @param albumLoader
     * @param activity
     */
    public void loadAlbumPhoto(final Context context, LocalAlbumLoader albumLoader, final FragmentActivity activity) {
        Log.e("long", "加载isReloadAlbum:");
        LogUtilsFile.e("long", "正常备份loadAlbumPhoto||536");

        // A fresh loader of type 0 is created when the caller passes none.
        if (albumLoader == null) {
            albumLoader = new LocalAlbumLoader(activity, 0);
            Log.e("long", "LocalAlbumLoader");

        }

        // The callback hands off to the backup executor, so the comparison with the table and the
        // database reads run off the loader's thread.
        albumLoader.loadAllMedia(new LocalAlbumLoader.LocalAlbumLoadListener() {
            @Override
            public void loadComplete(final List<PhotoInfo> photoInfoList) {

                Log.e("long", "加载完" + photoInfoList.size() + " isReloadAlbum:");
                LogUtilsFile.e("long", "加载完" + photoInfoList.size() + " isReloadAlbum:");
                // Notification channels exist only from Android O onward, so older versions skip
                // this step.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Log.e("long", "创建通知");
                    BackUpNotification.createNotificationChannel(context);
                }

                MainActivity.mBackUpFixedExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.e("long", "loadComplete111: " + photoInfoList.size() + " isReloadAlbum:");
                            LogUtilsFile.e("long", "loadComplete111: " + photoInfoList.size() + " isReloadAlbum:");
                            // An empty album posts event 0 directly, without any table lookup.
                            if (photoInfoList.size() > 0) {
                                UserInfo mUserInfo = SharedPrefManager.getObject("user_info", UserInfo.class);
                                List<PhotoInfo> needBackUpPhotoList;
                                List<Progress> backUpList = new ArrayList<>();//缓存中取出的所有数据
                                List<Progress> unBackUpList = new ArrayList<>();//缓存中取出的未完成数据
                                List<Progress> alreadyBackUpList = new ArrayList<>();//缓存中取出的已备份数据
                                // Needs both the stored user from SharedPrefManager and
                                // CommonUtil's current user. If either is missing, nothing is
                                // posted.
                                if (mUserInfo != null && CommonUtil.getUserInfo() != null) {
                                    UserInfo userInfo = CommonUtil.getUserInfo();
                                    LogUtilsFile.i("getUserID", userInfo.getUserID());
                                    if (userInfo != null) {
                                        String account = mUserInfo.getCommonAccountInfo().getAccount();
                                        // Three separate reads for the user: all rows, for
                                        // deduplication; unfinished rows, for the count; and
                                        // finished rows, used only in the log.
                                        backUpList.addAll(BackUpManager.getInstance().getAll(userInfo.getUserID()));
                                        unBackUpList.addAll(BackUpManager.getInstance().getAllUnFinished(userInfo.getUserID()));//表中未完成的
                                        alreadyBackUpList.addAll(BackUpManager.getInstance().getFinished(userInfo.getUserID()));//已经备份的
                                        LogUtilsFile.e("long", account + "数据库总数: " + backUpList.size() + "unBackUpRecordFromDB:" + unBackUpList.size() + "alreadBackUpRecordFromDB:" + alreadyBackUpList.size());
                                         // Deduplication uses the stored user's account, because
                                         // table mediaIds are photo ID plus account.
                                         needBackUpPhotoList = needBackUpPhotoList(photoInfoList, backUpList, account);
                                         // For example, 3 unfinished rows and 2 new photos give 5,
                                         // so the branch below treats the backup as still pending.
                                         mNeedBackUpPhotoListSize = unBackUpList.size() + needBackUpPhotoList.size();//表中未完成的加上新加入的
                                        LogUtils.e("xiaolong", "需要加入数量" + needBackUpPhotoList.size() + " isReloadAlbum:");
                                        LogUtilsFile.e("long", "需要加入数量" + needBackUpPhotoList.size() + " isReloadAlbum:");
                                        LogUtilsFile.e("long", "需要备份数量" + mNeedBackUpPhotoListSize + " isReloadAlbum:");
                                        // Event 0 is posted only when nothing is new and nothing
                                        // is unfinished.
                                        if (needBackUpPhotoList.size() <= 0 && mNeedBackUpPhotoListSize <= 0) {
                                            //向个人中心和首页展示已备份完成
                                            EventBus.getDefault().post(new BackUpMessageEvent(0, null));
                                            Log.e("long", "loadComplete: 不用备份11");

                                        } else if (CommonUtil.isAllowAutoBackUp(context)) {
                                            // Event 1 is posted before conversion and the task
                                            // start, which run afterwards.
                                            EventBus.getDefault().post(new BackUpMessageEvent(1, null));
                                            //转换成备份相册信息
                                            List<FamilyAlbumUploader.AlbumUploadInfoBean> backUpAlbumInfoList = convertPhotoInfoToBackUpAlbumInfoBean(context, needBackUpPhotoList, CommonUtil.getPrivateCloudId(), CommonUtil.getPrivatePhotoId());
                                            // Clearing the source list does not affect the
                                            // converted list, which holds its own beans.
                                            needBackUpPhotoList.clear();
                                            Log.e("xiaolong", "backUpAlbumInfoList==" + backUpAlbumInfoList.size());
                                            Log.e("long", "家庭云11" + CommonUtil.getPrivateCloudId() + "相册" + CommonUtil.getPrivatePhotoId());
                                            // Starting runs on a second executor, so this
                                            // backup-executor job ends right after scheduling it.
                                            MainActivity.mExecutor.execute(new Runnable() {
                                                @Override
                                                public void run() {

                                                    //添加监听事件
                                                    final XExecutor.OnAllTaskEndListener listener = new XExecutor.OnAllTaskEndListener() {

                                                        @Override
                                                        public void onAllTaskEnd() {
                                                            Log.e("long","所有任务执行完毕");
                                                            // When all tasks end, event 7 is posted only if no
                                                            // rows are unfinished but at least one row is in
                                                            // error.
                                                            if (CommonUtil.getUserInfo() != null && BackUpManager.getInstance().getUnFinished(CommonUtil.getUserInfo().getUserID()).size() <= 0 && BackUpManager.getInstance().getError( CommonUtil.getUserInfo().getUserID()).size() > 0) {
                                                                //首页状态更新为错误
                                                                EventBus.getDefault().post(new BackUpMessageEvent(7, null));
                                                            }
                                                        }

                                                        @Override
                                                        public void onTaskEnd(Runnable task) {
                                                        }

                                                    };
                                                    //添加到事件监听中
                                                    OkBackUp.getInstance().addOnAllTaskEndListener(listener);
                                                    // New photos go through startBackup. Otherwise the
                                                    // unfinished rows are restarted with reUpload.
                                                    if (backUpAlbumInfoList.size() > 0) {
                                                        BackUpUtils.getInstance().startBackup(backUpAlbumInfoList);
                                                        //先添加到表中
                                                        Log.e("xiaolong", "加入备份11" + backUpAlbumInfoList.size() + "||597");
                                                        LogUtilsFile.e("long", "加入备份11" + backUpAlbumInfoList.size() + "||597");
                                                    } else {
                                                        BackUpUtils.getInstance().reUpload();
                                                        Log.e("long", "正常备份11" + backUpAlbumInfoList.size() + "||604");

                                                        LogUtilsFile.e("long", "正常备份11" + backUpAlbumInfoList.size() + "||604");
                                                    }
                                                }
                                            });
                                        } else {
                                            // Event 3 is posted when work is pending but auto
                                            // backup is not allowed.
                                            EventBus.getDefault().post(new BackUpMessageEvent(3, null));
                                            Log.e("long", "loadComplete: mNeedBackUpPhotoListSize11==" + mNeedBackUpPhotoListSize);
                                        }
                                    }
                                }
                            } else {
                                EventBus.getDefault().post(new BackUpMessageEvent(0, null));
                            }
                        } catch (Throwable throwable) {
                            // Catches Throwable, so any failure in this job is logged and the
                            // executor thread survives.
                            throwable.printStackTrace();

                        }
                    }
                });

            }
        });
    }

    /**
     * Converts each cloud photo with ConvertUtil in order. A null list gives an empty list, never
     * null.
     */
    public static List<AlbumInfo> transfer(List<CloudPhoto> cloudPhotoList) {
        ArrayList<AlbumInfo> albumInfos = new ArrayList<>();
        if (cloudPhotoList != null) {
            for (CloudPhoto cloudPhoto : cloudPhotoList) {
                AlbumInfo albumInfo = ConvertUtil.coverCloudToAlbum(cloudPhoto);
                albumInfos.add(albumInfo);
            }
        }
        return albumInfos;
    }
    /**
     * 获得还没备份的相片信息,对比手机相册和备份表
     *
     * @param photoInfoList      手机相册
     * @param backUpAlbumInfos   备份表
     * @param account            账号
     * @return
     */
    public static List<PhotoInfo> needBackUpPhotoList(List<PhotoInfo> photoInfoList, List<Progress> backUpAlbumInfos, String account) {
        // With an empty table every album photo counts as needed, and the input list itself is
        // returned, not a copy.
        if (backUpAlbumInfos.size() > 0) {
            List<PhotoInfo> needBackUpPhotoList = new ArrayList<>();
            // Only the keys matter here. Each table row's mediaId goes in once, and duplicates
            // collapse.
            Map<Object, Object> dbMap = new HashMap<>();
            needBackUpPhotoList.addAll(photoInfoList);
            Log.e("xiaolong", "photoInfoList" + photoInfoList.size() + "||backUpAlbumInfos" + backUpAlbumInfos.size());

            for (Progress backUpAlbumInfo : backUpAlbumInfos) {
                dbMap.put(backUpAlbumInfo.mediaId, backUpAlbumInfo.mediaId);
                Log.e("xiaolong", "backUpAlbumInfo.mediaId" + backUpAlbumInfo.mediaId);
            }
            for (PhotoInfo photoInfo : photoInfoList) {
                Log.e("xiaolong", "photoInfo.getId()" + (photoInfo.getId()) + account);
                // An album photo matches when its ID with the account appended equals a stored
                // mediaId. For example, ID 42 and account "acc" look up "42acc", which
                // convertPhotoInfoToBackUpAlbumInfoBean also stores.
                if
                (dbMap.containsKey(photoInfo.getId() + account)) {
                    Log.e("xiaolong", "photoInfo.getId()111" + (photoInfo.getId()) + account);

                    // Matches are removed from the copy while the loop walks the original list, so
                    // iteration stays valid. remove takes out the first element equal to the
                    // photo.
                    needBackUpPhotoList.remove(photoInfo);
                }
            }
            dbMap.clear();
            return needBackUpPhotoList;
        } else {
            Log.e("xiaolong", "本地数据库为空");
        }
        return photoInfoList;
    }


    /**
     * 返回手机相册的相片数目
     * @param phoneAlbum         手机相册
     * @param backUpAlbumInfos   备份表
     * @return
     */
    public static int needBackUpPhotoListSize(List<PhotoInfo> phoneAlbum, List<Progress> backUpAlbumInfos) {
        // Either branch yields the phone album's size. backUpAlbumInfos must be non-null, because
        // its size is read.
        int backUpedNumber = 0;
        if (backUpAlbumInfos.size() > 0) {
            List<PhotoInfo> needBackUpPhotoList = new ArrayList<>();
            needBackUpPhotoList.addAll(phoneAlbum);
            backUpedNumber = needBackUpPhotoList.size();
        } else {
            backUpedNumber = phoneAlbum.size();
        }
        return backUpedNumber;
    }


    /**
     * 将PhotoInfo的相册信息转换成备份相册信息
     *
     * @param context
     * @param needBackUpPhotoList
     * @param privateCloudId
     * @param privatePhotoId
     * @return
     */
    public static List<FamilyAlbumUploader.AlbumUploadInfoBean> convertPhotoInfoToBackUpAlbumInfoBean(Context
                                                                   context, List<PhotoInfo> needBackUpPhotoList,
                                            String privateCloudId, String privatePhotoId) {

        // Produces one bean per photo in the same order, all aimed at the given private cloud and
        // album with photo type "1" and catalog type 1.
        List<FamilyAlbumUploader.AlbumUploadInfoBean> backUpAlbumInfoList = new ArrayList<>();
        String account = "";
        // Without a common account the suffix is empty, so the mediaId is the bare photo ID.
        if (CommonUtil.getCommonAccountInfo() != null) {
            account = CommonUtil.getCommonAccountInfo().getAccount();
        }
        for (int i = 0; i < needBackUpPhotoList.size(); i++) {
            FamilyAlbumUploader.AlbumUploadInfoBean backUpAlbumInfoBean = new FamilyAlbumUploader.AlbumUploadInfoBean();
            backUpAlbumInfoBean.setCloudID(privateCloudId);
            backUpAlbumInfoBean.setPhotoId(privatePhotoId);
            backUpAlbumInfoBean.setContentId("");
            backUpAlbumInfoBean.setCategoryId("AlbumFragment");
            backUpAlbumInfoBean.setPhotoType("1");
            backUpAlbumInfoBean.setCatalogType(1);
            backUpAlbumInfoBean.setContentDesc("");
            backUpAlbumInfoBean.setFilePath(needBackUpPhotoList.get(i).getFilePath());
            backUpAlbumInfoBean.setTargetName("");
            backUpAlbumInfoBean.setFileName(needBackUpPhotoList.get(i).getFileName());
            //相片id加上账号作为mediaId,用来和数据库中的数据对比
            backUpAlbumInfoBean.setMediaId(needBackUpPhotoList.get(i).getId() + account);
            backUpAlbumInfoList.add(backUpAlbumInfoBean);
        }
        return backUpAlbumInfoList;
    }


    /**
     * Chooses the tip string from the network state and the mobile backup setting. State 1 gives
     * the wifi text, state 0 the mobile text, and any other state gives the no-network text when
     * mobile backup is on, otherwise the mobile text.
     */
    public static String getTipsByNetwork(Context context) {
        String tips1 = "";
        // getNetWorkState is called again for each comparison, so a state change between the two
        // calls can move the result to a later branch.
        if (NetworkUtils.getNetWorkState(context) == 1) {
            tips1 = context.getString(R.string.wifi_text_activity_back_up_detail);
        } else if (NetworkUtils.getNetWorkState(context) == 0) {
            // The mobile text is also what the final else returns, so two different conditions end
            // in the same string.
            tips1 = context.getString(R.string.mobile_text_activity_back_up_detail);
        } else if (CommonUtil.getMobileBackupSetting()) {
            tips1 = context.getString(R.string.nonet_text_activity_back_up_detail);
        } else {
            tips1 = context.getString(R.string.mobile_text_activity_back_up_detail);
        }

        return tips1;
    }

    /**
     * 清除备份数据
     */
    public static void clearFamilyAlbumInfo(boolean isClearCloudId) {
        // The cloud ID is cleared only on request. The photo ID is cleared on every call.
        if (isClearCloudId) {
            CommonUtil.setPrivateCloudId("");
        }
        CommonUtil.setPrivatePhotoId("");
        // Tasks are paused before removal so none keeps running once its entry is gone.
        OkBackUp.getInstance().pauseAll();
        Log.e("long", "暂停所有数据");
        OkBackUp.getInstance().removeAll();
        Log.e("long", "清空所有数据");

        // Both auto-backup switches are turned off, so CommonUtil's backup settings read false
        // afterwards.
        CommonUtil.setWifiBackupSetting(false);
        CommonUtil.setMobileBackupSetting(false);
        // Only mAlreadyBackup is reset here. mNeedBackUpPhotoListSize keeps its last value.
        mAlreadyBackup = 0;

        Log.e("long", "设置为0");

    }
}
