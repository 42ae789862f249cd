/*
 * Queues album and person-icon uploads and runs them one at a time on a single background worker
 * thread. Callers turn AlbumUploadInfoBean records into UploadInfoBean entries, save them through
 * the upload manager and append them to pendingQueue. The worker loop calls scheduleTask, which
 * takes one entry, works out its server file name and path, and gets an upload URL from a new
 * request or from an existing task. It then hands the entry to doUpload and waits. The busy flag
 * and this object's monitor tie the two sides together: the worker waits while busy, and stop,
 * reUpload and every UploadEvent clear busy and notify it.
 */
package com.chinamobile.mcloudtv.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.weldabex.updownloadlib.beans.UploadInfoBean;
import cn.weldabex.updownloadlib.upload.MultiableUploader;
import cn.weldabex.updownloadlib.upload.UploadEvent;
import cn.weldabex.updownloadlib.upload.UploadManager;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.common.UploadResult;
import com.chinamobile.mcloudtv.bean.net.json.response.GetUploadFileURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.SyncUploadTaskInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.UploadTaskInfo;
import com.chinamobile.mcloudtv.phone.model.UploadFileModel;
import com.chinamobile.mcloudtv.phone.util.FileSizeUtil;
import com.google.gson.Gson;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * Process-wide singleton; the constructor starts the worker thread and registers with EventBus, so
 * building it has those side effects.
 */
public class FamilyAlbumUploader extends MultiableUploader {
    /**
     * Created lazily on the first getInstance call.
     */
    private static FamilyAlbumUploader instance;
    public static final String serverPathRoot = Constant.ALBUM_PATH;
    public static final String personIconRoot = Constant.PERSON_ICON_PATH;
    /**
     * The worker loop runs while this is true; no method in this class sets it to false.
     */
    private boolean running = true;
    private final String TAG = "FamilyAlbumUploader";
    /**
     * Sent with every group through registUploadTask; filled once in the constructor.
     */
    public Map<String, String> commonHeaders;
    private UploadFileModel fileModel;
    private Context mContext;
    /**
     * True from the moment the worker takes an entry until the transfer ends, is stopped or is
     * replaced by reUpload. It is read outside the lock by startUpload and written from the main
     * thread by onMessageEvent.
     */
    private boolean busy = false;
    /**
     * Last account name seen; scheduleTask refreshes it before each request, and it keeps its old
     * value if account info is unavailable.
     */
    String account = null;

    /**
     * FIFO of entries waiting for the worker; callers append to the tail and reUpload puts an
     * entry at the head.
     */
    private ConcurrentLinkedQueue<UploadInfoBean> pendingQueue;
    /**
     * Scratch queue used only inside reUpload to rotate pendingQueue; it is empty between calls.
     */
    private ConcurrentLinkedQueue<UploadInfoBean> tempQueue;

    private FamilyAlbumUploader() {
        mContext = BootApplication.getAppContext();
        setContext(mContext);
        commonHeaders = new HashMap<>();
        commonHeaders.put("x-huawei-channelSrc", Constant.xhuaweichannedSrc);
        commonHeaders.put("x-NetType", "3");
        commonHeaders.put("x-MM-Source", Constant.xmmSource);
        commonHeaders.put("x-UserAgent", Constant.xUserAgent);
        commonHeaders.put("x-SvcType", Constant.xSvcType);
        commonHeaders.put("x-DeviceInfo", Constant.xDeviceInfo);

        fileModel = new UploadFileModel();
        pendingQueue = new ConcurrentLinkedQueue<>();
        tempQueue = new ConcurrentLinkedQueue<>();
        // One worker serialises all uploads, because each scheduleTask call blocks until its
        // transfer is released.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        Log.e(TAG, "LOOPING=============");
                        // An InterruptedException is only printed, so interrupting the worker does
                        // not end the loop.
                        scheduleTask();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        worker.setPriority(Thread.MAX_PRIORITY);
        worker.start();
        // Registration lets onMessageEvent receive each UploadEvent and release the worker.
        EventBus.getDefault().register(this);
    }

