/*
 * Keeps one process-wide registry of download tasks keyed by tag, along with a default download
 * folder and a DownloadThreadPool whose executor runs the tasks. The static request and restore
 * methods return the registered task for a tag, or create and register one. Bulk methods walk the
 * shared map while holding its lock. They rewrite the Progress of each matching task, start or
 * detach it, and then persist the changed Progress objects through DownloadManager.updateAll.
 * startAll, pauseAll and removeAll post UpdateNotifyEvent(1) on EventBus, and reDownload does so
 * when it restored anything. startAll, pauseFor4gSwitch, reDownload and pauseNoneAll hand their
 * work to MainActivity executors and return at once.
 */
package com.chinamobile.mcloudtv.okserver;

import android.os.Environment;

import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.okserver.download.DownloadTask;
import com.chinamobile.mcloudtv.okserver.download.DownloadThreadPool;
import com.chinamobile.mcloudtv.okserver.event.UpdateNotifyEvent;
import com.chinamobile.mcloudtv.okserver.task.XExecutor;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.IOUtils;
import com.lzy.okgo.utils.LogUtilsFile;
import com.lzy.okgo.utils.OkLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OkDownload {

    /**
     * The holder class is initialised only when getInstance first reads it, and JVM class
     * initialisation runs the constructor exactly once even under concurrent first calls.
     */
    private static final class InstanceHolder {
        private static final OkDownload instance = new OkDownload();
    }

    public static OkDownload getInstance() {
        return InstanceHolder.instance;
    }

    //下载的文件夹,用户可以自己更改
    private String folder;
    /**
     * The pause and remove methods clear this pool's executor queue, so runnables still waiting
     * there never start.
     */
    private DownloadThreadPool threadPool;
    /**
     * The synchronized wrapper locks single get/put/remove calls only. Iteration needs an explicit
     * synchronized(taskMap) block, which each loop in this class uses. LinkedHashMap keeps the
     * tasks in registration order.
     */
    private Map<String, DownloadTask> taskMap;

    private OkDownload() {
        // Example: with external storage at /storage/emulated/0 the folder becomes
        // /storage/emulated/0/download/, with a trailing separator so a file name can be appended
        // directly.
        folder = Environment.getExternalStorageDirectory() + File.separator + "download" + File.separator;
        IOUtils.createFolder(folder);
        threadPool = new DownloadThreadPool();
        taskMap = Collections.synchronizedMap(new LinkedHashMap<String, DownloadTask>());
    }

    /**
     * 请求一个下载任务
     *
     * @param tag        任务的标识
     * @param request    请求
     * @param folder     文件的保存文件夹
     * @param fileName   文件名
     * @param contentID  cloudContent id
     */
    public static DownloadTask request(String tag, Request<File, ? extends Request> request, String folder,
                                       String fileName, String contentID, String album_path, String md5) {
        // Get-or-create by tag. If a task already exists for the tag, it is returned unchanged,
        // and the request, folder, fileName, contentID, album_path and md5 passed here are
        // ignored.
        Map<String, DownloadTask> taskMap = OkDownload.getInstance().getTaskMap();
        DownloadTask downloadTask = taskMap.get(tag);
        if (downloadTask == null) {
            downloadTask = new DownloadTask(tag, request, folder, fileName, contentID, album_path, md5);
            taskMap.put(tag, downloadTask);
        }
        return downloadTask;
    }

    /**
     * 根据progress的数据进行恢复任务，创建任务
     *
     * @param progress progress
     */
    public static DownloadTask restore(Progress progress) {
        // Same get-or-create as request, keyed by progress.tag. An existing task keeps its own
        // Progress rather than the one passed in.
        Map<String, DownloadTask> taskMap = OkDownload.getInstance().getTaskMap();
        DownloadTask downloadTask = taskMap.get(progress.tag);
        if (downloadTask == null) {
            downloadTask = new DownloadTask(progress);
            taskMap.put(progress.tag, downloadTask);
        }
        return downloadTask;
    }

    /**
     * 根据progress的数据进行恢复任务，创建任务,（用于在启动的时候批量恢复任务）
     *
     * @param progressList progress
     */
    public static List<DownloadTask> restore(List<Progress> progressList) {
        long startTime = System.currentTimeMillis();
        // Returns one task per list entry, in list order. If the list repeats a tag, that same
        // task instance appears twice. The elapsed time is logged for diagnostics.
        Map<String, DownloadTask> taskMap = OkDownload.getInstance().getTaskMap();
        List<DownloadTask> tasks = new ArrayList<>();
        for (Progress progress : progressList) {
            DownloadTask task = taskMap.get(progress.tag);
            if (task == null) {
                task = new DownloadTask(progress);
                taskMap.put(progress.tag, task);
            }
            if (task != null) {
                tasks.add(task);
            }
        }
        long endTime = System.currentTimeMillis();
        LogUtilsFile.i("wxp", "download restore time:" + (endTime - startTime) + "ms");
        return tasks;
    }

    /**
     * 批量开始
     */
    public void startAll() {
        // Runs on the download executor, so the caller returns before any status changes.
        MainActivity.mDownloadFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<Progress> allList = new ArrayList<>();
                synchronized (taskMap) {
                    for (Map.Entry<String, DownloadTask> entry : taskMap.entrySet()) {
                        DownloadTask task = entry.getValue();
                        if (task == null) {
                            OkLogger.w("can't find task with tag = " + entry.getKey());
                            continue;
                        }
                        // Only FINISH tasks are skipped. ERROR and PAUSE tasks are reset to
                        // WAITING as well, with priority, speed and isAuto zeroed before each task
                        // is started.
                        if (task.progress.status != Progress.FINISH) {
                            task.progress.priority = 0;
                            task.progress.speed = 0;
                            task.progress.status = Progress.WAITING;
                            task.progress.isAuto = 0;
                            allList.add(task.progress);
                            task.startAll();
                        }
                    }
                }
                // The database write and the refresh event happen after the lock is released. They
                // use the same Progress objects the loop modified.
                DownloadManager.getInstance().updateAll(allList);
                UpdateNotifyEvent updateNotifyEvent = new UpdateNotifyEvent(1);
                EventBus.getDefault().post(updateNotifyEvent);//刷新数据
            }
        });
    }

    //从资源中删除4g不下载
    public void pauseFor4gSwitch() {
        // Unlike pauseAll, tasks already in PAUSE keep their status here, and no refresh event is
        // posted.
        MainActivity.mDownloadFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Emptying the queue first stops waiting runnables from starting while the loop
                // detaches tasks.
                getInstance().getThreadPool().getExecutor().getQueue().clear();
                final List<Progress> allList = new ArrayList<>();
                synchronized (taskMap) {
                    for (Map.Entry<String, DownloadTask> entry : taskMap.entrySet()) {
                        DownloadTask task = entry.getValue();
                        if (task == null) {
                            OkLogger.w("can't find task with tag = " +
                                    entry.getKey());
                            continue;
                        }
                        if (task.progress.status != Progress.FINISH && task.progress.status != Progress.ERROR &&
                                task.progress.status != Progress.PAUSE) {
                            task.progress.speed = 0;
                            //设置状态为None状态
                            task.progress.status = Progress.NONE;
                            task.progress.isAuto = 0;
                            allList.add(task.progress);
                            task.removeRunnable();
                        }
                    }
                    //从资源中移除数据
                    getInstance().getTaskMap().clear();
                }
                //更新数据库
                DownloadManager.getInstance().updateAll(allList);
            }
        });
    }

    /**
     * 批量暂停
     */
    public void pauseAll() {
        // Runs synchronously on the caller's thread, unlike startAll.
        getInstance().getThreadPool().getExecutor().getQueue().clear();
        final List<Progress> allList = new ArrayList<>();
        synchronized (taskMap) {
            for (Map.Entry<String, DownloadTask> entry : taskMap.entrySet()) {
                DownloadTask task = entry.getValue();
                if (task == null) {
                    OkLogger.w("can't find task with tag = " + entry.getKey());
                    continue;
                }
                // Every status other than FINISH and ERROR becomes PAUSE, including tasks already
                // paused. isAuto is set to 1 for all of them.
                if (task.progress.status != Progress.FINISH && task.progress.status != Progress.ERROR) {
                    task.progress.speed = 0;
                    task.progress.status = Progress.PAUSE;
                    task.progress.isAuto = 1;
                    allList.add(task.progress);
                    task.removeRunnable();
                }
            }
        }
        // The refresh event is posted before the database write, so listeners may read the rows
        // before the PAUSE status is stored.
        UpdateNotifyEvent updateNotifyEvent = new UpdateNotifyEvent(1);
        EventBus.getDefault().post(updateNotifyEvent);
        DownloadManager.getInstance().updateAll(allList);
    }

    /**
     * 删除全部,会将任务从下载列表删除，并且会删除数据库中未完成的下载信息
     */
    public void removeAll() {
        removeAll(false);
    }

    /**
     * Repeats the pauseAll pass, then empties the map, then deletes the current user's unfinished
     * rows from the database.
     */
    public void removeAll(boolean isAutoFlag) {
        getInstance().getThreadPool().getExecutor().getQueue().clear();
        final List<Progress> allList = new ArrayList<>();
        synchronized (taskMap) {
            for (Map.Entry<String, DownloadTask> entry : taskMap.entrySet()) {
                DownloadTask task = entry.getValue();
                if (task == null) {
                    OkLogger.w("can't find task with tag = " + entry.getKey());
                    continue;
                }
                // This loop stops unfinished tasks, LOADING ones included, before they are removed
                // from the map below.
                if (task.progress.status != Progress.FINISH && task.progress.status != Progress.ERROR) {
                    task.progress.speed = 0;
                    task.progress.status = Progress.PAUSE;
                    task.progress.isAuto = 1;
                    allList.add(task.progress);
                    task.removeRunnable();
                }
            }
        }
        UpdateNotifyEvent updateNotifyEvent = new UpdateNotifyEvent(1);
        EventBus.getDefault().post(updateNotifyEvent);
        DownloadManager.getInstance().updateAll(allList);
        // The map is cleared in a second lock block, after the paused states have been persisted.
        synchronized (taskMap) {
            taskMap.clear();
        }
        // With no logged-in user, the database rows stay and only the in-memory tasks are dropped.
        if (CommonUtil.getUserInfo() != null) {
            DownloadManager.getInstance().deleteAllExceptionFinish(CommonUtil.getUserInfo().getUserID());
        }
    }

    /**
     * The default is the path set in the constructor. request takes its own folder argument, so
     * changing this value does not affect it.
     */
    public String getFolder() {
        return folder;
    }

    public OkDownload setFolder(String folder) {
        this.folder = folder;
        return this;
    }

    public DownloadThreadPool getThreadPool() {
        return threadPool;
    }

    /**
     * Returns the live synchronized map, so any caller that iterates it must lock on it, as this
     * class does.
     */
    public Map<String, DownloadTask> getTaskMap() {
        return taskMap;
    }

    public DownloadTask getTask(String tag) {
        return taskMap.get(tag);
    }

    public boolean hasTask(String tag) {
        return taskMap.containsKey(tag);
    }

    /**
     * Only drops the map entry. The task is not stopped, and no database row is touched.
     */
    public DownloadTask removeTask(String tag) {
        return taskMap.remove(tag);
    }

    /**
     * Listeners are registered on the thread pool's executor, not on individual tasks.
     */
    public void addOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        threadPool.getExecutor().addOnAllTaskEndListener(listener);
    }

    public void removeOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        threadPool.getExecutor().removeOnAllTaskEndListener(listener);
    }

    public boolean isRunning() {
        synchronized (taskMap) {
            // The map is copied into a HashMap while the lock is held. The result is true as soon
            // as any task is LOADING; tasks in WAITING do not count.
            for (Map.Entry<String, DownloadTask> entry : new HashMap<>(taskMap).entrySet()) {
                DownloadTask task = entry.getValue();
                if (task == null) {
                    OkLogger.w("can't find task with tag = " + entry.getKey());
                    continue;
                }
                if (task.progress.status == Progress.LOADING) {
                    return true;
                }
            }
            return false;
        }
    }

    public void reDownload() {
        // Returns immediately when there is no user or user ID, so nothing is scheduled.
        if (CommonUtil.getUserInfo() == null || CommonUtil.getUserInfo().getUserID() == null) {
            return;
        }
        // 1.5秒后恢复未暂停且未出错的下载任务
        MainActivity.mDownloadFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupted sleep is only printed, and the restore then proceeds without
                    // the full delay.
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    boolean downloading = getInstance().isRunning();
                    LogUtilsFile.i("reDownload", "isDownloading----->" + downloading);
                    // If any registered task is already LOADING, nothing is restored.
                    if (!downloading) {
                        UserInfo userInfo = CommonUtil.getUserInfo();
                        if (userInfo != null) {
                            String userId = userInfo.getUserID();
                            // The rows to restore come from DownloadManager's per-user query for
                            // this user ID.
                            List<Progress> allList = DownloadManager.getInstance().getDownloadingExceptionPauseAndError(userId);
                            List<DownloadTask> downloadTaskList = new ArrayList<>();
                            List<Progress> progressList = new ArrayList<>();
                            for (int i = 0; i < allList.size(); i++) {
                                // If the user logs out mid-loop, the loop stops. Tasks already
                                // started keep running, and only their Progress rows are written
                                // below.
                                if (CommonUtil.getUserInfo() == null) {
                                    break;
                                }
                                Progress progress = allList.get(i);
                                OkLogger.i("su", "reDownload---->" + progress.isAuto);
                                // restore returns the registered task when one exists, so the
                                // field resets apply to that instance and not to a copy.
                                DownloadTask downloadTask = OkDownload.restore(progress);
                                downloadTask.progress.status = Progress.NONE;
                                downloadTask.progress.speed = 0;
                                downloadTask.progress.status = Progress.WAITING;
                                downloadTask.progress.isAuto = 0;
                                downloadTask.progress.netWorkException = 0;
                                downloadTask.progress.priority = 0;
                                downloadTask.startAll();
                                downloadTaskList.add(downloadTask);
                                progressList.add(progress);
                            }
                            LogUtilsFile.i("su", "downloadTaskList---size->" + downloadTaskList.size());
                            // When nothing was restored, both the database write and the refresh
                            // event are skipped.
                            if (progressList.size() > 0) {
                                DownloadManager.getInstance().updateAll(progressList);
                                UpdateNotifyEvent updateNotifyEvent = new UpdateNotifyEvent(1);
                                EventBus.getDefault().post(updateNotifyEvent);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void pauseNoneAll() {
        // Same pass as pauseFor4gSwitch, except it runs on MainActivity.mExecutor and leaves every
        // task registered in the map.
        MainActivity.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                getInstance().getThreadPool().getExecutor().getQueue().clear();
                final List<Progress> allList = new ArrayList<>();
                synchronized (taskMap) {
                    for (Map.Entry<String, DownloadTask> entry : taskMap.entrySet()) {
                        DownloadTask task = entry.getValue();
                        if (task == null) {
                            OkLogger.w("can't find task with tag = " + entry.getKey());
                            continue;
                        }
                        if (task.progress.status != Progress.FINISH && task.progress.status != Progress.ERROR &&
                                task.progress.status != Progress.PAUSE) {
                            task.progress.speed = 0;
                            //进入离线状态
                            task.progress.status = Progress.NONE;
                            task.progress.isAuto = 0;
                            allList.add(task.progress);
                            task.removeRunnable();
                        }
                    }
                }
                DownloadManager.getInstance().updateAll(allList);
            }
        });
    }
}
