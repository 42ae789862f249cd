/*
 * Runs downloads on a single-thread executor and tracks each submitted Downloader together with
 * its Future under a task id. Each Downloader gets a callback that calls stopTask, so a task
 * removes its own entry when it ends or fails. stopTask and stopAll set the Downloader's stop flag
 * and cancel its Future. The static executor and list are created on the first getInstance call.
 */
package cn.weldabex.updownloadlib.download;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DownloadManager {


    private static DownloadManager instance;

    private static ExecutorService executor;
    private static List<TaskBean> taskList;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
            // One thread means tasks queue up and run in submission order, each waiting until the
            // one before it returns.
            executor = Executors.newFixedThreadPool(1);
            taskList = new ArrayList<>();
        }
        return instance;
    }

    public void execute(Activity activity,  String fileId, String fileName, String downloadUrl, String parentPath, DownloadListener listener) {
        // The file id doubles as the task id.
        execute(activity, fileId,fileId, fileName, downloadUrl, parentPath, listener);
    }

    public void execute(Activity activity, String fileId,  String taskId,String fileName, String downloadUrl, String parentPath, DownloadListener listener) {

        Downloader downloader = new Downloader(activity, fileId,taskId, downloadUrl, parentPath,fileName);
        downloader.setDownloadListener(listener);
        // This callback is how a Downloader removes its own entry once its transfer ends.
        downloader.SetManageListener(new TaskManageListener() {
            @Override
            public void onRemoveTask(String taskId) {
                stopTask(taskId);
            }
        });
        Future f = executor.submit(downloader);
        TaskBean taskBean = new TaskBean();
        taskBean.taskId = taskId;
        taskBean.future = f;
        taskBean.downloader = downloader;
        taskList.add(taskBean);
    }

    public void execute(Activity activity, String fileUrl, DownloadListener listener) {
        // The URL serves as file id, task id and file name, and the file is saved in the
        // configured directory. This throws if DownLoadConfig was never built.
        execute(activity,fileUrl, fileUrl, fileUrl,DownLoadConfig.getDownLoadConfig().getLocalFilePath(), listener);
    }


    public void resetListener(String taskId, DownloadListener listener) {
        for (TaskBean taskBean : taskList) {
            // Every entry with that id gets the new listener, which later callbacks posted by its
            // Downloader will use.
            if (taskBean.taskId.equals(taskId)) {
                taskBean.downloader.setDownloadListener(listener);
            }
        }
    }

    public boolean hasTaskRunning() {
        // True while any entry remains; entries leave the list only through stopTask or stopAll.
        return taskList.size() > 0;
    }


    public boolean taskRunning(String taskId) {
        // A null id becomes "" so it can be the receiver of equals.
        if (null == taskId) taskId = "";

        for (TaskBean taskBean : taskList) {
            if (taskId.equals(taskBean.taskId)) {
                return true;
            }
        }
        return false;
    }

    public void stopTask(String taskId) {
        // Matches are gathered into tmp and removed after the loop, because removing inside a
        // for-each over an ArrayList throws ConcurrentModificationException.
        List<TaskBean> tmp = new ArrayList<>();
        if (taskId == null) taskId = "";
        for (TaskBean taskBean : taskList) {
            if (taskId.equals(taskBean.taskId)) {
                // stop sets the flag that RangeWorker checks after each buffer. cancel(true)
                // interrupts a running task or keeps a queued one from starting.
                taskBean.downloader.stop();
                //已经取消 无法在调用cancle
                if (!taskBean.future.isCancelled()) {
                    taskBean.future.cancel(true);
                }
                tmp.add(taskBean);
            }
        }
        taskList.removeAll(tmp);
    }

    /**
     * Unlike stopTask, this sets the stop flag only on futures not yet cancelled, but it calls
     * cancel on every entry.
     */
    public void stopAll() {
        for (TaskBean taskBean : taskList) {
            if (!taskBean.future.isCancelled()) {
                taskBean.downloader.stop();
            }
            taskBean.future.cancel(true);
        }
        taskList.clear();
    }

    /**
     * Links a task id to its Future and Downloader so that a stop request can reach both.
     */
    public class TaskBean {
        public String taskId;
        public Future future;
        public Downloader downloader;
    }


    /**
     * Downloader calls this when its task ends so the manager drops the entry.
     */
    public interface TaskManageListener {
        void onRemoveTask(String taskId);
    }
}