    public static FamilyAlbumUploader getInstance() {
        if (instance == null) {
            instance = new FamilyAlbumUploader();
        }
        return instance;
    }

    /**
     * The group id is photoId and categoryId joined as strings, for example "p1" and "c2" give
     * "p1c2". Headers are registered and the start event is posted only for the first item's
     * group; an empty or null list does nothing.
     */
    public void startUpload(List<AlbumUploadInfoBean> infos) {
        if (infos != null && infos.size() > 0) {
            Log.e(TAG, "startUpload  BEGIN :" + infos.size());
            registUploadTask(infos.get(0).getPhotoId() + infos.get(0).getCategoryId(), commonHeaders);
            for (AlbumUploadInfoBean info : infos) {
                super.stop(info.getPhotoId() + info.getCategoryId(), false);
                UploadInfoBean bean = new UploadInfoBean();
                bean.setFilePath(info.getFilePath());
                bean.setGroupId(info.getPhotoId() + info.getCategoryId());
                bean.setReUpload(info.isReUpload());
                bean.setTaskId(info.getTaskId());
                bean.setContentId(info.getContentId());
                bean.setPhotoType(info.getPhotoType());
                bean.setContentName(info.getFileName());
                bean.setPath(info.getPhotoId());
                bean.setCatalogType(info.getCatalogType());
                bean.setCloudID(info.getCloudID());
                bean.setCloudType(info.getCloudType());
                bean.setContentDesc(info.getContentDesc());
                bean.setTargetName(info.getTargetName());
                // Saved before queuing, so reUpload(photoId, categoryId) can later find unfinished
                // entries under the same group id.
                uploadManager.saveUploadInfo(bean);
                pendingQueue.offer(bean);
            }
            AlbumUploadInfoBean albumUploadInfoBean = infos.get(0);
            String categoryId = albumUploadInfoBean.getPhotoId() + albumUploadInfoBean.getCategoryId();
            // Start event for the first group, marked so that it is not saved as an upload record.
            UploadInfoBean startUploadInfoBean=new UploadInfoBean();
            startUploadInfoBean.setGroupId(categoryId);
            startUploadInfoBean.setNeedSave(false);
            UploadManager.getInstance().postEvent(startUploadInfoBean,true);
            Log.e(TAG, "postEvent  END");
            // If the worker is busy, no notify is needed; it takes the queued entries once the
            // current transfer releases it.
            if (!busy) {
                synchronized (this) {
                    try {
                        this.notify();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Single-item form of startUpload: unlike the list form it copies no contentDesc and posts no
     * start event.
     */
    public void startUpload(AlbumUploadInfoBean info) {
        if (info != null) {
            registUploadTask(info.getPhotoId() + info.getCategoryId(), commonHeaders);
        }
        super.stop(info.getPhotoId() + info.getCategoryId(), false);
        UploadInfoBean bean = new UploadInfoBean();
        bean.setFilePath(info.getFilePath());
        bean.setGroupId(info.getPhotoId() + info.getCategoryId());
        bean.setReUpload(info.isReUpload());
        bean.setTaskId(info.getTaskId());
        bean.setContentId(info.getContentId());
        bean.setPhotoType(info.getPhotoType());
        bean.setContentName(info.getFileName());
        bean.setPath(info.getPhotoId());
        bean.setCatalogType(info.getCatalogType());
        bean.setCloudID(info.getCloudID());
        bean.setCloudType(info.getCloudType());
        bean.setTargetName(info.getTargetName());

        uploadManager.saveUploadInfo(bean);
        pendingQueue.offer(bean);
        if (!busy) {
            synchronized (this) {
                try {
                    this.notify();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rebuilds a group's unfinished saved entries and queues them again. The old records are
     * deleted first because startUpload saves fresh ones. A null list returns early; an empty list
     * deletes the records and queues nothing.
     */
    public void reUpload(String photoId, String categoryId) {
        List<UploadInfoBean> beans = uploadManager.findAllUploadInfoUnFinish(photoId + categoryId);
        if (beans == null) {
            return;
        }
        uploadManager.deleteUploadInfoAllByUID(photoId + categoryId);
        List<AlbumUploadInfoBean> infoBeans = new ArrayList<>();
        for (UploadInfoBean node : beans) {
            AlbumUploadInfoBean info = new AlbumUploadInfoBean();
            info.setPhotoId(photoId);
            info.setFilePath(node.getFilePath());
            // Resume is flagged only for an entry that is finished, whose state is false and that
            // had passed byte zero.
            if (node.getFinished() && !node.getState() && node.getCurrentStartPos() > 0) {
                info.setReUpload(true);
            }
            info.setTaskId(node.getTaskId());
            info.setContentId(node.getContentId());
            info.setCategoryId(categoryId);
            info.setPhotoType(node.getPhotoType());
            info.setFileName(node.getContentName());
            info.setCatalogType(node.getCatalogType());
            info.setCloudID(node.getCloudID());
            // cloudType and contentDesc are not copied, so the rebuilt bean keeps cloudType 1 and
            // a null description.
            info.setTargetName(node.getTargetName());
            infoBeans.add(info);
        }
        startUpload(infoBeans);
    }

    /**
     * Handles exactly one queued entry per call, and the worker loop calls it again and again. It
     * returns early if the wait wakes on an empty queue or the entry's group is stopped; otherwise
     * it blocks until busy is cleared.
     */
    public void scheduleTask() throws InterruptedException {
        synchronized (this) {
            // A single wait, not a loop: after a wakeup with nothing queued, poll returns null and
            // the next loop pass waits again.
            if (pendingQueue.isEmpty() || busy) {
                this.wait();
            }
        }
        UploadInfoBean uploadInfoBean = pendingQueue.poll();
        if (uploadInfoBean == null) {
            return;
        }
        busy = true;
        TvLogger.i(TAG, "uploadInfoBean :id:  " + uploadInfoBean.getId());
        // A stopped group has all of its saved records deleted; its entries still in the queue are
        // dropped one by one by this same check.
        if (isStopped(uploadInfoBean.getGroupId())) {
            busy = false;
            uploadManager.deleteUploadInfoAllByUID(uploadInfoBean.getGroupId());
            TvLogger.i(TAG, "上传已停止");
            return;
        }
        String fileName;
        String serverPath;
        // Photo type "4" gets the content name plus the local file's suffix, and type "5" gets the
        // content name as given. Both use the path field as the server path.
        if ("4".equals(uploadInfoBean.getPhotoType())) {
            fileName = uploadInfoBean.getContentName() + FileSizeUtil.getSuffic(uploadInfoBean.getFilePath());
            serverPath = uploadInfoBean.getPath();
        } else if ("5".equals(uploadInfoBean.getPhotoType())) {
            fileName = uploadInfoBean.getContentName();
            serverPath = uploadInfoBean.getPath();
        } else {
            // Other types use the last segment of the local path as the name, for example
            // "/sdcard/a/b.jpg" gives "b.jpg"; a path without "/" is kept whole.
            String path = uploadInfoBean.getFilePath();
            String name = path;
            if (name != null) {
                name = name.substring(name.lastIndexOf("/") + 1);
            }
            fileName = name;
            // The path field normally holds the photoId. When it equals the person-icon root it is
            // used as is; otherwise it is appended to the album root.
            if (personIconRoot.equals(uploadInfoBean.getPath())) {
                serverPath = Constant.PERSON_ICON_PATH;
            } else {
                serverPath = serverPathRoot + uploadInfoBean.getPath();
            }
        }

        // The whole file goes as one piece, so the file size and the total size are the same
        // value.
        long fileSize = FileSizeUtil.getFileLongSize(uploadInfoBean.getFilePath());
        long totalSize = fileSize;
        try {
            //账号变化时更新当前账号
            if (CommonUtil.getCommonAccountInfo() != null) {
                // Both branches take the current account; the comparison only decides whether the
                // value changes.
                if (account == null) {
                    account = CommonUtil.getCommonAccountInfo().getAccount();
                } else if(!account.equals(CommonUtil.getCommonAccountInfo().getAccount())){
                    account = CommonUtil.getCommonAccountInfo().getAccount();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // startUpload put the caller's photoId into the path field, so it is read back here.
        String photoId =uploadInfoBean.getPath();
        String localPathMD5 = "";
        // Without a local path the MD5 stays an empty string.
        if(uploadInfoBean.getFilePath() != null){
            localPathMD5 = MD5Util.getFileMD5(new File(uploadInfoBean.getFilePath()));
        }



        TvLogger.i(TAG, "文件大小 " + fileSize + "bytes");
        TvLogger.i(TAG, "获取文件上传地址 " + uploadInfoBean.getFilePath());
        try {
            // An entry with no taskId always starts a new upload request. One with a taskId first
            // asks for the task's state and falls back to a new request when the reply has no
            // body, no task list or no URL.
            if (TextUtils.isEmpty(uploadInfoBean.getTaskId())) {
                requestUpload(uploadInfoBean, fileName, fileSize, totalSize, account, serverPath, photoId, localPathMD5,uploadInfoBean.getPhotoType());
            } else {
                TvLogger.e(TAG, "SyncUploadTaskInfoReq : " + uploadInfoBean.toString());
                Response<SyncUploadTaskInfoRsp> response = fileModel.syncUploadTaskInfo(serverPath, uploadInfoBean.getTaskId(), uploadInfoBean.getContentId());
                if (response.body() != null && response.body().getUploadTaskInfos() != null) {
                    List<UploadTaskInfo> taskInfos = response.body().getUploadTaskInfos();
                    if (taskInfos != null && taskInfos.size() > 0) {
                        if (taskInfos.get(0).getUploadURL() == null) {
                            requestUpload(uploadInfoBean, fileName, fileSize, totalSize, account, serverPath, photoId, localPathMD5,uploadInfoBean.getPhotoType());
                        } else {
                        if (taskInfos.get(0) != null)
                            TvLogger.e(TAG, "reUpload URL:  " + taskInfos.get(0).toString());
                        // Resuming takes the URL, task id, content id and byte offset from the
                        // first task and its first file entry.
                        uploadInfoBean.setUrl(taskInfos.get(0).getUploadURL());
                        uploadInfoBean.setTaskId(taskInfos.get(0).getTaskID());
                        uploadInfoBean.setContentId(taskInfos.get(0).getFileUploadInfos().get(0).getContentID());
                        // The progress string is parsed as the start offset; a non-numeric value
                        // throws inside the try.
                        uploadInfoBean.setCurrentStartPos(Long.parseLong(taskInfos.get(0).getFileUploadInfos().get(0).getPgs()));
                        }
                    } else if (taskInfos == null) {
                        String errorCode = response.body().getResult().getResultCode();
                        uploadInfoBean.setErrorCode(errorCode);
                    }
                } else {
                    requestUpload(uploadInfoBean, fileName, fileSize, totalSize, account, serverPath, photoId, localPathMD5,uploadInfoBean.getPhotoType());
                }
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }

        // Checked again because the requests above may take a while, and a stop for this group can
        // arrive in the meantime.
        if (isStopped(uploadInfoBean.getGroupId())) {
            busy = false;
            uploadManager.deleteUploadInfoAllByUID(uploadInfoBean.getGroupId());
            return;
        }
        // doUpload returns before the transfer ends. The wait that follows holds the worker until
        // the end, stop or reUpload clears busy.
        doUpload(uploadInfoBean);
        // The loop keeps the worker parked through any wakeup that comes while busy is still true.
        synchronized (this) {
            while (busy) {
                wait();
            }
        }
    }


    /**
     * Puts the given entry at the head of pendingQueue by moving the rest to tempQueue and back,
     * for example [B, C] with A becomes [A, B, C]. It then clears busy and wakes the worker, so A
     * is taken next.
     */
    @Override
    public void reUpload(UploadInfoBean uploadInfoBean) {
        synchronized (this) {
            busy = false;
            while (!pendingQueue.isEmpty()) {
                UploadInfoBean bean = pendingQueue.poll();
                tempQueue.offer(bean);
            }
            pendingQueue.offer(uploadInfoBean);
            while (!tempQueue.isEmpty()) {
                UploadInfoBean bean = tempQueue.poll();
                pendingQueue.offer(bean);
            }
            // busy was just cleared above, so this branch always notifies.
            if (!busy) {
                synchronized (this) {
                    try {
                        this.notify();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Clears busy and wakes the worker before passing the stop to the parent. The worker then
     * leaves its wait, and the isStopped checks in scheduleTask discard the group's remaining
     * entries.
     */
    @Override
    public void stop(String groupId, boolean byWhichThread) {
        synchronized (this) {
            busy = false;
            synchronized (this) {
                try {
                    this.notify();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.stop(groupId, byWhichThread);
        }
    }

    /**
     * Any UploadEvent, whatever it carries, ends the current wait; it runs on the main thread and
     * clears busy outside the lock.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UploadEvent event) {
        busy = false;
        synchronized (this) {
            try {
                this.notify();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for an upload URL and writes the reply into the bean. On success it sets the URL, the
     * task id and the first new content id, and isNeedUpload is true when the flag is null or "1"
     * (so "0" gives false). On failure it stores the result code as errorCode, and a reply with no
     * body leaves the bean unchanged.
     */
    private void requestUpload(UploadInfoBean uploadInfoBean, String fileName, long fileSize, long totalSize, String account, String serverPath, String photoId, String localPathMD5, String photoType) throws IOException {
        Response<GetUploadFileURLRsp> urlRsp = fileModel.getUploadFileWR(uploadInfoBean, fileName, fileSize, totalSize, account, serverPath, photoId, localPathMD5,photoType);
        if (urlRsp.body() != null) {
            UploadResult uploadResult = urlRsp.body().getUploadResult();
            if (uploadResult != null) {
                Log.e(TAG, "getUploadUrl :   " + new Gson().toJson(uploadResult) + "");
                uploadInfoBean.setUrl(uploadResult.getRedirectionUrl());
                uploadInfoBean.setTaskId(uploadResult.getUploadTaskID());
                uploadInfoBean.setContentId(uploadResult.getNewContentIDList().get(0).getContentID());
                String isNeedUploadString = uploadResult.getNewContentIDList().get(0).getIsNeedUpload();
                uploadInfoBean.setIsNeedUpload(isNeedUploadString == null || isNeedUploadString.equals("1") ? true : false);
            } else {
                try {
                    Log.e(TAG, "getUploadUrl :   " + new Gson().toJson(urlRsp.body().getResult()) + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Result result = urlRsp.body().getResult();
                if (result != null) {
                    uploadInfoBean.setErrorCode(result.getResultCode());
                }
            }
        }
    }

    /**
     * Same task lookup as the taskId branch of scheduleTask, but with no fall back to a new
     * request when the reply has no usable task.
     */
    private void refreshUploadTask(UploadInfoBean uploadInfoBean, String serverPath) throws IOException {
        Response<SyncUploadTaskInfoRsp> response = fileModel.syncUploadTaskInfo(serverPath, uploadInfoBean.getTaskId(), uploadInfoBean.getContentId());
        if (response.body() != null && response.body().getUploadTaskInfos() != null) {
            List<UploadTaskInfo> taskInfos = response.body().getUploadTaskInfos();
            if (taskInfos != null && taskInfos.size() > 0) {
                Log.e(TAG, "reUpload URL:  " + taskInfos.get(0).getUploadURL());
                uploadInfoBean.setUrl(taskInfos.get(0).getUploadURL());
                uploadInfoBean.setTaskId(taskInfos.get(0).getTaskID());
                uploadInfoBean.setContentId(taskInfos.get(0).getFileUploadInfos().get(0).getContentID());
                uploadInfoBean.setCurrentStartPos(Long.parseLong(taskInfos.get(0).getFileUploadInfos().get(0).getPgs()));
            }
        }
    }

    /**
     * Caller-side description of one file to upload; startUpload copies it into an UploadInfoBean,
     * and photoId with categoryId forms the group id.
     */
    public static class AlbumUploadInfoBean {
        private String photoId;//也用作服务器上传路径
        private String filePath;
        private String fileName;//文件名称
        /**
         * Set by reUpload(photoId, categoryId) for entries that can continue from a saved offset.
         */
        private boolean reUpload = false;

        private String contentId;
        private String taskId;

        private String categoryId;
        private String photoType;
        private String cloudID; //  要上传到的云ID

        /**
         * Defaults to 1 and keeps that value when a caller or reUpload never sets it.
         */
        private Integer cloudType = 1; //    云盘类型
        private Integer catalogType;//上传到的目录类型
        private String contentDesc;      // 内容描述
        private String targetName;         //   目标目录名称

        /**
         * Neither fileTime nor mediaId is copied into the UploadInfoBean by startUpload; here they
         * only appear in toString.
         */
        private long fileTime;
        private String mediaId;

        public String getPhotoId() {
            return photoId;
        }

        public void setPhotoId(String photoId) {
            this.photoId = photoId;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public boolean isReUpload() {
            return reUpload;
        }

        public void setReUpload(boolean reUpload) {
            this.reUpload = reUpload;
        }

        public String getContentId() {
            return contentId;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getPhotoType() {
            return photoType;
        }

        public void setPhotoType(String photoType) {
            this.photoType = photoType;
        }

        public String getCloudID() {
            return cloudID;
        }

        public void setCloudID(String cloudID) {
            this.cloudID = cloudID;
        }

        public Integer getCloudType() {
            return cloudType;
        }

        public void setCloudType(Integer cloudType) {
            this.cloudType = cloudType;
        }

        public Integer getCatalogType() {
            return catalogType;
        }

        public void setCatalogType(Integer catalogType) {
            this.catalogType = catalogType;
        }

        public String getContentDesc() {
            return contentDesc;
        }

        public void setContentDesc(String contentDesc) {
            this.contentDesc = contentDesc;
        }

        public String getTargetName() {
            return targetName;
        }

        public void setTargetName(String targetName) {
            this.targetName = targetName;
        }

        public long getFileTime() {
            return fileTime;
        }

        public void setFileTime(long fileTime) {
            this.fileTime = fileTime;
        }

        public String getMediaId() {
            return mediaId;
        }

        public void setMediaId(String mediaId) {
            this.mediaId = mediaId;
        }

        /**
         * Lists every field for logging, with the reUpload field shown as isReUpload.
         */
        @Override
        public String toString() {
            return "AlbumUploadInfoBean{" +
                    "photoId='" + photoId + '\'' +
                    ", filePath='" + filePath + '\'' +
                    ", fileName='" + fileName + '\'' +
                    ", isReUpload=" + reUpload +
                    ", contentId='" + contentId + '\'' +
                    ", taskId='" + taskId + '\'' +
                    ", categoryId='" + categoryId + '\'' +
                    ", photoType='" + photoType + '\'' +
                    ", cloudID='" + cloudID + '\'' +
                    ", cloudType=" + cloudType +
                    ", catalogType=" + catalogType +
                    ", contentDesc='" + contentDesc + '\'' +
                    ", targetName='" + targetName + '\'' +
                    ", fileTime=" + fileTime +
                    ", mediaId='" + mediaId + '\'' +
                    '}';
        }
    }
}
