/*
 * Queues cloud file downloads for the signed-in user and fetches download URLs from the server.
 * addDownTask wraps the requests, then on MainActivity's executor builds one Progress record per
 * request, restores a DownloadTask from each record, stores every record through DownloadManager,
 * posts a sticky UpdateNotifyEvent and starts the tasks. getDownloadFileUrl makes a blocking POST,
 * and createRequest turns the URL in its response into a GET request. isRunning checks the stored
 * downloading records of the current user, and one shared instance is reached through a holder
 * class.
 */
package com.chinamobile.mcloudtv.upload;

import android.os.Environment;
import android.text.TextUtils;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetDownloadFileURLReq;
import com.chinamobile.mcloudtv.bean.net.json.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloudtv.okserver.OkDownload;
import com.chinamobile.mcloudtv.okserver.download.DownloadTask;
import com.chinamobile.mcloudtv.okserver.event.UpdateNotifyEvent;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.google.gson.Gson;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.LogUtilsFile;
import com.lzy.okgo.utils.OkLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class DownLoadUtils
{
    
    private static final String TAG = "DownLoadUtils";

    /**
     * Each folder sits under the external storage root and is computed once, when the class loads.
     */
    public final static String PICTURE_PATH = Environment.getExternalStorageDirectory().getPath() + "/HeJiaXiangCe/Picture";
    
    public final static String MUSIC_PATH = Environment.getExternalStorageDirectory().getPath() + "/HeJiaXiangCe/Music";
    
    public final static String FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/HeJiaXiangCe/File";
    
    public static DownLoadUtils getInstance()
    {
        return InstanceHolder.instance;
    }

    /**
     * The JVM builds the instance on the first getInstance call and runs class initialisation only
     * once, so every caller gets the same object.
     */
    private static class InstanceHolder
    {
        private static DownLoadUtils instance = new DownLoadUtils();
    }

    private DownLoadUtils()
    {

    }

    public void addDownTask(String contentID, String cloudID, String path, String fileName, String thumbUrl)
    {
    }
    
    /**
     * The event is posted sticky, so a subscriber that registers later still receives the last
     * status; addDownTask posts 1 after it has saved its records.
     */
    public void sendNotify(int status) {
        UpdateNotifyEvent event = new UpdateNotifyEvent(status);
        EventBus.getDefault().postSticky(event);
    }
    
    /**
     * A null request is dropped with no error; otherwise it becomes a one-element list for the
     * batch overload.
     */
    public void addDownTask(GetDownloadFileURLReq downloadFileURLReq, final String filePath) {
        if (downloadFileURLReq != null) {
            final List<GetDownloadFileURLReq> downloadFileURLReqs = new ArrayList<>();
            downloadFileURLReqs.add(downloadFileURLReq);
            addDownTask(downloadFileURLReqs, filePath);
        }
    }

    /**
     * Nothing is queued when there is no user info; the real work runs on the shared executor, not
     * on the calling thread.
     */
    public void addDownTask(final List<GetDownloadFileURLReq> downloadFileURLReqs, final String filePath)
    {
        if(CommonUtil.getUserInfo() == null)
        {
            return;
        }
            MainActivity.mExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    LogUtilsFile.i("wxp", "download addDownTask downloadFileURLReqs.size:" + downloadFileURLReqs.size());
                    List<DownloadTask> taskList = new ArrayList<>();
                    List<Progress> progressList = new ArrayList<>();
                    // The loop reads a copy taken when the runnable starts, so changes to the
                    // caller's list during the loop do not break the iteration.
                    List<GetDownloadFileURLReq> list = new ArrayList<>(downloadFileURLReqs);
                    for (GetDownloadFileURLReq downloadFileURLReq : list) {
                        Progress progress = createProgress(downloadFileURLReq, filePath);
                        DownloadTask task = OkDownload.restore(progress);
                        // Before a task starts, its restored progress is reset: speed and the
                        // exception, auto and priority flags go to 0, and status goes to 1, the
                        // same value sent to sendNotify below.
                        task.progress.speed = 0;
                        task.progress.status = 1;
                        task.progress.isAuto = 0;
                        task.progress.netWorkException = 0;
                        task.progress.priority = 0;
                        taskList.add(task);
                        progressList.add(progress);
                    }
                    // All records are inserted in one call before any task starts, so the notify
                    // and the tasks both see the saved rows.
                    DownloadManager.getInstance().insert(progressList);
                    sendNotify(1);
                    startTask(taskList);
                }
            });
    }
    /**
     * Each task is started from a copy of the list, so a caller that changes the list during the
     * loop does not break it.
     */
    public void startTask(final List<DownloadTask> taskList) {
        List<DownloadTask> tempList = new ArrayList<>(taskList);
        for (int i = 0; i < tempList.size(); i++){
            DownloadTask task = tempList.get(i);
            task.startAll();

        }
    }



    /**
     * A fresh random UUID tag is set on every call, so requesting the same content twice gives two
     * distinct records; accountID stays empty when no user is signed in.
     */
    private Progress createProgress(GetDownloadFileURLReq downloadFileURLReq, String filePath) {
        String contentId = downloadFileURLReq.getContentID();
        String fileName = toLocalFileName(downloadFileURLReq.getContentName());
        String thumbUrl = downloadFileURLReq.getThumbUrl();
        String tag = UUID.randomUUID().toString();
        String accountId = "";
        if(CommonUtil.getUserInfo()!=null) {
            accountId = CommonUtil.getUserInfo().getUserID();
        }
        String path = downloadFileURLReq.getPath();
        Progress progress = new Progress();

        progress.contentId = contentId;
        progress.cloudID = downloadFileURLReq.getCloudID();
        progress.fileName = fileName;
        OkLogger.i(TAG, "progressConvert--contentName->"+fileName);
        LogUtilsFile.i(TAG, "progressConvert--contentName->"+fileName);
        progress.thumbUrl = thumbUrl;
        progress.tag = tag;
        progress.accountID = accountId;
        progress.path = path;
        progress.catalogType = downloadFileURLReq.getCatalogType();
        progress.cloudType = downloadFileURLReq.getCloudType();
        progress.date = System.currentTimeMillis();
        progress.folder = filePath;
        try {
            progress.totalSize = downloadFileURLReq.contentSize;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The target is folder, separator and name, e.g. folder "/sdcard/HeJiaXiangCe/Picture" and
        // name "a.jpg" give "/sdcard/HeJiaXiangCe/Picture/a.jpg".
        progress.filePath = progress.folder + File.separator + progress.fileName;
        return progress;
    }

    /**
     * File.getName keeps only the last path segment, so "dir/sub/a.jpg" becomes "a.jpg"; a name
     * that is empty, "." or ".." has each dot replaced, so "x/.." becomes "__" and "." becomes
     * "_".
     */
    private static String toLocalFileName(String contentName) {
        if (contentName == null) {
            return null;
        }
        String name = new File(contentName).getName();
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            return name.replace('.', '_');
        }
        return name;
    }

    /**
     * Returns null when account info, cloudId, account or accountType is missing, when the request
     * throws, or when the body is missing or parses to null; the cloud type is always sent as 1.
     */
    public GetDownloadFileURLRsp getDownloadFileUrl(String contentId, String cloudId, String path, int catalogType)
    {
        GetDownloadFileURLRsp rsp = null;
        CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
        if (commonAccountInfo == null || TextUtils.isEmpty(cloudId))
            return rsp;
        
        if (TextUtils.isEmpty(commonAccountInfo.account) || TextUtils.isEmpty(commonAccountInfo.accountType))
            return rsp;
        
        GetDownloadFileURLReq req = new GetDownloadFileURLReq();
        req.setCommonAccountInfo(commonAccountInfo);
        req.setContentID(contentId);
        req.setPath(path);
        req.setCatalogType(catalogType);
        req.setCloudID(cloudId);
        req.setCloudType(1);
        
        Gson gson = new Gson();
        String reqJsonStr = GsonInstrumentation.toJson(gson, req);
        StringConvert convert = new StringConvert();
        try
        {
            // execute() blocks the calling thread until the response arrives, with up to three
            // retries; any exception is caught below and leaves rsp as null.
            Response<String> response = OkGo.<String>post(Constant.BASE_HOST_URL + "getFileDownLoadURL")
                    .retryCount(3).converter(convert).upJson(reqJsonStr).adapt().execute();
            if (null != response && null != response.body())
            {
                String rspJsonStr = response.body();
                rsp = GsonInstrumentation.fromJson(gson, rspJsonStr, GetDownloadFileURLRsp.class);
                if (null != rsp)
                {
                    TvLogger.i(TAG, "GetDownloadFileURLRsp---->" + rsp.toString());
                    LogUtilsFile.i(TAG, "GetDownloadFileURLRsp---->" + rsp.toString());
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            TvLogger.d("getDownloadFileUrl--->" + e.getMessage());
            LogUtilsFile.i(TAG, "getDownloadFileUrl--->" + e.getMessage());
        }
        return rsp;
    }
    
    /**
     * rsp must not be null because getDownloadURL is called on it directly; the method returns
     * null when the response carries no URL.
     */
    public Request createRequest(GetDownloadFileURLRsp rsp)
    {
        Request<File, ? extends Request> request = null;
        String downUrl = rsp.getDownloadURL();
        TvLogger.i(TAG, "downUrl------>" + downUrl);
        if (downUrl != null)
        {
            request = OkGo.<File>get(downUrl)   // 请求方式和请求url
                    .retryCount(3);
        }
        
        return request;
    }
    
    /**
     * False when there is no signed-in user or contentID is null; true only when at least one
     * downloading record exists for this user and content.
     */
    public boolean isRunning(String contentID) {
        if(CommonUtil.getUserInfo() == null || contentID == null) {
            return false;
        }
        String account = CommonUtil.getUserInfo().getUserID();
        List<Progress> progress = DownloadManager.getInstance().getDownloading(account, contentID);
        return progress != null && progress.size() > 0;
    }
}
