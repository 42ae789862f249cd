/*
 * Runs one file backup as a Runnable on the shared OkBackUp thread pool. Its state lives in a
 * Progress object that is saved through BackUpManager after each change. Every change is also sent
 * to the registered listeners on the UI thread and posted on EventBus as a BackUpMessageEvent,
 * with kind 1 for start, 2 for progress, 3 for pause, 4 for error and 5 for finish. run() first
 * checks the network, whether an upload is needed, the auto-backup setting and that the file
 * exists. It then fetches an upload URL or syncs task info, and executes the upload with a
 * progress interceptor. The control methods (start, pause, restart, remove) change the status and
 * the executor queue that run() reads, and results update static counters in BackUpUtils.
 */
package com.chinamobile.mcloudtv.backup;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.mcloudtv.backup.utils.BackUpMessageEvent;
import com.chinamobile.mcloudtv.bean.net.xml.BaseXmlBean;
import com.chinamobile.mcloudtv.okserver.task.PriorityRunnable;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.phone.util.FileUtils;
import com.chinamobile.mcloudtv.upload.FileUploadUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.db.BackUpManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.ProgressRequestBody;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.HttpUtils;
import com.lzy.okgo.utils.IOUtils;
import com.lzy.okgo.utils.LogUtilsFile;
import com.lzy.okgo.utils.OkLogger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.greenrobot.eventbus.EventBus;
import org.simpleframework.xml.core.Persister;

/**
 * T is the response body type that is cast and handed to each listener's onFinish.
 */
public class BackUpTask<T> implements Runnable {

    private ThreadPoolExecutor executor;
    /**
     * Kept so the pause methods and error paths can pull this task back out of the executor queue
     * before it starts.
     */
    private PriorityRunnable scheduledRunnable;
    public Progress progress;
    /**
     * Keyed by listener tag, so registering a second listener with an equal tag replaces the
     * first.
     */
    public Map<Object, BackUpListener<T>> listeners;
    /**
     * Raised by retryRequest before its nested run and reset to 0 after that run returns.
     */
    protected volatile int currentRetryCount = 0;
    private static final String TAG = BackUpTask.class.getSimpleName();

    /**
     * Starts a new task with status NONE and totalSize -1, meaning the size is not yet known.
     */
    public BackUpTask(String tag, Request<T, ? extends Request> requestParam) {
        Log.i("su", "UploadTask---->" + tag);
        HttpUtils.checkNotNull(tag, "tag == null");
        progress = new Progress();
        progress.tag = tag;
        progress.url = requestParam.getBaseUrl();
        progress.status = Progress.NONE;
        progress.totalSize = -1;
        progress.request = requestParam;
        executor = OkBackUp.getInstance().getThreadPool().getExecutor();
        listeners = new HashMap<>();
    }

    /**
     * Resumes a stored Progress as is, keeping its status, so start() may refuse it if it was
     * saved as WAITING, LOADING or FINISH.
     */
    public BackUpTask(Progress progressParam) {
        HttpUtils.checkNotNull(progressParam, "progress == null");
        this.progress = progressParam;
        executor = OkBackUp.getInstance().getThreadPool().getExecutor();
        listeners = new HashMap<>();
    }

    /**
     * 上传任务的优先级
     */
    public BackUpTask<T> priority(int priority) {
        progress.priority = priority;
        return this;
    }

    /**
     * 保存上传信息到数据库
     */
    public BackUpTask<T> save() {
        BackUpManager.getInstance().replace(progress);
        return this;
    }

    public BackUpTask<T> register(BackUpListener<T> listener) {
        // A null listener is ignored.
        if (listener != null) listeners.put(listener.tag, listener);
        return this;
    }

    public void unRegister(BackUpListener<T> listener) {
        HttpUtils.checkNotNull(listener, "listener == null");
        listeners.remove(listener.tag);
    }

