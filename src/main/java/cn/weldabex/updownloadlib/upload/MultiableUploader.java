/*
 * Queues upload tasks on one background thread, so files upload one after another in the order
 * doUpload is called. Every ending becomes one posted event: success, failure, stop, or a file the
 * server already holds. Four concurrent maps hold the shared state: headers per group, the task
 * now running per group, pending retry counts per bean, and the set of groups the user stopped.
 * The stopped set is checked both when a file is queued and when its turn comes, so a stop also
 * drops files still waiting.
 */
package cn.weldabex.updownloadlib.upload;

import android.content.Context;
import android.util.Log;

import cn.weldabex.updownloadlib.beans.UploadInfoBean;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads the files of several groups one at a time, each with an {@link UploadTask}, and posts an
 * {@link UploadEvent} whenever a file ends. A group stopped by the user uploads nothing more until
 * it is registered again.
 */
public class MultiableUploader implements UploadTask.UploadTaskListener {

    private static final String TAG = "MultiableUploader";

    /**
     * Shared UploadManager instance; ended posts every file's end event to it.
     */
    protected UploadManager uploadManager = UploadManager.getInstance();
    private Context context;
    private final Map<String, Map<String, String>> groupHeaders = new ConcurrentHashMap<>();
    /**
     * Group ID mapped to its task while that task runs. stop uses it to reach the task, and every
     * ending removes it.
     */
    private final Map<String, UploadTask> runningTasks = new ConcurrentHashMap<>();
    /**
     * Retry count per bean. onReUpload sets it before requeuing so the new task starts from that
     * count, and ended removes it.
     */
    private final Map<UploadInfoBean, Integer> retryCounts = new ConcurrentHashMap<>();
    private final Set<String> stoppedGroups = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * A single thread means at most one upload runs at any moment, whatever the number of groups.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void setContext(Context context) {
        this.context = context;
    }

    public UploadManager getUploadManager() {
        return uploadManager;
    }

    /** Makes the group ready to upload, each request carrying these headers. */
    public void registUploadTask(String groupId, Map<String, String> headers) {
        // Null headers keep whatever the group already had, so registering again only to clear a
        // stop does not lose them.
        if (headers != null) {
            groupHeaders.put(groupId, headers);
        }
        stoppedGroups.remove(groupId);
    }

    public void doUpload(final UploadInfoBean bean) {
        final String groupId = bean.getGroupId();
        if (isStopped(groupId)) {
            return;
        }
        // The task and its headers are fixed at this point, so headers registered after this call
        // apply only to later files.
        final UploadTask task = new UploadTask(bean);
        task.setHeaders(groupHeaders.get(groupId));
        // No stored count means a first attempt, which starts at 0.
        Integer retries = retryCounts.get(bean);
        task.setUploadTaskListener(this, retries == null ? 0 : retries, context);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Checked again because stop may have been called while this file waited in the
                // queue.
                if (isStopped(groupId)) {
                    return;
                }
                // Recorded before run so that a stop during the upload can find and stop this
                // task.
                runningTasks.put(groupId, task);
                task.run();
                // A file the server already has ends without any listener call.
                if (!bean.isNeedUpload()) {
                    ended(bean);
                }
            }
        });
    }

    public void reUpload(UploadInfoBean bean) {
        doUpload(bean);
    }

    public boolean hasTaskRunning(String groupId) {
        return runningTasks.containsKey(groupId);
    }

    public boolean isStopped(String groupId) {
        return stoppedGroups.contains(groupId);
    }

    /** byUser true: stop the group's running file and upload nothing more of it; false: let it upload again. */
    public void stop(String groupId, boolean byUser) {
        // Only clears the flag. Files dropped while the group was stopped are not queued again
        // here.
        if (!byUser) {
            stoppedGroups.remove(groupId);
            return;
        }
        stoppedGroups.add(groupId);
        // Removed before stop so hasTaskRunning turns false at once; the later onStop ending finds
        // nothing left to remove.
        UploadTask task = runningTasks.remove(groupId);
        if (task != null) {
            task.stop();
        }
    }

    /**
     * Common end for every outcome: clears the group's running entry and the bean's retry count,
     * then posts the event with false.
     */
    private void ended(UploadInfoBean bean) {
        runningTasks.remove(bean.getGroupId());
        retryCounts.remove(bean);
        uploadManager.postEvent(bean, false);
    }

    @Override
    public void onSuccess(UploadInfoBean uploadInfoBean) {
        ended(uploadInfoBean);
    }

    @Override
    public void onFail(UploadInfoBean uploadInfoBean) {
        ended(uploadInfoBean);
    }

    @Override
    public void onUploadStart(UploadInfoBean uploadInfoBean) {
        Log.i(TAG, "upload start: " + uploadInfoBean.getFilePath());
    }

    /** Called with 0 after every end; a positive count asks for another try. */
    @Override
    public void onReUpload(UploadInfoBean uploadInfoBean, int reUploadCount) {
        // Example: a count of 2 stores 2 and queues a fresh task built with 2. A stopped group
        // gets no retry even with a positive count.
        if (reUploadCount > 0 && !isStopped(uploadInfoBean.getGroupId())) {
            retryCounts.put(uploadInfoBean, reUploadCount);
            reUpload(uploadInfoBean);
        }
    }

    @Override
    public void onStop(UploadInfoBean uploadInfoBean) {
        ended(uploadInfoBean);
    }
}
