/*
 * Keeps one process-wide registry of upload tasks, keyed by progress tag in insertion order, and
 * applies bulk state changes to them. restore turns stored Progress records into tasks and reuses
 * any task already registered under the same tag. Each bulk method walks the shared synchronized
 * map and changes the status, speed and isAuto flag of each matching task's Progress. The changed
 * records are written in one batch through UploadManager.updateAll. startAll, pauseAll and
 * removeAll then post UpdateNotifyEvent(0). startAll works on MainActivity's upload executor,
 * while the pause and remove methods run on the caller's thread.
 */
package com.chinamobile.mcloudtv.okserver;

import com.chinamobile.mcloudtv.okserver.event.UpdateNotifyEvent;
import com.chinamobile.mcloudtv.okserver.upload.UploadTask;
import com.chinamobile.mcloudtv.okserver.upload.UploadThreadPool;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.lzy.okgo.db.UploadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds every upload task by tag and runs them in the upload pool; the upload counterpart of
 * {@link OkDownload}. Task states are kept in the upload table so they survive the process.
 */
public class OkUpload {

    /**
     * The holder idiom lets the JVM create the single instance lazily and thread-safely on the
     * first getInstance call.
     */
    private static final class InstanceHolder {
        private static final OkUpload instance = new OkUpload();
    }

    public static OkUpload getInstance() {
        return InstanceHolder.instance;
    }

    private final UploadThreadPool threadPool;
    private final Map<String, UploadTask<?>> taskMap;

    private OkUpload() {
        threadPool = new UploadThreadPool();
        // The synchronized wrapper makes a single get, put or remove atomic, but iterating still
        // needs synchronized (taskMap), which is why every loop below locks it.
        taskMap = Collections.synchronizedMap(new LinkedHashMap<String, UploadTask<?>>());
    }

    /** The task of this stored progress, made and kept if there is none yet. */
    @SuppressWarnings("unchecked")
    public static <T> UploadTask<T> restore(Progress progress) {
        Map<String, UploadTask<?>> taskMap = getInstance().getTaskMap();
        // Unchecked cast: a task already stored under this tag comes back with whatever type it
        // was created with, so a tag must always be used with the same T.
        UploadTask<T> task = (UploadTask<T>) taskMap.get(progress.tag);
        // Only the first restore of a tag creates a task; a later call with another Progress for
        // the same tag returns the existing task with its progress unchanged.
        if (task == null) {
            task = new UploadTask<>(progress);
            taskMap.put(progress.tag, task);
        }
        return task;
    }

    /**
     * Results follow the order of progressList; two records with the same tag yield the same task
     * instance twice.
     */
    public static List<UploadTask<?>> restore(List<Progress> progressList) {
        List<UploadTask<?>> tasks = new ArrayList<>();
        for (Progress progress : progressList) {
            tasks.add(restore(progress));
        }
        return tasks;
    }

