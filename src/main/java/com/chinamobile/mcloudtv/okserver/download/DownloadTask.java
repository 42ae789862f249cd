/*
 * Runs one resumable download that is bound to a tag. Its Progress holds all of the task's state,
 * is persisted through DownloadManager, and is shared between caller threads, the executor thread
 * running run() and the UI thread. start() or startAll() wraps the task in a PriorityRunnable and
 * submits it to the shared executor. run() then checks the network and the breakpoint, fetches a
 * fresh download URL, sends a Range request from progress.currentSize, and transferStream() writes
 * the body into the file. Each outcome goes through a post* method that sets the status, saves the
 * row and notifies every registered DownloadListener on the UI thread.
 */
package com.chinamobile.mcloudtv.okserver.download;

import android.content.ContentValues;
import android.text.TextUtils;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.bean.net.json.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloudtv.okserver.OkDownload;
import com.chinamobile.mcloudtv.okserver.event.UpdateNotifyEvent;
import com.chinamobile.mcloudtv.okserver.task.PriorityRunnable;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.phone.util.FileUtils;
import com.chinamobile.mcloudtv.upload.DownLoadUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.exception.OkGoException;
import com.lzy.okgo.exception.StorageException;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.HttpUtils;
import com.lzy.okgo.utils.IOUtils;
import com.lzy.okgo.utils.LogUtilsFile;
import com.lzy.okgo.utils.OkLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>描述：下载任务类，每一个任务都会绑定一个唯一的标识 tag</p>
 * <p>1、这个类用于管理一个下载任务</p>
 * <p>2、对外提供了开启、暂停、删除指定任务的方法</p>
 * <p>3、读取流数据保存为文件时缓冲区{@link #BUFFER_SIZE}为8kb</p>
 */
public class DownloadTask implements Runnable {

    /**
     * Size in bytes of both the BufferedInputStream buffer and the read array, so each loop pass
     * in transferStream writes at most 8192 bytes and reports progress once.
     */
    private static final int BUFFER_SIZE = 1024 * 8;
    public static final String TAG = "DownloadTask";
    /**
     * Shared mutable state for the whole task; caller threads, the executor thread and the UI
     * runnables all read or write its status, sizes and paths, and every post* method saves it by
     * tag.
     */
    public Progress progress;
    /**
     * Keyed by DownloadListener.tag, so a second listener with the same tag replaces the first;
     * callbacks iterate values() on the UI thread, and postOnRemove empties the map.
     */
    public Map<Object, DownloadListener> listeners;
    /**
     * The wrapper last submitted to the executor; pause, remove and the idle paths pass it to
     * executor.remove so a task still waiting in the queue does not run. start and startAll build
     * a new one each time.
     */
    private PriorityRunnable priorityRunnable;
    private ThreadPoolExecutor executor;
    /**
     * Thread now executing run(); start, startAll and restart clear it. run() and transferStream
     * compare it with Thread.currentThread(), so a run superseded by a newer start stops reading
     * and skips the final status checks; volatile makes the change visible across threads.
     */
    private volatile Thread runThread;

    /**
     * Builds a fresh task in NONE status; totalSize -1 means unknown and is filled from the
     * response length on the first run, while filePath stays unset until run() chooses it.
     */
    public DownloadTask(String tag, Request<File, ? extends Request> request, String contentId, String fileName, String accountID, String thumbUrl, String path) {
        HttpUtils.checkNotNull(tag, "tag == null");
        progress = new Progress();
        progress.tag = tag;
        progress.folder = OkDownload.getInstance().getFolder();
        progress.url = request.getBaseUrl();
        progress.status = Progress.NONE;
        progress.totalSize = -1;
        progress.request = request;
        progress.date = System.currentTimeMillis();
        progress.fileName = fileName;
        progress.contentId = contentId;
        progress.accountID = accountID;
        progress.thumbUrl = thumbUrl;
        progress.path = path;
        // All tasks share the OkDownload executor, so they queue against each other in the order
        // set by PriorityRunnable priority.
        executor = OkDownload.getInstance().getThreadPool().getExecutor();
        listeners = new HashMap<>();
    }

    /**
     * Wraps an existing Progress as is, keeping its status, currentSize and filePath so run() can
     * resume from that breakpoint.
     */
    public DownloadTask(Progress progress) {
        HttpUtils.checkNotNull(progress, "progress == null");
        this.progress = progress;
        executor = OkDownload.getInstance().getThreadPool().getExecutor();
        listeners = new HashMap<>();
    }

    /**
     * 修改存储的文件夹
     */
    public DownloadTask folder(String folder) {
        // A blank or whitespace-only folder is ignored with a warning and the previous one kept;
        // the task is returned for chaining.
        if (folder == null || TextUtils.isEmpty(folder.trim())) OkLogger.w("folder is null, ignored!");
        else progress.folder = folder;
        return this;
    }

    /**
     * 修改本地存储的文件名
     */
    public DownloadTask fileName(String fileName) {
        // As with folder(), a blank name leaves the old one; an empty name is otherwise filled in
        // by run() from the response.
        if (fileName == null || TextUtils.isEmpty(fileName.trim())) OkLogger.w("fileName is null, ignored!");
        else progress.fileName = fileName;
        return this;
    }

    /**
     * 设置优先级
     */
    public DownloadTask priority(int priority) {
        // Only stored here; it takes effect at the next start(), which builds the PriorityRunnable
        // from progress.priority.
        progress.priority = priority;
        return this;
    }

    /**
     * 保存任务到数据库
     */
    public DownloadTask save() {
        LogUtilsFile.d(TAG, "invoke download task save method");
        // Writes the whole Progress through replace, whereas saveProgress later updates the row by
        // tag with built ContentValues.
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    /**
     * 注册单个进度回调
     */
    public DownloadTask register(DownloadListener listener) {
        // A null listener is silently skipped, while both unRegister overloads reject null through
        // checkNotNull.
        if (listener != null) listeners.put(listener.tag, listener);
        return this;
    }

    /**
     * 移除单个进度回调
     */
    public void unRegister(DownloadListener listener) {
        HttpUtils.checkNotNull(listener, "listener == null");
        listeners.remove(listener.tag);
    }

    /**
     * 根据tag移除进度回调
     */
    public void unRegister(String tag) {
        HttpUtils.checkNotNull(tag, "tag == null");
        listeners.remove(tag);
    }

    /**
     * 提交到线程池开始下载
     */
    public void start() {
        LogUtilsFile.d(TAG, "invoke download task start method");
        com.chinamobile.mcloudtv.phone.util.LogUtilsFile.setSecondStartLog(progress.contentId,"第二阶段下载开始时间");
        LogUtilsFile.i(TAG, "progress--->" + progress.status);
        // A FINISH task is never resubmitted; any other status, including ERROR and PAUSE, is
        // reset to WAITING with speed 0 and isAuto 0 before queueing. Clearing runThread makes an
        // earlier run of this task that is still streaming stop at its next buffer.
        if (progress.status != Progress.FINISH) {
            progress.speed = 0;
            progress.isAuto = 0;
            progress.status = Progress.WAITING;
            runThread = null;
            priorityRunnable = new PriorityRunnable(progress.priority, this);
            executor.execute(priorityRunnable);
        } else {
            OkLogger.w("the task with tag " + progress.tag + " is already in the upload queue, current task status is " + progress.status);
        }
    }

    public DownloadTask startAll() {
        // Forces priority 0 and, unlike start(), leaves status, speed and isAuto untouched, so the
        // task is queued with whatever status it had; run() sets LOADING when it begins.
        progress.priority = 0;
        if (progress.status != Progress.FINISH) {
            runThread = null;
            priorityRunnable = new PriorityRunnable(progress.priority, this);
            executor.execute(priorityRunnable);
        } else {
            OkLogger.w("the task with tag " + progress.tag + " is already in the upload queue, current task status is " + progress.status);
        }
        return this;
    }

    /**
     * 重新下载
     */
    public void restart() {
        // pause() runs first so a live transfer sees PAUSE and stops; the partial file is then
        // deleted and the sizes zeroed, so run() starts at position 0 with no breakpoint check.
        // filePath is kept, so the new download writes to the same path once the old file is gone.
        // The reset row is written with replace before start() requeues the task.
        pause();
        runThread = null;
        IOUtils.delFileOrFolder(progress.filePath);
        progress.status = Progress.NONE;
        progress.currentSize = 0;
        progress.fraction = 0;
        progress.speed = 0;
        DownloadManager.getInstance().replace(progress);
        start();
    }

    /**
     * 暂停当前任务
     */
    public void pause() {
        // Removing from the executor only drops a queued run; a run already in progress stops
        // through the PAUSE status set below, which the read loop checks after each buffer. isAuto
        // becomes 1 on every pause, while start and the idle paths set it to 0.
        executor.remove(priorityRunnable);
        progress.isAuto = 1;
        // WAITING or NONE goes straight to postPause, LOADING first has its speed zeroed, and
        // FINISH, PAUSE or ERROR are left unchanged apart from a warning.
        if (progress.status == Progress.WAITING || progress.status == Progress.NONE) {
            postPause(progress);
        } else if (progress.status == Progress.LOADING) {
            progress.speed = 0;
            progress.status = Progress.PAUSE;
            postPause(progress);
        } else {
            OkLogger.w("only the task with status WAITING(1) or LOADING(2) can pause, current status is " + progress.status);
        }
    }

    /**
     * Drops the queued runnable without changing status or notifying listeners.
     */
    public void removeRunnable(){
        executor.remove(priorityRunnable);
    }
    /**
     * 删除下载任务，不删除文件
     */
    public void remove() {
        // Keeps the file and leaves the task registered in OkDownload.
        remove(false, false);
    }

    /**
     * boolean isDeleteFile 是否删除文件
     */
    public DownloadTask remove(boolean isDeleteFile, boolean removeRunnable) {
        // Order matters: pause stops any transfer first. Then the file (optionally), the database
        // row and the OkDownload entry are removed, and listeners get onRemove and are cleared so
        // no later callback reaches them.
        pause();
        if (isDeleteFile) {
            IOUtils.delFileOrFolder(progress.filePath);
        }
        DownloadManager.getInstance().delete(progress.tag);
        if (removeRunnable) {
            OkDownload.getInstance().removeTask(progress.tag);
        }
        postOnRemove(progress);
        return null;
    }

    public void removeSingeTask() {
        // Removes the row and the OkDownload entry but keeps the downloaded file.
        remove(false, true);
    }

    /**
     * 执行下载：检查网络与断点，获取下载地址后请求网络，并把数据写入本地文件
     */
    @Override
    public void run() {
        Response response = null;
        // Recorded before anything else; later checks compare against it to detect that a newer
        // start or a restart has taken over this task.
        runThread = Thread.currentThread();
        progress.status = Progress.LOADING;
        LogUtilsFile.i(TAG, "run---progress.currentSize--->" + progress.currentSize + "---url---" + progress.url);
        //网络监测
        if (!NetworkUtil.checkNetwork(OkGo.getInstance().getContext())) {
            // With no network the task is dequeued and set back to NONE through postIdle instead
            // of ERROR, so no onError is sent.
            executor.remove(priorityRunnable);
            postIdle(progress);
            return;
        } else if (!"1".equals(NetworkUtil.getNetworkType(OkGo.getInstance().getContext()))
                && !SharedPrefManager.getBoolean("download_setting_flag", false)) {
            // When the network type is anything but "1" and the download_setting_flag preference
            // is false, the task likewise goes idle without an error.
            LogUtilsFile.i(TAG, "4g且开关关闭");
            executor.remove(priorityRunnable);
            postIdle(progress);
            return;
        }
        // The breakpoint is currentSize: 0 for a new download, otherwise the bytes already
        // written. A negative value fails with BREAKPOINT_EXPIRED.
        long startPosition = progress.currentSize;
        LogUtilsFile.i(TAG, "check breakpoint--startPosition-->" + startPosition);
        if (startPosition < 0) {
            postOnError(progress, OkGoException.BREAKPOINT_EXPIRED());
            return;
        }
        LogUtilsFile.i(TAG, "run---pprogress.filePath--->" + progress.filePath);
        //检查断点文件是否存在
        if (startPosition > 0 && !TextUtils.isEmpty(progress.filePath)) {
            // A resume needs its partial file, so a stored filePath whose file is gone fails the
            // task rather than restarting from zero. With an empty filePath this check is skipped,
            // and the check after the response catches a missing file.
            File file = new File(progress.filePath);
            boolean isExists = file.exists();

            if (!isExists) {
                LogUtilsFile.i(TAG, "run---file.exists--不存在->");
                postOnError(progress, OkGoException.BREAKPOINT_NOT_EXIST());
                return;
            }
        }

        LogUtilsFile.i(TAG, "run---网络执行前---progress.totalSize->" + progress.totalSize);
        Request request;
        // A download URL is fetched on every run; on success the Request it yields replaces
        // progress.request, so the request saved at construction is never the one executed here.
        GetDownloadFileURLRsp downloadFileURLRsp = DownLoadUtils.getInstance().getDownloadFileUrl(progress.contentId, progress.cloudID, progress.path, progress.catalogType);
        if (downloadFileURLRsp == null) {
            LogUtilsFile.e(TAG, "downloadFileURLRsp----为空--" + downloadFileURLRsp);
            postOnError(progress, null);
            return;
        } else {
            progress.resultCode = downloadFileURLRsp.getResult().getResultCode();
            if (progress != null) {
                LogUtilsFile.e(TAG, "状态码----异常--" + progress.resultCode);
            }

            // A null or "0" result code counts as success. For any other code, listeners get
            // onRemove when progress.flag is set; the code "1809010017" pauses the task and posts
            // UpdateNotifyEvent type 3; anything else is an error. Every non-success branch
            // returns before a request is sent.
            if (progress.resultCode == null || "0".equals(progress.resultCode)) {
                request = DownLoadUtils.getInstance().createRequest(downloadFileURLRsp);
                if (request == null) {
                    postOnError(progress, null);
                    return;
                } else {
                    progress.request = request;
                }
            } else {
                if (progress.flag) {
                    postOnRemove(progress);
                } else if ("1809010017".equals(progress.resultCode)) {
                    // isAuto is set to 1 here, the same value pause() writes.
                    progress.isAuto = 1;
                    postPause(progress);
                    EventBus.getDefault().post(new UpdateNotifyEvent(3, progress));
                } else {
                    LogUtilsFile.e(TAG, "resultCode---" + progress.resultCode);
                    postOnError(progress, null);
                    return;
                }
                return;
            }
        }

        try {
            LogUtilsFile.i(TAG, "request network run---pprogress.request--->" + progress.request);
            if (progress.request != null) {
                // Asks the server for bytes from the breakpoint on; with startPosition 1048576 the
                // header is "bytes=1048576-", and a new download sends "bytes=0-".
                progress.request.headers("Range", "bytes=" + startPosition + "-");
                LogUtilsFile.i(TAG, "request network run---request.execute()before--->");
                response = progress.request.execute();
                LogUtilsFile.i(TAG, "request network run---request.execute()after--->");
            }
        } catch (Throwable throwable) {
            LogUtilsFile.e(TAG, "request network run---execute.IOException--->" + throwable.getMessage());
            postOnError(progress, throwable);
            return;
        }

        // response stays null when progress.request is null, because execute is then skipped.
        if (response == null) {
            LogUtilsFile.e(TAG, "response  为空--->" + response);
            postOnError(progress, HttpException.NET_ERROR());
            return;
        }

        int code = response.code();
        LogUtilsFile.i(TAG, "响应吗-code----》" + code);
        // Every 4xx and 5xx code but 416 is rejected here. Every other code goes on to the body.
        if (code >= 400 && code != 416) {
            postOnError(progress, HttpException.NET_ERROR());
            return;
        }
        ResponseBody body = response.body();
        LogUtilsFile.i(TAG, "ResponseBody----》" + body);
        if (body == null) {
            postOnError(progress, new HttpException("response body is null"));
            return;
        }

        // totalSize is taken from the body only once, while still -1, so later runs keep the size
        // stored first. OkHttp's contentLength() returns -1 when the length is unknown, which
        // leaves totalSize unknown and skips the size checks below.
        if (progress.totalSize == -1) progress.totalSize = body.contentLength();
        LogUtilsFile.e(TAG, "body.contentLength()---->" + body.contentLength());
        //create and check file
        LogUtilsFile.i(TAG, "create filename----》" + progress.fileName);
        String fileName = progress.fileName;
        // An empty name is taken from the response or URL and stored, so later runs reuse it.
        if (TextUtils.isEmpty(fileName)) {
            fileName = HttpUtils.getNetFileName(response, progress.url);
            progress.fileName = fileName;
        }

        // A folder that cannot be created ends the run as a storage error before any file is
        // opened.
        if (!IOUtils.createFolder(progress.folder)) {
            postOnError(progress, StorageException.NOT_AVAILABLE());
            return;
        }
        LogUtilsFile.i(TAG, "create and check file--startPosition--》" + startPosition);
        LogUtilsFile.w(TAG, "create and check progress.filePath--》" + progress.filePath);
        File file;
        // The path is chosen only on the first run; a resume always reopens the stored filePath.
        if (TextUtils.isEmpty(progress.filePath)) {
            file = new File(progress.folder, fileName);

            progress.filePath = file.getAbsolutePath();
        } else {
            file = new File(progress.filePath);
        }

        // A resume whose file no longer exists cannot continue and fails with BREAKPOINT_EXPIRED.
        if (startPosition > 0 && !file.exists()) {
            LogUtilsFile.i(TAG, "create and check file-file.exists()-startPosition--》" + startPosition + "progress--total--->" + progress.totalSize);
            postOnError(progress, OkGoException.BREAKPOINT_EXPIRED());
            return;
        }
        // A breakpoint past a known total cannot be resumed; for example, currentSize 600 with
        // totalSize 500 fails here.
        if (progress.totalSize >= 0 && startPosition > progress.totalSize) {
            LogUtilsFile.i(TAG, "create and check file-startPosition > progress.totalSize-startPosition--》" + startPosition);
            postOnError(progress, OkGoException.BREAKPOINT_EXPIRED());
            return;
        }

        LogUtilsFile.i(TAG, "response后--file.exists()----->" + file.exists() + "startPosition--" + startPosition);
        if (startPosition == 0 && file.exists()) { //从头下载但文件已存在时，换用新的文件名

            // The new name comes from FileUtils.transFileName for the same folder and is saved in
            // filePath, so this code writes to the new path and does not touch the existing file.
            fileName = FileUtils.transFileName(progress.folder, file.getName());

            String filePathe = progress.folder + File.separator + fileName;
            LogUtilsFile.i(TAG, "rename--filePath--filePathe----->" + filePathe);
            file = new File(filePathe);
            progress.filePath = file.getAbsolutePath();
        }
        LogUtilsFile.i(TAG, "response后--progress.totalSize----->" + progress.totalSize);
        // A breakpoint equal to the total means everything was received. With totalSize 500,
        // currentSize 500 and a 500-byte file the task finishes without writing, while a file of
        // another length fails. The startPosition > 0 test lets a zero-length download go on to
        // the write step.
        if (startPosition == progress.totalSize && startPosition > 0) {
            if (file.exists() && startPosition == file.length()) {
                postOnFinish(progress, file);
                return;
            }
            LogUtilsFile.i(TAG, "create and check file-startPosition == file.length()-startPosition--》" + startPosition);
            postOnError(progress, OkGoException.BREAKPOINT_EXPIRED());
            return;
        }
        //write file
        RandomAccessFile randomAccessFile = null;
        try {
            LogUtilsFile.i(TAG, "RandomAccessFile--startPosition----->" + startPosition);
            // Opened in rw mode and placed at the breakpoint, so new bytes are written from there
            // while earlier bytes stay. currentSize is reset to startPosition so counting resumes
            // from the same point.
            randomAccessFile = new RandomAccessFile(file, "rw");
            randomAccessFile.seek(startPosition);
            progress.currentSize = startPosition;
        } catch (Exception e) {
            LogUtilsFile.e(TAG, "RandomAccessFile--Exception----->" + e.getMessage());
            postOnError(progress, e);
            return;
        }
        boolean isReadFinished = false;
        try {
            //从断点位置开始把数据写入本地文件
            LogUtilsFile.i(TAG, "RandomAccessFile--startPosition----->" + progress.toString());
            // The row is updated before streaming so the chosen filePath, fileName and totalSize
            // are saved even if the transfer fails at once.
            DownloadManager.getInstance().update(progress);
            // true only when the stream was read to its end; a stop by status or by a newer run
            // gives false.
            isReadFinished = transferStream(body.byteStream(), randomAccessFile, progress);
        } catch (IOException e) {
            LogUtilsFile.e(TAG, "download--Exception----->" + e.getMessage());
            postOnError(progress, e);
            return;
        }

        LogUtilsFile.i(TAG, "isReadFinished---->" + isReadFinished);
        // If a later start or restart cleared or replaced runThread during streaming, this run is
        // stale and returns without posting any status.
        if (runThread != Thread.currentThread()) return;
        //check finish status
        OkLogger.i(TAG, "check finish status------>" + progress.status);
        // PAUSE here means pause() ran during the transfer. On the restricted network with the
        // switch off the task returns to WAITING. Otherwise a file that is neither full-length nor
        // fully read is paused, or dequeued and set idle when CommonUtil.getUserInfo() is null,
        // and a complete one is finished.
        if (progress.status == Progress.PAUSE) {
            if (!"1".equals(NetworkUtil.getNetworkType(OkGo.getInstance().getContext()))
                    && !SharedPrefManager.getBoolean("download_setting_flag", false)) {
                postWaiting(progress);
            } else {
                LogUtilsFile.i(TAG, "check finish status--progress.status == Progress.PAUSE----->" + file.length() + ":-----" + progress.totalSize);
                if (file.length() != progress.totalSize && !isReadFinished) {
                    if (CommonUtil.getUserInfo() == null) {
                        executor.remove(priorityRunnable);
                        progress.isAuto = 0;
                        postIdle(progress);
                    } else {
                        postPause(progress);
                    }

                } else {
                    postOnFinish(progress, file);
                }
            }
        } else if (progress.status == Progress.LOADING) {
            LogUtilsFile.i(TAG, "check finish status--progress.status == Progress.LOADING----->" + progress.toString());
            LogUtilsFile.i(TAG, "check finish status--file.length()----->" + file.length());
            // Either a matching length or a stream read to its end finishes the task; the second
            // covers a totalSize of -1. A short transfer fails with BREAKPOINT_EXPIRED when user
            // info exists, and goes idle when it does not.
            if (file.length() == progress.totalSize || isReadFinished) {
                postOnFinish(progress, file);
            } else {
                LogUtilsFile.i(TAG, "check finish status--file.length() == progress.totalSize----->" + progress.totalSize + ":file.length():--》" + file.length());
                if (CommonUtil.getUserInfo() == null) {
                    executor.remove(priorityRunnable);
                    progress.isAuto = 0;
                    postIdle(progress);
                } else {
                    LogUtilsFile.i(TAG, "check finish status-- == progress.totalSize----->" + progress.totalSize + ":progress.status:--》" + file.length());
                    postOnError(progress, OkGoException.BREAKPOINT_EXPIRED());
                }
            }
        }else {
            // Any other status, such as NONE written by pauseFor4gSwitch during the transfer, ends
            // idle when no user info exists and otherwise as an UNKNOWN error.
            LogUtilsFile.i(TAG, "check finish status-else----progress.status == Progress.LOADING----->" + progress.toString());
            if (CommonUtil.getUserInfo() == null) {
                executor.remove(priorityRunnable);
                progress.isAuto = 0;
                postIdle(progress);
            } else {
                postOnError(progress, OkGoException.UNKNOWN());
            }
        }
    }

    /**
     * 核心方法，断点下载
     */
    private boolean transferStream(InputStream input, RandomAccessFile out, final Progress progress) throws IOException {
        // Returns false without reading for a null stream or file, a task already in PAUSE, or a
        // run that no longer owns runThread.
        if (input == null || out == null) return false;
        LogUtilsFile.i(TAG, "download--progress-->" + progress.url + "progress.status--->" + progress.status);
        if (progress.status != Progress.PAUSE && runThread == Thread.currentThread()) {
            progress.status = Progress.LOADING;
            byte[] buffer = new byte[BUFFER_SIZE];
            BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE);
            int len;
            try {
                LogUtilsFile.i(TAG, "download--progress-->" + progress.status);
                // Status and owner are checked after every read, so pause(), pauseFor4gSwitch() or
                // a new start stop the loop within one buffer; the chunk whose read came just
                // before the stop is not written.
                while ((len = in.read(buffer, 0, buffer.length)) != -1 && progress.status == Progress.LOADING && runThread == Thread.currentThread()) {
                    out.write(buffer, 0, len);
                    // changeProgress gets this chunk's byte count and the total; the action it
                    // calls saves the row and notifies listeners through postProgress.
                    Progress.changeProgress(progress, len, progress.totalSize, new Progress.Action() {
                        @Override
                        public void call(Progress progress) {
                            postProgress(progress);
                        }
                    });
                }
            } finally {
                // All three streams are closed on every path, including when a read or write
                // throws; run() then posts that IOException as the error.
                IOUtils.closeQuietly(out);
                IOUtils.closeQuietly(in);
                IOUtils.closeQuietly(input);
            }
            // len is -1 only when the loop ended at end of stream; a stop by status or owner
            // leaves it at the last chunk size and falls through to false.
            if (len == -1) return true;
        }
        return false;
    }

    /** 回调开始 */
    private void postOnStart(final Progress progress) {
        LogUtilsFile.i(TAG, "postOnStart--progress-->" + progress.url);
        // Clears the netWorkException and isAuto markers and the speed, sets NONE, saves it, then
        // calls onStart on each listener on the UI thread.
        progress.netWorkException = 0;
        progress.isAuto = 0;
        progress.speed = 0;
        progress.status = Progress.NONE;
        saveProgress(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    listener.onStart(progress);
                }
            }
        });
    }

    /**
     * 4G 且未开启开关时回到等待状态
     * @param progress
     */
    private void postWaiting(final Progress progress) {
        // Listeners learn of this state only through onProgress; there is no separate waiting
        // callback.
        LogUtilsFile.i(TAG, "postWaiting--progress-->" + progress.url);
        progress.speed = 0;
        progress.status = Progress.WAITING;
        saveProgress(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    /** 回调暂停 */
    private void postPause(final Progress progress) {
        // Used for user pauses, for the special result code and for interrupted transfers when
        // user info exists. Each case saves PAUSE and reports through onProgress.
        LogUtilsFile.i(TAG, "postPause--progress-->" + progress.url);
        progress.speed = 0;
        progress.status = Progress.PAUSE;
        saveProgress(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    /** 进度改变 */
    private void postProgress(final Progress progress) {
        // Reached from the read loop through changeProgress, so each report writes to the database
        // on the download thread before posting to the UI thread.
        saveProgress(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    /** 回调错误 */
    private void postOnError(final Progress progress, final Throwable throwable) {
        LogUtilsFile.i(TAG, "postOnError--progress-->" + progress.url + ":throwable" + throwable + ":--totalSize---->" + progress.totalSize);
        progress.speed = 0;

        // With a network still present the status becomes ERROR. Without one, netWorkException is
        // set to 1 and the task is dequeued and set to NONE through postIdle, which sends its own
        // onProgress; listeners still get onProgress and onError below.
        if (NetworkUtil.checkNetwork(OkGo.getInstance().getContext())) {
            progress.status = Progress.ERROR;
        } else {
            progress.netWorkException = 1;
            executor.remove(priorityRunnable);
            postIdle(progress);
        }
        // throwable may be null, as for the URL and result-code failures in run().
        progress.exception = throwable;
        saveProgress(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    listener.onProgress(progress);
                    listener.onError(progress);
                }
            }
        });

        // Posted as sticky, so an EventBus subscriber that registers later still receives the
        // latest error event.
        UpdateNotifyEvent event = new UpdateNotifyEvent(1);
        event.progress = progress;
        EventBus.getDefault().postSticky(event);
    }

    /**
     *回调结束,这里没做MD5校验
     */
    private void postOnFinish(final Progress progress, final File file) {
        com.chinamobile.mcloudtv.phone.util.LogUtilsFile.setSecondEndLog(progress.contentId,"下载",BootApplication.downloadLogLists,BootApplication.downloadFirstTimeList);
        LogUtilsFile.i(TAG, "postOnFinish--progress-->before" );
        // fraction is set to 1.0 whatever the counted bytes, and date becomes the finish time.
        progress.speed = 0;
        progress.fraction = 1.0f;
        progress.status = Progress.FINISH;
        progress.date = System.currentTimeMillis();
        saveProgress(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    listener.onProgress(progress);
                    listener.onFinish(file, progress);
                }
            }
        });

        UpdateNotifyEvent event = new UpdateNotifyEvent(1);
        event.progress = progress;
        EventBus.getDefault().postSticky(event);
        LogUtilsFile.i(TAG, "postOnFinish--progress-->finish and progress:"+progress);
    }

    /** 回调删除 */
    private void postOnRemove(final Progress progress) {
        // Listeners are cleared inside the UI runnable after each one got onRemove, so later posts
        // for this task reach none of them.
        saveProgress(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    listener.onRemove(progress);
                }
                listeners.clear();
            }
        });
    }

    /** 直接保存的进度到数据库 */
    private void saveProgress(final Progress progress) {
        // Only the fields chosen by buildUpdateContentValues are written, to the row with this
        // tag.
        ContentValues contentValues = Progress.buildUpdateContentValues(progress);
        DownloadManager.getInstance().update(contentValues, progress.tag);
    }


    /**
     * 切换 4G 开关时暂停任务，并把任务置为空闲状态
     */
    public void pauseFor4gSwitch() {
        // Unlike pause(), a running transfer is set to NONE rather than PAUSE. The read loop stops
        // on that change and run() takes its final else branch; isAuto is 0 here.
        executor.remove(priorityRunnable);
        progress.isAuto = 0;

        if (progress.status == Progress.WAITING) {
            postIdle(progress);
        } else if (progress.status == Progress.LOADING) {
            progress.speed = 0;
            progress.status = Progress.NONE;
            postIdle(progress);
        } else {
            OkLogger.w("only the task with status WAITING(1) or LOADING(2) can pause, current status is " + progress.status);
        }
    }

    /**
     * Shared idle state: NONE with speed 0, saved and reported through onProgress. Callers that
     * also want the task out of the queue call executor.remove themselves first.
     */
    private void postIdle(final Progress progress) {

        progress.speed = 0;
        progress.status = Progress.NONE;
        saveProgress(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    listener.onProgress(progress);
                }
            }
        });
        LogUtilsFile.i(TAG, "postWaiting--fileName---->" + progress.fileName);
    }

}
