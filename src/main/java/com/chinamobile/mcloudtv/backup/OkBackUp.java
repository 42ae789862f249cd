/*
 * Keeps a process-wide registry of backup tasks keyed by tag, together with the shared
 * BackUpThreadPool. Static factories look up or create BackUpTask objects from a request or a
 * Progress record: request and restore(Progress) reuse an existing task, while createUploadTask
 * replaces it. Bulk methods hold the map's lock while they walk it to start, pause or clear tasks.
 * pauseAll first clears the executor's waiting queue, then marks progress records paused on a
 * separate executor, saves them through BackUpManager and posts an EventBus event.
 */
package com.chinamobile.mcloudtv.backup;

import android.util.Log;

import com.chinamobile.mcloudtv.backup.utils.BackUpMessageEvent;
import com.chinamobile.mcloudtv.okserver.task.XExecutor;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.lzy.okgo.db.BackUpManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OkBackUp {

    private BackUpThreadPool threadPool;                        //任务线程池
    /**
     * The map is wrapped in Collections.synchronizedMap, so single calls are locked, but any
     * iteration must hold the map's own lock, as the bulk methods do.
     */
    private Map<String, BackUpTask<?>> taskMap;                //使用链表的方式存放所有请求，HashMap无序


    public static OkBackUp getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        /**
         * The holder class creates the instance on the first getInstance call, relying on the
         * JVM's thread-safe class initialisation.
         */
        private static final OkBackUp instance = new OkBackUp();
    }

    private OkBackUp() {
        threadPool = new BackUpThreadPool();
        taskMap = Collections.synchronizedMap(new LinkedHashMap<String, BackUpTask<?>>());
    }

    /**
     * 对于普通的请求走这里
     */
    public static <T> BackUpTask<T> request(String tag, Request<T, ? extends Request> request) {
        Map<String, BackUpTask<?>> taskMap = OkBackUp.getInstance().getTaskMap();

        // The cast is unchecked, so a tag reused with a different result type fails only where the
        // task's result is used.
        BackUpTask<T> task = (BackUpTask<T>) taskMap.get(tag);           //已经存在则直接复用
        Log.i("OKGo","tast----->"+task);
        // When a task already exists for the tag, the request passed in is ignored.
        if (task == null) {
            task = new BackUpTask<>(tag, request);                    //新建上传的任务
            taskMap.put(tag, task);
        }
        return task;
    }

    /**
     * 恢复一个任务，不存在时新建并加入任务集合
     */
    public static <T> BackUpTask<T> restore(Progress progress) {
        Map<String, BackUpTask<?>> taskMap = OkBackUp.getInstance().getTaskMap();

        BackUpTask<T> task = (BackUpTask<T>) taskMap.get(progress.tag);
        if (task == null) {
            task = new BackUpTask<T>(progress);                    //新建任务
            taskMap.put(progress.tag, task);
        }
        return task;
    }

    /**
     * 上传请求走这里
     */
    public static <T> BackUpTask<T> createUploadTask(Progress progress) {
        Map<String, BackUpTask<?>> taskMap = OkBackUp.getInstance().getTaskMap();
        // Unlike restore, this stores a new task even when the tag already has one, replacing the
        // old entry.
        BackUpTask<T>task = new BackUpTask<>(progress);
        taskMap.put(progress.tag, task);
        return task;
    }

    /**
     * 获取进度对应的已有任务
     */
    public static List<BackUpTask<?>> restore(List<Progress> progresses) {
        Map<String, BackUpTask<?>> taskMap = OkBackUp.getInstance().getTaskMap();
        List<BackUpTask<?>> tasks = new ArrayList<>();
        for (Progress progress : progresses) {
            // Tags with no task add null, so the result has one entry per progress, in the same
            // order.
            BackUpTask<?> task = taskMap.get(progress.tag);
            tasks.add(task);
        }
        return tasks;
    }

    /** 获取进度对应的任务，不存在则新建（不加入任务集合） */
    public static List<BackUpTask<?>> findFinishedTask(List<Progress> progresses) {
        Map<String, BackUpTask<?>> taskMap = OkBackUp.getInstance().getTaskMap();
        List<BackUpTask<?>> tasks = new ArrayList<>();
        for (Progress progress : progresses) {
            BackUpTask<?> task = taskMap.get(progress.tag);
            if (task == null){
                // Tasks created here are not put in the map, so each call builds fresh ones for
                // unknown tags.
                task=new BackUpTask<>(progress);
            }
            tasks.add(task);
        }
        return tasks;
    }



    /** 批量开始 */
    public void startAll() {
        synchronized (taskMap) {
            for (Map.Entry<String, BackUpTask<?>> entry : taskMap.entrySet()) {
                BackUpTask<?> value = entry.getValue();
                if (value == null) {
                    OkLogger.w("can't find task with tag = " + entry.getKey());
                    continue;
                }
                // Tasks start in insertion order, because the backing map is a LinkedHashMap.
                value.start();
            }
        }
    }
    /** 批量暂停 */
    public void pauseAllIsAuto() {
        synchronized (taskMap) {

        //先暂停未在进行中且未出错的任务
        for (Map.Entry<String, BackUpTask<?>> entry : taskMap.entrySet()) {
            BackUpTask<?> value = entry.getValue();
            if (value == null) {
                OkLogger.w("can't find task with tag = " + entry.getKey());
                continue;
            }

            // Neither pass ever pauses a task in ERROR; this first pass covers every other
            // non-loading status.
            if (value.progress.status == Progress.ERROR ||
                    value.progress.status == Progress.LOADING ){
                continue;
            }

            value.pauseIsAuto();
        }

        // 再暂停正在进行中的任务
        for (Map.Entry<String, BackUpTask<?>> entry : taskMap.entrySet()) {
            BackUpTask<?> value = entry.getValue();
            if (value == null) {
                OkLogger.w("can't find task with tag = " + entry.getKey());
                continue;
            }
            // Status is read again in this pass, so a task that has moved to LOADING since the
            // first pass is also paused.
            if(value.progress.status != Progress.LOADING){
                continue;
            }
            value.pauseIsAuto();
        }
        }
    }
    /** 批量暂停 */
    public void pauseAll() {

        //清空等待队列，再将任务全部置为暂停
        OkBackUp.getInstance().getThreadPool().getExecutor().getQueue().clear();

        // The map walk and database update run on MainActivity.mBackUpFixedExecutor, so pauseAll
        // returns before any task is marked paused.
        MainActivity.mBackUpFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {


                List<Progress> progressList = new ArrayList<>();

                synchronized (taskMap) {
                    for (Map.Entry<String, BackUpTask<?>> entry : taskMap.entrySet()) {
                        BackUpTask<?> value = entry.getValue();
                        if (value == null) {
                            OkLogger.w("can't find task with tag = " + entry.getKey());
                            continue;
                        }

                        // FINISH and ERROR records keep their status; every other record, loading
                        // ones included, has only its fields changed, and no task method is
                        // called.
                        if (value.progress.status == Progress.FINISH ||
                                value.progress.status == Progress.ERROR){
                            continue;
                        }
                        value.progress.speed = 0;
                        value.progress.status = Progress.PAUSE;
                        // Each changed record gets speed 0, status PAUSE and isAuto 1 before it is
                        // collected for saving.
                        value.progress.isAuto=1;
                        progressList.add(value.progress);
                    }
                }

                // updateAll runs even when the list is empty; the event with code 3 and the first
                // changed progress is posted only when at least one record changed.
                BackUpManager.getInstance().updateAll(progressList);
                if (progressList.size()>0){
                    //主动暂停上传操作
                    EventBus.getDefault().post(new BackUpMessageEvent(3,progressList.get(0)));
                }
            }
        });

    }
    /** 批量暂停 */
    public void pauseAllFor4gSwitch() {
        synchronized (taskMap) {

        //先暂停未在进行中且未出错的任务
        for (Map.Entry<String, BackUpTask<?>> entry : taskMap.entrySet()) {
            BackUpTask<?> value = entry.getValue();
            if (value == null) {
                OkLogger.w("can't find task with tag = " + entry.getKey());
                continue;
            }

            if (value.progress.status == Progress.ERROR ||
                    value.progress.status == Progress.LOADING ){
                continue;
            }

            // This mirrors pauseAllIsAuto in two passes, but calls pauseFor4gSwitch on each task.
            value.pauseFor4gSwitch();
        }

        // 再暂停正在进行中的任务
        for (Map.Entry<String, BackUpTask<?>> entry : taskMap.entrySet()) {
            BackUpTask<?> value = entry.getValue();
            if (value == null) {
                OkLogger.w("can't find task with tag = " + entry.getKey());
                continue;
            }
            if(value.progress.status != Progress.LOADING){
                continue;
            }
            value.pauseFor4gSwitch();
        }
        }
    }

    /** 批量取消/删除 */
    public void removeAll() {
        synchronized (taskMap) {
            Map<String, BackUpTask<?>> copyMap = new HashMap<>(taskMap);
            Log.e("long","清空"+taskMap.size());
            // Stored records are cleared for the current user ID only when user info exists; the
            // in-memory map is cleared either way, and no task is stopped.
            if (CommonUtil.getUserInfo()!=null){
                BackUpManager.getInstance().clear(CommonUtil.getUserInfo().getUserID());
            }
            OkBackUp.getInstance().getTaskMap().clear();
        }
    }

    /** 获取全局线程池对象 */
    public BackUpThreadPool getThreadPool() {
        return threadPool;
    }

    /** 获取全局的任务集合 */
    public Map<String, BackUpTask<?>> getTaskMap() {
        return taskMap;
    }

    /** 获取全局的任务 */
    public BackUpTask<?> getTask(String tag) {
        return taskMap.get(tag);
    }

    /** 判断当前全局的任务是否存在 */
    public boolean hasTask(String tag) {
        return taskMap.containsKey(tag);
    }

    /** 移除当前全局的某个任务 */
    public BackUpTask<?> removeTask(String tag) {
        return taskMap.remove(tag);
    }

    /** 添加多请求执行完成监听 */
    public void addOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        // Calling this builds the executor if it does not exist yet, which fixes its core size
        // from then on.
        threadPool.getExecutor().addOnAllTaskEndListener(listener);
    }

    /** 移除多请求执行监听 */
    public void removeOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        threadPool.getExecutor().removeOnAllTaskEndListener(listener);
    }

    /**
     * Returns true as soon as any task's progress is LOADING, skipping null entries; an empty map
     * gives false.
     */
    public boolean isRunning(){
        synchronized (taskMap) {
            Map<String, BackUpTask<?>> copyMap = new HashMap<>(taskMap);
            for (Map.Entry<String, BackUpTask<?>> entry : copyMap.entrySet()) {
                BackUpTask<?> value = entry.getValue();
                if (value == null) {
                    OkLogger.w("can't find task with tag = " + entry.getKey());
                    continue;
                }
                if (value.progress.status == Progress.LOADING){
                    return true;
                }
            }
        }
        return false;
    }

}