    /** Queues every unfinished task again, as not paused by the user. */
    public void startAll() {
        // The loop and the database write run off the caller's thread, so the tasks are queued
        // some time after startAll returns.
        MainActivity.mUploadFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<Progress> allList = new ArrayList<>();
                synchronized (taskMap) {
                    for (Map.Entry<String, UploadTask<?>> entry : taskMap.entrySet()) {
                        UploadTask<?> task = entry.getValue();
                        if (task == null) {
                            OkLogger.w("can't find task with tag = " + entry.getKey());
                            continue;
                        }
                        // Only FINISH is skipped, so paused, failed and idle tasks alike are reset
                        // to WAITING with speed 0 and isAuto 0 before task.startAll queues them.
                        if (task.progress.status != Progress.FINISH) {
                            task.progress.speed = 0;
                            task.progress.status = Progress.WAITING;
                            task.progress.isAuto = 0;
                            allList.add(task.progress);
                            task.startAll();
                        }
                    }
                }
                // Only the changed records are written, in one batch, after the map lock has been
                // released.
                UploadManager.getInstance().updateAll(allList);
                EventBus.getDefault().post(new UpdateNotifyEvent(0));
            }
        });
    }

    /** The user pauses everything not finished or failed; a running upload stops at its next progress. */
    public void pauseAll() {
        // Drops runnables still waiting in the pool so none of them starts later; the status
        // changes below cover tasks that are running or only registered.
        threadPool.getExecutor().getQueue().clear();
        List<Progress> allList = new ArrayList<>();
        synchronized (taskMap) {
            for (Map.Entry<String, UploadTask<?>> entry : taskMap.entrySet()) {
                UploadTask<?> task = entry.getValue();
                if (task == null) {
                    OkLogger.w("can't find task with tag = " + entry.getKey());
                    continue;
                }
                // Unlike startAll, ERROR tasks are left as they are here; isAuto 1 is the value
                // this class uses for a user's pause, and 0 is used everywhere else.
                if (task.progress.status != Progress.FINISH && task.progress.status != Progress.ERROR) {
                    task.progress.speed = 0;
                    task.progress.status = Progress.PAUSE;
                    task.progress.isAuto = 1;
                    allList.add(task.progress);
                }
            }
        }
        UploadManager.getInstance().updateAll(allList);
        EventBus.getDefault().post(new UpdateNotifyEvent(0));
    }

    /** The network is gone: waiting and running tasks go idle (not paused by the user), to resume later. */
    public void pauseNoneAll() {
        // Same queue clear as in pauseAll, so no waiting runnable starts after the network loss.
        threadPool.getExecutor().getQueue().clear();
        List<Progress> allList = new ArrayList<>();
        synchronized (taskMap) {
            for (Map.Entry<String, UploadTask<?>> entry : taskMap.entrySet()) {
                UploadTask<?> task = entry.getValue();
                if (task == null) {
                    OkLogger.w("can't find task with tag = " + entry.getKey());
                    continue;
                }
                int status = task.progress.status;
                // PAUSE is skipped too, so a task the user paused keeps PAUSE and isAuto 1; unlike
                // pauseAll, this method posts no UpdateNotifyEvent.
                if (status != Progress.FINISH && status != Progress.ERROR && status != Progress.PAUSE) {
                    task.progress.speed = 0;
                    task.progress.status = Progress.NONE;
                    task.progress.isAuto = 0;
                    allList.add(task.progress);
                }
            }
        }
        UploadManager.getInstance().updateAll(allList);
    }

    /** Uploading over mobile data was switched off: waiting tasks first, then the running ones. */
    public void pauseAllFor4gSwitch() {
        // Two passes, each over a fresh snapshot: first every pausable task that is not LOADING,
        // then the LOADING ones. Example: A WAITING, B LOADING, C PAUSE gives A and C in the first
        // pass and B in the second.
        for (UploadTask<?> task : pausable()) {
            if (task.progress.status != Progress.LOADING) task.pauseFor4gSwitch();
        }
        for (UploadTask<?> task : pausable()) {
            if (task.progress.status == Progress.LOADING) task.pauseFor4gSwitch();
        }
    }

    /** Pauses without marking the tasks as paused by the user: waiting tasks first, then the running ones. */
    public void pauseAllIsAuto() {
        // Same two-pass order as pauseAllFor4gSwitch, calling pauseIsAuto instead.
        for (UploadTask<?> task : pausable()) {
            if (task.progress.status != Progress.LOADING) task.pauseIsAuto();
        }
        for (UploadTask<?> task : pausable()) {
            if (task.progress.status == Progress.LOADING) task.pauseIsAuto();
        }
    }

    /**
     * Copied under the map lock, so callers can pause the tasks without holding it; ERROR and
     * FINISH tasks are left out.
     */
    private List<UploadTask<?>> pausable() {
        List<UploadTask<?>> tasks = new ArrayList<>();
        synchronized (taskMap) {
            for (UploadTask<?> task : taskMap.values()) {
                if (task != null && task.progress.status != Progress.ERROR && task.progress.status != Progress.FINISH) {
                    tasks.add(task);
                }
            }
        }
        return tasks;
    }

    /** Drops every unfinished task, and its record, of the signed-in account. */
    public void removeAll() {
        threadPool.getExecutor().getQueue().clear();
        synchronized (taskMap) {
            for (UploadTask<?> task : taskMap.values()) {
                if (task != null && task.progress.status != Progress.FINISH) {
                    task.progress.speed = 0;
                    // Unfinished tasks get PAUSE and speed 0 in memory only, with nothing written
                    // back here; the map is then emptied whatever the status, finished tasks
                    // included.
                    task.progress.status = Progress.PAUSE;
                }
            }
            taskMap.clear();
        }
        // With no signed-in user the stored records stay untouched, but the in-memory tasks are
        // still dropped and the event is still posted.
        if (CommonUtil.getUserInfo() != null) {
            UploadManager.getInstance().deleteAllExceptionFinishAndLoading(CommonUtil.getUserInfo().getUserID());
        }
        EventBus.getDefault().post(new UpdateNotifyEvent(0));
    }

    public boolean isRunning() {
        synchronized (taskMap) {
            // Returns true as soon as one task is LOADING, and false for an empty map.
            for (UploadTask<?> task : new HashMap<>(taskMap).values()) {
                if (task != null && task.progress.status == Progress.LOADING) {
                    return true;
                }
            }
        }
        return false;
    }

    public UploadThreadPool getThreadPool() {
        return threadPool;
    }

    /**
     * This is the live synchronized map, not a copy, so callers that iterate it must lock on it as
     * this class does.
     */
    public Map<String, UploadTask<?>> getTaskMap() {
        return taskMap;
    }

    public UploadTask<?> getTask(String tag) {
        return taskMap.get(tag);
    }

    /**
     * Only unregisters the tag; the task is neither paused nor removed from the stored records
     * here.
     */
    public UploadTask<?> removeTask(String tag) {
        return taskMap.remove(tag);
    }
}