    public void unRegister(String listener) {
        HttpUtils.checkNotNull(listener, "tag == null");
        listeners.remove(listener);
    }

    public BackUpTask<T> start() {
        if (OkBackUp.getInstance().getTask(progress.tag) != null && BackUpManager.getInstance().get(progress.tag) == null) {
        }
        // Refusing WAITING, LOADING and FINISH prevents one task from being queued twice or
        // uploaded again after it has finished.
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING || progress.status == Progress.FINISH) {
            OkLogger.w("the task with tag " + progress.tag + " is already in the upload queue, current task status is " + progress.status);
        } else {
            // notifyStart saves NONE with isAuto reset to 0 and posts event 1, then notifyWaiting
            // saves WAITING before the task is queued.
            notifyStart(progress);
            notifyWaiting(progress);
            scheduledRunnable = new PriorityRunnable(progress.priority, this);
            executor.execute(scheduledRunnable);
        }
        return this;
    }

    /**
     * 开启全部任务
     */
    public BackUpTask<T> startAll() {
        if (OkBackUp.getInstance().getTask(progress.tag) != null && BackUpManager.getInstance().get(progress.tag) == null) {
        }
        if (progress.status == Progress.FINISH) {
            OkLogger.w("the task with tag " + progress.tag + " is already in the upload queue, current task status is " + progress.status);
        } else {
            scheduledRunnable = new PriorityRunnable(progress.priority, this);
            executor.execute(scheduledRunnable);
        }
        return this;
    }

    /**
     * 重新开始
     */
    public void restart() {
        // Pausing first pulls the task from the queue or stops the upload. Resetting to NONE
        // afterwards keeps start() from rejecting it.
        pause();
        progress.status = Progress.NONE;
        progress.currentSize = 0;
        progress.fraction = 0;
        progress.speed = 0;
        BackUpManager.getInstance().replace(progress);
        start();
    }

    /**
     * 暂停
     */
    public void pause() {
        Log.e("long", "pause");
        executor.remove(scheduledRunnable);
        progress.isAuto = 1;
        if (progress.status == Progress.WAITING) {
            notifyPaused(progress);
        } else if (progress.status == Progress.LOADING) {
            progress.speed = 0;
            progress.status = Progress.PAUSE;
        } else {
            OkLogger.w("only the task with status WAITING(1) or LOADING(2) can pause, current status is " + progress.status);
        }
    }

    /**
     * 暂停
     */
    public void pauseAll(String allTaskTags) {
        Log.e("long", "pauseall");
        // Clearing the whole executor queue drops every waiting task, not just this one. The
        // stored rows for the given tags are then updated in one call.
        executor.getQueue().clear();
        postPauseAll(allTaskTags);

    }

    /**
     * Unlike pause, a WAITING task stays WAITING here, and isAuto is set to 0.
     */
    public void pauseFor4gSwitch() {
        executor.remove(scheduledRunnable);
        progress.isAuto = 0;
        if (progress.status == Progress.WAITING) {
            notifyWaiting(progress);
        } else if (progress.status == Progress.LOADING) {
            progress.speed = 0;
            progress.status = Progress.PAUSE;
        } else {
            OkLogger.w("only the task with status WAITING(1) or LOADING(2) can pause, current status is " + progress.status);
        }
    }

    /**
     * Same as pause except isAuto is set to 0.
     */
    public void pauseIsAuto() {
        executor.remove(scheduledRunnable);
        progress.isAuto = 0;
        if (progress.status == Progress.WAITING) {
            notifyPaused(progress);
        } else if (progress.status == Progress.LOADING) {
            progress.speed = 0;
            progress.status = Progress.PAUSE;
        } else {
            OkLogger.w("only the task with status WAITING(1) or LOADING(2) can pause, current status is " + progress.status);
        }
    }

    /**
     * 移除任务
     */
    public BackUpTask<T> remove() {
        Log.e("long", "清空" + progress.tag);
        Log.e("long", "清空pause");
        // Pausing first stops a running upload and takes a queued task out of the executor before
        // its row and registry entry are deleted.
        pause();
        BackUpManager.getInstance().delete(progress.tag);
        BackUpTask task = OkBackUp.getInstance().removeTask(progress.tag);
        //通知移除
        notifyRemoved(progress);
        return task;
    }

    @Override
    public void run() {
        //1:检查网络
        if (!NetworkUtil.checkNetwork(OkGo.getInstance().getContext())) {
            executor.remove(scheduledRunnable);
            notifyWaiting(progress);
            return;
        }
        // A task whose stored isNeedUpload is set to something other than "1" and whose fraction
        // is already 1 is reported finished at once, and it is counted as backed up.
        if (!"1".equals(progress.isNeedUpload) && !TextUtils.isEmpty(progress.isNeedUpload)
                && progress.isNeedUpload != "null"
                && progress.fraction == 1) {
            notifyFinish(progress, null, false);
            return;
        }
        // When auto-backup is not allowed, the task goes back to WAITING instead of uploading.
        if (!CommonUtil.isAllowAutoBackUp(OkGo.getInstance().getContext())) {
            OkLogger.i("4g且开关关闭");
            executor.remove(scheduledRunnable);
            notifyWaiting(progress);
            return;
        }
        if (!IOUtils.isFileExist(progress.filePath)) {
            Log.e("long", "文件不存在");
            Log.e("long", "文件不存在" + progress.fileName);
            // Status 5 is set directly, and notifyError leaves status 5 in place and does not
            // touch the queue. The pending photo count drops so this file is no longer waited on.
            progress.resultCode = "0009111402";
            progress.status = 5;
            BackUpUtils.mNeedBackUpPhotoListSize--;
            Log.e("long", BackUpUtils.mNeedBackUpPhotoListSize + "文件不存在" + progress.fileName);
            notifyError(progress, null);
            return;
        } else {
            //更新进度状态
            progress.status = Progress.LOADING;
            notifyProgressUpdate(progress);
        }
        Response urlResponse = null;
        try {
            // The checks that follow read progress.resultCode and progress.isNeedUpload after this
            // call returns.
            if (isSyncUploadable(progress)) {
                urlResponse = BackUpUtils.getInstance().syncUploadTaskInfo(progress);
            } else {
                urlResponse = BackUpUtils.getInstance().getUploadUrl(progress);
            }
            // Copying resultCode into extend1 feeds isSyncUploadable on the next run. After a
            // result of 1809099999, the next attempt fetches a new upload URL instead of syncing.
            progress.extend1 = progress.resultCode;
            BackUpManager.getInstance().update(progress);
        } catch (IOException e) {
            // After an IOException, execution continues to the null check below, which ends the
            // run.
            e.printStackTrace();
            notifyError(progress, e);
            Log.e("long", "错误241");
        }
        if (urlResponse == null || urlResponse.body() == null) {
            LogUtilsFile.e("backupTask", "urlResponse-为空-----" + urlResponse + "body----");
            notifyError(progress, null);
            return;
        }
        // A null or "0" result code counts as success. An empty isNeedUpload is an error. Any
        // other value than "1" finishes without counting the file as backed up, and "1" builds the
        // real upload request.
        if (null == progress.resultCode || "0".equals(progress.resultCode)) {
            if (TextUtils.isEmpty(progress.isNeedUpload)) {
                notifyError(progress, null);
                return;
            } else if (!"1".equals(progress.isNeedUpload)) {
                notifyFinish(progress, null, true);
                return;
            } else {
                LogUtilsFile.w("su", "uploadtask----->普通流程");
                progress.request = FileUploadUtils.getInstance().createRequest(progress);
            }
        } else {
            if (null != progress) {
                OkLogger.e("状态码----异常--" + progress.resultCode);
                LogUtilsFile.e("long", "状态码----异常--" + progress.resultCode);

            }
            // Result 1809010017 pauses the task as if by the user (isAuto 1) and then posts an
            // error event 4 after the pause event 3.
            if ("1809010017".equals(progress.resultCode)) {
                progress.isAuto = 1;
                notifyPaused(progress);
                EventBus.getDefault().post(new BackUpMessageEvent(4, progress));
            } else {
                notifyError(progress, null);
            }
            return;
        }

        Response response;
        try {
            //noinspection ConstantConditions
            Call<?> call = progress.request.adapt();
            // Each progress callback is copied into the shared Progress only while the status is
            // LOADING. Any other status cancels the call, which is how pause stops a running
            // upload.
            progress.request.uploadInterceptor(new ProgressRequestBody.UploadInterceptor() {
                @Override
                public void uploadProgress(Progress progressBody) {
                    if (!call.isCanceled()) {
                        if (progress.status == Progress.LOADING) {
                            progress.from(progressBody);
                            notifyProgressUpdate(progress);
                        } else {
                            call.cancel();
                        }
                    }
                }
            });
            // execute blocks this pool thread until the upload completes or fails.
            response = call.execute();
        } catch (Exception e) {
            if (e != null) {
                LogUtilsFile.i("su", "e--Exception---->message--->" + e.getMessage());
            }
            // When the network is gone, the task is only taken off the queue, with no status
            // change and no notification.
            if (!NetworkUtil.checkNetwork(OkGo.getInstance().getContext())) {
                OkLogger.d("su", "e--Exception---网络异常->message--status->" + progress.status);
                executor.remove(scheduledRunnable);
                return;
            }
            notifyError(progress, e);
            return;
        }
        String responseBody = null;
        if (null != response) {
            LogUtilsFile.i("BackUpTask", "response---->>" +
                    response.body());
            responseBody = (String) response.body();
        }
        LogUtilsFile.i("BAckuptask", "code---->" + response.code() + ":filePath--->" + progress.filePath);
        // HTTP 403 or a retryable server result code triggers a retry while the retry budget
        // remains. When the budget is exhausted the task is reported as an error.
        if (response.code() == 403 || canRetryRequest(responseBody)) {
            //重试
            if (currentRetryCount < progress.request.getRetryCount()) {
                // Retrying runs run() again on this same thread, starting from the network check.
                retryRequest(response.getException());
            } else {
                notifyError(progress, response.getException());
            }
            return;
        }
        //请求成功
        if (response.isSuccessful()) {
            // With skipCount false, this upload is added to the mAlreadyBackup count.
            notifyFinish(progress, (T) response.body(), false);
            LogUtilsFile.i("BackUpTask", "response----postOnFinish");

        } else {
            if (response != null && response.getException() != null) {
                LogUtilsFile.i("su", "e--finshi->message--->" + response.getException().getMessage());
            }
            // The failure branch is chosen by network state and then by the exception message.
            // Messages containing "closed" or "Canceled" come from a cancelled call.
            String message = response.getException().getMessage();
            if (!NetworkUtil.checkNetwork(OkGo.getInstance().getContext())) {
                executor.remove(scheduledRunnable);
                progress.netWorkException = 1;
                notifyWaiting(progress);
            } else if ((message.contains("closed") || message.contains("Canceled"))) {
                //主动取消的任务，认为是暂停
                if (!CommonUtil.isAllowAutoBackUp(OkGo.getInstance().getContext())) {
                    LogUtilsFile.i("BackUpTask", "44g开关设置，关闭");
                    executor.remove(scheduledRunnable);
                    progress.netWorkException = 1;
                } else {
                    notifyPaused(progress);
                    Log.e("long", "暂停365");
                }
            } else {
                // Only uploads to the uploadFileServlet URL are retried. Every other failure
                // becomes an error at once.
                boolean isUploadFile = false;
                if (progress.request.getUrl() != null) {
                    isUploadFile = progress.request.getUrl().contains("servlet/uploadFileServlet");
                }
                LogUtilsFile.i("backUpTask", "isUploadFile--->" + isUploadFile + "currentRetryCount---->" + currentRetryCount);
                if (isUploadFile) {
                    if (currentRetryCount < progress.request.getRetryCount()) {
                        retryRequest(response.getException());
                    } else {
                        notifyError(progress, response.getException());
                    }
                } else {
                    notifyError(progress, response.getException());
                }
                LogUtilsFile.i("backUpTask", "response--postOnError" + message);

            }
        }
    }

    /**
     * Reads the body as XML into BaseXmlBean and returns its resultCode as an int. A null body,
     * unreadable XML or a non-numeric code all give 0, which is never retried.
     */
    private int parseResultCode(String responseXml) {
        try {
            BaseXmlBean baseXmlBean = new Persister().read(BaseXmlBean.class, responseXml);
            if (null != baseXmlBean) {
                return Integer.parseInt(baseXmlBean.resultCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Only the listed result codes allow a retry. For example, a body with resultCode 9400 parses
     * to 9400 and returns true, while 202029402 still fits within the int range.
     */
    private boolean canRetryRequest(String responseXml) {
        boolean isCanRetryRequest = false;
        int responseCode = parseResultCode(responseXml);
        LogUtilsFile.i("BackUpTask", "isCanRetryRequest:responseCode:" + responseCode);

        switch (responseCode) {
            case 9138:
            case 9400:
            case 9402:
            case 9404:
            case 9406:
            case 202029402:
            case 202029404:
            case 202029406:
            case 204029138:
            case 204029400:
                isCanRetryRequest = true;
                break;
        }
        return isCanRetryRequest;
    }

    /**
     * 重试请求
     */
    private void retryRequest(final Throwable throwable) {
        OkLogger.i("backUpTask", "retryRequest--->" + throwable + "currentRetryCount----" + currentRetryCount);
        LogUtilsFile.i("backUpTask", "retryRequest--->" + throwable + "currentRetryCount----" + currentRetryCount);

        currentRetryCount++;
        run();
        currentRetryCount = 0;
    }

    /**
     * 开始进度
     * 更新状态进度
     */
    private void notifyStart(Progress item) {
        item.speed = 0;
        item.status = Progress.NONE;
        item.isAuto = 0;
        saveProgress(item);
        // Listener callbacks run later on the UI thread and read the shared Progress, so they see
        // its state when they run, not when they were posted.
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (BackUpListener<T> listener : listeners.values()) {
                    listener.onStart(item);
                }
            }
        });
        EventBus.getDefault().post(new BackUpMessageEvent(1, item));

    }


    /**
     * 等待、更新状态
     */
    private void notifyWaiting(Progress item) {
        // A finished task is never moved back to WAITING. This notice reaches listeners only, with
        // no EventBus event.
        if (item.status != Progress.FINISH) {
            item.speed = 0;
            item.status = Progress.WAITING;
            saveProgress(item);
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (BackUpListener<T> listener : listeners.values()) {
                        listener.onProgress(item);

                    }
                }
            });
        }

    }

    private void postPauseAll(String allTaskTags) {
        updateAllTasks(allTaskTags);
        Log.e("long", "postPauseAll");
        // The pause event carries this task's progress, although the pause covers every tag passed
        // in.
        EventBus.getDefault().post(new BackUpMessageEvent(3, progress));
    }

    /**
     * 暂停备份、
     * 更新状态
     */
    private void notifyPaused(Progress item) {
        // A finished task is never marked paused, and then no event 3 is posted.
        if (item.status != Progress.FINISH) {
            item.speed = 0;
            item.status = Progress.PAUSE;
            saveProgress(item);
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (BackUpListener<T> listener : listeners.values()) {
                        listener.onProgress(item);
                    }
                }
            });
            Log.e("long", "postPause");
            EventBus.getDefault().post(new BackUpMessageEvent(3, item));
        }

    }

    /**
     * 更新进度
     */
    private void notifyProgressUpdate(Progress item) {
        Log.i("su", "progress--fraction-->" + item.fraction + "-currentSize--" + item.currentSize + item.filePath + item.totalSize);

        // Progress is saved on every callback, and the shared BackUpUtils.mSpeed takes this task's
        // speed cut to an int.
        saveProgress(item);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (BackUpListener<T> listener : listeners.values()) {
                    Log.e("su", "-------listener");
                    listener.onProgress(item);
                }
            }
        });

        BackUpUtils.mSpeed = (int) item.speed;
        EventBus.getDefault().post(new BackUpMessageEvent(2, item));

    }

    /**
     * 更新状态
     */
    private void notifyError(Progress item, Throwable throwable) {
        item.speed = 0;
        // Status 5, set for a missing file, is kept. Every other error becomes ERROR and the task
        // is taken off the queue.
        if (item.status != 5) {
            item.status = Progress.ERROR;
            executor.remove(scheduledRunnable);
        }

        item.exception = throwable;
        saveProgress(item);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (BackUpListener<T> listener : listeners.values()) {
                    listener.onProgress(item);
                    // Listeners get onProgress before onError, so progress views refresh before
                    // the error is handled.
                    listener.onError(item);
                }
            }
        });
        LogUtilsFile.e("long", "progress" + item);
        EventBus.getDefault().post(new BackUpMessageEvent(4, item));

    }

    /**
     * 更新状态
     *
     * @param skipCount 是否需要跳过计数
     */
    private void notifyFinish(Progress item, T t, boolean skipCount) {
        item.speed = 0;
        // FINISH with fraction 1 makes start(), startAll(), notifyWaiting and notifyPaused all
        // leave this task alone afterwards.
        item.fraction = 1.0f;
        item.status = Progress.FINISH;
        saveProgress(item);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (BackUpListener<T> listener : listeners.values()) {
                    listener.onProgress(item);
                    listener.onFinish(t, item);
                }
            }
        });
        // The pending count always drops. The backed-up count rises only when skipCount is false.
        BackUpUtils.mNeedBackUpPhotoListSize--;
        if (!skipCount) {
            BackUpUtils.mAlreadyBackup++;
        }
        LogUtilsFile.e("long", "BackUpUtils.mNeedBackUpPhotoListSize391" + BackUpUtils.mNeedBackUpPhotoListSize);
        // Only files whose suffix marks them as pictures are cached under their contentId.
        if (FileUtils.isPicture(FileUtils.getSuffixName(item.filePath))) {
            CommonUtil.savePictureForCache(item.contentId, item.filePath);
        }
        EventBus.getDefault().post(new BackUpMessageEvent(5, item));

    }

    /**
     * 更新状态
     */
    private void notifyRemoved(Progress item) {
        saveProgress(item);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (BackUpListener<T> listener : listeners.values()) {
                    listener.onRemove(item);
                }
                // Clearing inside the UI runnable ensures every listener gets onRemove before the
                // map is emptied.
                listeners.clear();
            }
        });

    }

    private void saveProgress(Progress item) {
        ContentValues contentValues = Progress.buildUpdateContentValues(item);
        // The row is matched by the task tag, so a task's tag must stay fixed once it has been
        // saved.
        BackUpManager.getInstance().update(contentValues, item.tag);
    }

    private void updateAllTasks(String allTaskTags) {
        BackUpManager.getInstance().updateAll(allTaskTags);
    }

    private boolean isSyncUploadable(Progress item) {
        // Syncing is used only when a server taskId exists and the last stored result was not
        // 1809099999.
        return !TextUtils.isEmpty(item.taskId) && !"1809099999".equals(item.extend1);
    }

}
