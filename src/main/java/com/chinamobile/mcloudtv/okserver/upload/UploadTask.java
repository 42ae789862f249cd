/*
 * Runs one file upload as a job on the OkUpload thread pool. run() checks the connection and the
 * saved upload preference, asks FileUploadUtils for upload information, then either finishes at
 * once when no transfer is needed or posts the file through an OkGo PostRequest while mirroring
 * its progress. The shared Progress record holds all task state. Each post* helper persists it to
 * UploadManager by tag and notifies registered UploadListeners on the UI thread, and some also
 * post an UpdateNotifyEvent on EventBus. start(), startAll(), the pause methods and remove() move
 * the task in and out of the executor queue; save() is expected before start(), and once no task
 * in a group is pending or dynamic, findPushMessage sends one notice for the group.
 */
package com.chinamobile.mcloudtv.okserver.upload;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.bean.net.xml.BaseXmlBean;
import com.chinamobile.mcloudtv.okserver.OkUpload;
import com.chinamobile.mcloudtv.okserver.event.UpdateNotifyEvent;
import com.chinamobile.mcloudtv.okserver.task.PriorityRunnable;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.phone.presenter.PushMessagePresenter;
import com.chinamobile.mcloudtv.upload.FileUploadUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.db.UploadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.ProgressRequestBody;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.HttpUtils;
import com.lzy.okgo.utils.IOUtils;
import com.lzy.okgo.utils.LogUtilsFile;
import com.lzy.okgo.utils.OkLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.greenrobot.eventbus.EventBus;
import org.simpleframework.xml.core.Persister;

/**
 * T is the response body type handed to UploadListener.onFinish; run() casts the upload response
 * body to it unchecked.
 */
public class UploadTask<T> implements Runnable {
    private static final String TAG = "UploadTask";
    /**
     * The single state record of the task, matched to its UploadManager row by tag and read by
     * listeners; the upload interceptor copies body progress into it with from().
     */
    public Progress progress;
    private ThreadPoolExecutor executor;
    /**
     * The wrapper most recently submitted by start() or startAll(); executor.remove() uses it to
     * drop the task while it is still queued, and it is null until one of them has run.
     */
    private PriorityRunnable priorityRunnable;
    /**
     * Retries made so far in the current run, compared with the request's retry count;
     * retryRequest resets it to 0 after the nested run returns, and postOnFinish resets it too.
     */
    protected volatile int currentRetryCount = 0;
    /**
     * Keyed by each listener's tag, so registering a second listener with the same tag replaces
     * the first.
     */
    public Map<Object, UploadListener<T>> listeners;

    /**
     * Builds a fresh record with status NONE and totalSize -1 until the body size is known; tag
     * must be non-null, and request is dereferenced, so it must be non-null too.
     */
    public UploadTask(String tag, Request<T, ? extends Request> request) {
        Log.i("su", "UploadTask---->" + tag);
        HttpUtils.checkNotNull(tag, "tag == null");
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getBaseUrl();
        progress.status = Progress.NONE;
        progress.totalSize = -1;
        progress.request = request;
        executor = OkUpload.getInstance().getThreadPool().getExecutor();
        listeners = new HashMap<>();
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    public Map<Object, UploadListener<T>> getListeners() {
        return listeners;
    }

    /**
     * Wraps an existing record as it is, keeping its stored status, sizes and request.
     */
    public UploadTask(Progress progress) {
        HttpUtils.checkNotNull(progress, "progress == null");
        this.progress = progress;
        executor = OkUpload.getInstance().getThreadPool().getExecutor();
        listeners = new HashMap<>();
    }

    /**
     * Takes effect only for the next PriorityRunnable made by start(); startAll() overrides it
     * with 0.
     */
    public UploadTask<T> priority(int priority) {
        progress.priority = priority;
        return this;
    }

    /**
     * replace() writes the whole record, which start() expects to find in the table by tag.
     */
    public UploadTask<T> save() {
        LogUtilsFile.d("Upload", "invoke upload task save method");
        UploadManager.getInstance().replace(progress);
        return this;
    }

    /**
     * A null listener is ignored rather than rejected.
     */
    public UploadTask<T> register(UploadListener<T> listener) {
        if (listener != null) {
            listeners.put(listener.tag, listener);
        }
        return this;
    }

    /**
     * Removal is by tag, so any listener registered under the same tag is removed.
     */
    public void unRegister(UploadListener<T> listener) {
        HttpUtils.checkNotNull(listener, "listener == null");
        listeners.remove(listener.tag);
    }

    public void unRegister(String tag) {
        HttpUtils.checkNotNull(tag, "tag == null");
        listeners.remove(tag);
    }

    public UploadTask<T> start() {
        LogUtilsFile.d("UploadTask", "invoke upload task start method");
        com.chinamobile.mcloudtv.phone.util.LogUtilsFile.setSecondStartLog(progress.tag,"第二阶段上传开始时间");
        // The check only logs; the task is still queued below when it is missing from OkUpload or
        // from the table.
        if (OkUpload.getInstance().getTask(progress.tag) == null || UploadManager.getInstance().get(progress.tag) == null) {
            OkLogger.e("you must call UploadTask#save() before UploadTask#start()！");
        }
        // Tasks already waiting, loading or finished are left alone, so a second start() never
        // submits a second run; NONE, PAUSE and ERROR tasks are queued.
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING || progress.status == Progress.FINISH) {
            OkLogger.w("the task with tag " + progress.tag + " is already in the upload queue, current task status is " + progress.status);
        } else {
            // postOnStart clears isAuto and netWorkException and sets NONE, then postWaiting sets
            // WAITING, so listeners see onStart before the waiting progress.
            postOnStart(progress);
            postWaiting(progress);
            priorityRunnable = new PriorityRunnable(progress.priority, this);
            executor.execute(priorityRunnable);
        }
        return this;
    }

    /**
     * 全部开始
     */
    public UploadTask<T> startAll() {
        // Unlike start(), only FINISH is refused here and no onStart or WAITING update is posted;
        // the task goes to the pool at priority 0 with the network flag cleared.
        progress.priority = 0;
        //全部开始 网络异常全部重置
        progress.netWorkException = 0;
        if (progress.status != Progress.FINISH) {
            priorityRunnable = new PriorityRunnable(progress.priority, this);
            executor.execute(priorityRunnable);
        } else {
            OkLogger.w("the task with tag " + progress.tag + " is already in the upload queue, current task status is " + progress.status);
        }
        return this;
    }

    public void restart() {
        // pause() dequeues the task and marks it paused first, so the reset record reaches start()
        // with status NONE and passes its guard.
        pause();

        progress.status = Progress.NONE;
        progress.currentSize = 0;
        progress.fraction = 0;
        progress.speed = 0;
        UploadManager.getInstance().replace(progress);

        start();
    }

    /**
     * 暂停的时候，任务可能是请求中，也可能是等待中
     */
    public void pause() {
        // remove() only helps while the runnable is still queued; a running upload stops instead
        // when the interceptor sees a status other than LOADING and cancels its call.
        executor.remove(priorityRunnable);
        // pause() sets isAuto to 1, while pauseIsAuto() and pauseFor4gSwitch() set 0 and
        // postOnStart clears it back to 0.
        progress.isAuto = 1;
        OkLogger.w("liu", "before enter postPause----" + progress.status);
        if (progress.status == Progress.WAITING || progress.status == Progress.NONE) {
            OkLogger.w("liu", "enter postPause----");
            postPause(progress);
        } else if (progress.status == Progress.LOADING) {
            // The status becomes PAUSE before postPause, so the interceptor cancels the running
            // call on its next progress callback.
            progress.speed = 0;
            progress.status = Progress.PAUSE;
            postPause(progress);
        } else {
            OkLogger.w("only the task with status WAITING(1) or LOADING(2) can pause, current status is " + progress.status);
        }
    }

    /**
     * 暂停状态修改为空闲状态
     */
    public void pauseFor4gSwitch() {
        // Moves the task back to NONE rather than PAUSE. A waiting task is persisted and notified
        // through postIdle; a loading one only has its fields changed here, and the interceptor
        // then cancels its call because the status is no longer LOADING.
        executor.remove(priorityRunnable);
        progress.isAuto = 0;
        if (progress.status == Progress.WAITING){
            postIdle(progress);
        } else if (progress.status == Progress.LOADING) {
            progress.speed = 0;
            progress.status = Progress.NONE;
        } else {
            OkLogger.w("only the task with status WAITING(1) or LOADING(2) can pause, current status is " + progress.status);
        }
    }

    /**
     * Parks the task in NONE with speed 0, persists it and sends onProgress; run() uses it when
     * the network or network-type check fails, which leaves the task eligible for a later
     * startAll().
     */
    private void postIdle(final Progress progress) {
        progress.speed = 0;
        progress.status = Progress.NONE;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (UploadListener<T> listener : listeners.values()){
                    listener.onProgress(progress);
                }
            }
        });
        LogUtilsFile.i(TAG,"postWaiting--fileName---->"+progress.fileName);
    }

    /**
     * Like pause() but with isAuto 0; a NONE task is only logged, and a loading task gets PAUSE
     * without a database write or listener call.
     */
    public void pauseIsAuto() {
        executor.remove(priorityRunnable);
        progress.isAuto = 0;
        if (progress.status == Progress.WAITING) {
            postPause(progress);
        } else if (progress.status == Progress.LOADING) {
            progress.speed = 0;
            progress.status = Progress.PAUSE;
        } else {
            OkLogger.w("only the task with status WAITING(1) or LOADING(2) can pause, current status is " + progress.status);
        }
    }

    /**
     * 移除一个任务，会删除任务队列，已经下载的文件，数据库记录
     */
    public UploadTask<T> remove() {
        // The group check runs before pause() and before the row is deleted.
        findPushMessage(progress);
        pause();
        UploadManager.getInstance().delete(progress.tag);
        UploadTask task = OkUpload.getInstance().removeTask(progress.tag);
        // Writes the record once more and notifies onRemove; the listener map is cleared
        // afterwards on the UI thread.
        postOnRemove(progress);
        return task;
    }

    @Override
    public void run() {
        if (progress != null) {
            LogUtilsFile.i(TAG, "run---fileName->" + progress.fileName+"progress.statue--->" + progress.status +
                    "progress.isNeedUpload：" + progress.isNeedUpload +"progress.fraction：" + progress.fraction);
        }
        // A record already at fraction 1.0 whose isNeedUpload is set to anything other than "1",
        // empty or the text "null" needs no transfer and goes straight to finish.
        if (!"1".equals(progress.isNeedUpload) && !TextUtils.isEmpty(progress.isNeedUpload) && !"null".equals(progress.isNeedUpload) && progress.fraction == 1.0f) {
            postOnFinish(progress, null);
            return;
        }
        // With no connection the task leaves the queue and is parked in NONE rather than failed.
        if (!NetworkUtil.checkNetwork(OkGo.getInstance().getContext())) {
            executor.remove(priorityRunnable);
            postIdle(progress);
            return;
        }
        // When NetworkUtil reports a type other than "1" and the stored boolean
        // "uoload_setting_flag" is false (its default), the task is parked the same way.
        if (!"1".equals(NetworkUtil.getNetworkType(OkGo.getInstance().getContext()))&& !SharedPrefManager.getBoolean("uoload_setting_flag", false)) {
            OkLogger.i("4g且开关关闭");
            executor.remove(priorityRunnable);
            postIdle(progress);
            return;
        }
        // 对应可能删除本地文件  但是存在未完成任务的情况
        if (!IOUtils.isFileExist(progress.filePath)&&!TextUtils.isEmpty(progress.filePath)) {
            progress.resultCode = "1809111402";
            // 推送 上传失败消息
            postOnError(progress,null);
            return;
        }
        Response response = null;
        // resultCode is reset to "0", so a non-zero value checked below can only come from the
        // FileUploadUtils call; LOADING is posted before that call.
        progress.resultCode = "0";
        progress.status = Progress.LOADING;
        postLoading(progress);
        try {
            // The code below reads resultCode and isNeedUpload from progress after this call,
            // whichever path runs.
            if (needsSyncUpload(progress)) {
                response = FileUploadUtils.getInstance().syncUploadTaskInfo(progress);
            } else {
                response = FileUploadUtils.getInstance().getUploadUrl(progress);
            }
            // extend1 keeps the latest result code; needsSyncUpload reads it on the next run, and
            // when it equals "1809099999" that run requests a new upload URL instead of syncing.
            progress.extend1 = progress.resultCode;
            UploadManager.getInstance().update(progress);
        } catch (IOException e) {
            e.printStackTrace();
            postOnError(progress, e);
        }
        LogUtilsFile.e(TAG, "urlResponse--" + response);
        if (response != null && response.body() != null) {
            // A non-zero result code ends this run: "1809010017" pauses the task with isAuto 1 and
            // posts an UpdateNotifyEvent of type 3, and any other code posts an error.
            if (progress.resultCode != null && !"0".equals(progress.resultCode)) {
                if (progress != null)
                    LogUtilsFile.e(TAG, "状态码----异常--" + progress.resultCode);
                    if ("1809010017".equals(progress.resultCode)) {
                        progress.isAuto = 1;
                        postPause(progress);
                        EventBus.getDefault().post(new UpdateNotifyEvent(3, progress));
                    } else {
                        postOnError(progress, null);
                    }
            } else {
                LogUtilsFile.i(TAG, "run--isNeedUpload--->" + progress.isNeedUpload);
                // An empty isNeedUpload after a successful info call is treated as an error.
                if (TextUtils.isEmpty(progress.isNeedUpload)) {
                    postOnError(progress, null);
                    return;
                }
                if (!"1".equals(progress.isNeedUpload)) {//！isNeedUpload,即秒传场景，进度设置 80%，延时一小会儿再设置 100%
                    progress.fraction = 0.8f;
                    progress.status = Progress.LOADING;
                    postLoading(progress);
                    try {
                        // The sleep blocks this pool thread; an interrupt is only logged and the
                        // 0.8 then 1.0 then finish sequence still completes.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    progress.fraction = 1.0f;
                    progress.status = Progress.LOADING;
                    postLoading(progress);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    postOnFinish(progress, null);
                } else {
                    OkLogger.w("su", "uploadtask----->普通流程");
                    Response response1 = null;
                    // The new PostRequest replaces progress.request, so the retry count and URL
                    // checked below come from it, not from the request the task was built with.
                    PostRequest request = FileUploadUtils.getInstance().createRequest(progress);
                    progress.request = request;
                    try {
                        Request<?, ? extends Request> uploadRequest = progress.request;
                        // The interceptor is attached to the request before execute(), so every
                        // body-write progress callback passes through it.
                        final Call call = uploadRequest.adapt();
                        uploadRequest.uploadInterceptor(new ProgressRequestBody.UploadInterceptor() {
                            @Override
                            public void uploadProgress(Progress progress) {
                                if (call.isCanceled()) {
                                    LogUtilsFile.i("UploadTask", "uploadProgress:call.isCanceled():" + call.isCanceled() + ":progress:" + UploadTask.this.progress.status);
                                    return;
                                }
                                // A status changed by pause(), pauseIsAuto() or pauseFor4gSwitch()
                                // on another thread cancels the call here; the cancelled call then
                                // returns a failed response or throws, and that is handled below.
                                if (UploadTask.this.progress.status != Progress.LOADING) {
                                    call.cancel();
                                    LogUtilsFile.i("UploadTask", "uploadProgress:call.isCanceled()1:" + call.isCanceled() + ":progress:" + UploadTask.this.progress.status);
                                    return;
                                }
                                // The callback's parameter shadows the field, so the field is
                                // named explicitly; from() copies the body's counts into the
                                // shared record before it is persisted and broadcast.
                                UploadTask.this.progress.from(progress);
                                postLoading(UploadTask.this.progress);
                            }
                        });
                        // execute() blocks this pool thread until the upload response arrives or
                        // the call fails.
                        response1 = call.execute();
                    }catch (Exception e){
                        if (e != null){
                            LogUtilsFile.i("su","e--Exception---->"+"message--->"+e.getMessage());
                        }
                        // With no network the task is only dequeued; its status stays as it was
                        // and no listener is notified here.
                        if (!NetworkUtil.checkNetwork(OkGo.getInstance().getContext())){
                            LogUtilsFile.d("su","e--Exception---网络异常->"+"message--status->"+progress.status);
                            executor.remove(priorityRunnable);
                            return;
                        }
                        postOnError(progress,e);
                        return;
                    }

                    String code = null;
                    if (response1 != null) {
                        LogUtilsFile.i("UploadTask", "response---->>" + response1.body());
                        // The body is read as a String; isCanRetryRequest parses it as XML to find
                        // a retryable result code.
                        code = (String) response1.body();
                    }
                    LogUtilsFile.i("UploadTask", "code---->" + response1.code() + ":filePath--->" + progress.filePath);
                    // A 403 or a retryable result code from the body retries only while
                    // currentRetryCount is below the request's retry count; once the limit is
                    // reached the task is posted as an error.
                    if (response1.code() == 403 || isCanRetryRequest(code)) {
                        if (currentRetryCount < progress.request.getRetryCount()) {
                            retryRequest(response1.getException());
                        } else {
                            postOnError(progress, response1.getException());
                        }
                    } else if (response1.isSuccessful()) {
                        // Success passes the body to listeners cast to T.
                        postOnFinish(progress, (T) response1.body());
                        LogUtilsFile.i("UploadTask", "response----postOnFinish");
                    } else {
                        if (response1 != null && response1.getException() != null) {
                            OkLogger.i("su", "e--finshi->message--->" + response1.getException().getMessage());
                        }
                        String str = response1.getException().getMessage();
                        LogUtilsFile.i("UploadTask", "response----fail-->" + str);
                        // A failure with no network parks the task in NONE and sets
                        // netWorkException to 1; startAll() clears it again.
                        if (!NetworkUtil.checkNetwork(OkGo.getInstance().getContext())) {
                            executor.remove(priorityRunnable);
                            if (progress != null) {
                                OkLogger.e("UploadTask", "networkException---->" + progress.status + "----fileName--->" + progress.fileName);
                            }
                            progress.netWorkException = 1;
                            postIdle(progress);
                        } else {
                            // A message containing "closed" or "Canceled" is treated as a stopped
                            // transfer: with network type "1" or the stored preference on, and the
                            // network up, the task is paused; otherwise it is parked in NONE with
                            // the network flag set.
                            if (str != null && (str.contains("closed") || str.contains("Canceled"))) {
                                if (("1".equals(NetworkUtil.getNetworkType(OkGo.getInstance().getContext())) || SharedPrefManager.getBoolean("uoload_setting_flag", false))
                                        && NetworkUtil.checkNetwork(OkGo.getInstance().getContext())) {
                                    postPause(progress);
                                } else {
                                    OkLogger.i("44g开关设置，关闭");
                                    executor.remove(priorityRunnable);
                                    progress.netWorkException = 1;
                                    postIdle(progress);
                                }
                            } else {
                                // Other failures retry only for requests whose URL contains
                                // "servlet/uploadFileServlet", while under the retry count and not
                                // paused; everything else posts an error.
                                boolean isUploadFile = progress.request.getUrl().contains("servlet/uploadFileServlet");
                                LogUtilsFile.i("UploadTask", "isUploadFile--->" + isUploadFile + "currentRetryCount---->" + currentRetryCount);
                                if (isUploadFile && currentRetryCount < progress.request.getRetryCount() && progress.status != Progress.PAUSE) {
                                    retryRequest(response1.getException());
                                } else {
                                    postOnError(progress, response1.getException());
                                }
                                LogUtilsFile.i("UploadTask", "response--postOnError" + str);
                            }
                        }
                    }
                }
            }
        } else {
            // A null response or body from the info call posts an error with no throwable.
            LogUtilsFile.e(TAG, "urlResponse-为空-----" + response + "body----");
            postOnError(progress, null);
        }
    }

    /**
     * Reads the body as BaseXmlBean with Simple XML and returns its resultCode as an int; an empty
     * body, a parse failure, a null bean or a non-numeric code all give 0.
     */
    private int parseResultCode(String xmlResponse) {
        if (TextUtils.isEmpty(xmlResponse)) return 0;
        try {
            Persister serializer = new Persister();
            BaseXmlBean baseXml = serializer.read(BaseXmlBean.class, xmlResponse);
            if (baseXml != null) {
                return Integer.parseInt(baseXml.resultCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Only the ten listed codes allow a retry; for example a body with resultCode 9400 returns
     * true, while the 0 from an empty body returns false.
     */
    private boolean isCanRetryRequest(String response) {
        boolean isCanRetry = false;
        int responseCode = parseResultCode(response);
        LogUtilsFile.i("UploadTask","isCanRetryRequest:responseCode:"+responseCode);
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
                isCanRetry = true;
                break;
        }
        return isCanRetry;
    }

    /**
     * 重试请求
     */
    private void retryRequest(Throwable throwable) {
        OkLogger.i(TAG, "retryRequest--->" + throwable + "currentRetryCount----" + currentRetryCount);
        LogUtilsFile.i(TAG, "retryRequest--->" + throwable + "currentRetryCount----" + currentRetryCount);
        // The retry calls run() again on the same thread, so it repeats every check from the
        // start. For example, with a retry count of 2, a first 403 gives nested runs at counts 1
        // and 2, and a third 403 posts an error; each level then resets the count to 0 as it
        // returns.
        currentRetryCount++;
        run();
        currentRetryCount = 0;
    }

    /**
     * Clears speed, isAuto and netWorkException and sets NONE before persisting, then sends
     * onStart to every listener.
     */
    private void postOnStart(final Progress progress) {
        progress.speed = 0;
        progress.status = Progress.NONE;
        progress.isAuto = 0;
        progress.netWorkException = 0;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (UploadListener<T> listener : listeners.values()) {
                    listener.onStart(progress);
                }
            }
        });
        LogUtilsFile.i(TAG,"postOnStart--fileName---->"+progress.fileName);
    }

    /**
     * Sets WAITING and sends onProgress; start() calls it right after postOnStart.
     */
    private void postWaiting(final Progress progress) {
        progress.speed = 0;
        progress.status = Progress.WAITING;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (UploadListener<T> listener : listeners.values()) {
                    listener.onProgress(progress);
                }
            }
        });
        LogUtilsFile.i(TAG,"postWaiting--fileName---->"+progress.fileName);
    }

    /**
     * Sets PAUSE with speed 0, persists it and sends onProgress; used for both user pauses and
     * result-code pauses.
     */
    private void postPause(final Progress progress) {
        progress.speed = 0;
        progress.status = Progress.PAUSE;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (UploadListener<T> listener : listeners.values()) {
                    listener.onProgress(progress);
                }
            }
        });
        LogUtilsFile.i(TAG,"postPause---fileName-->"+progress.fileName);
    }

    /**
     * Does not set status; callers set it first. It runs on every interceptor callback, so each
     * callback writes the row and posts an UpdateNotifyEvent of type 4.
     */
    private void postLoading(final Progress progress) {
        OkLogger.i("su", "progress--fraction-->" + progress.fraction + "-currentSize--" + progress.currentSize + progress.filePath + progress.totalSize);
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (UploadListener<T> listener : listeners.values()) {
                    listener.onProgress(progress);
                }
            }
        });
        UpdateNotifyEvent updateNotifyEvent = new UpdateNotifyEvent(4);
        updateNotifyEvent.progress = progress;
        EventBus.getDefault().post(updateNotifyEvent);
        LogUtilsFile.i(TAG,"postLoading---fileName-->"+progress.fileName);
    }

    /**
     * Listeners get onProgress and then onError; the EventBus event has type 0, the same type
     * postOnFinish uses, and findPushMessage runs last so the group can be reported now that this
     * task is in ERROR.
     */
    private void postOnError(final Progress progress, final Throwable throwable) {
        if (throwable != null) {
            LogUtilsFile.i(TAG, "postOnError--->" + throwable.getMessage());
        }
        OkLogger.i(TAG, "progress--postOnError--->" + progress);
        LogUtilsFile.i(TAG, "progress--postOnError--->" + progress);
        progress.speed = 0;
        progress.status = Progress.ERROR;
        progress.exception = throwable;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (UploadListener<T> listener : listeners.values()) {
                    listener.onProgress(progress);
                    listener.onError(progress);
                }
            }
        });
        UpdateNotifyEvent updateNotifyEvent = new UpdateNotifyEvent(0);
        updateNotifyEvent.progress = progress;
        EventBus.getDefault().post(updateNotifyEvent);
        LogUtilsFile.i(TAG, "postOnError--->" + progress.tag+"fileName--->"+progress.fileName);
        findPushMessage(progress);
    }

    /**
     * Records the end time in the phase log, then sets fraction 1.0, FINISH and the current time,
     * so listeners and the group check see the final state.
     */
    private void postOnFinish(final Progress progress, final T t) {
        com.chinamobile.mcloudtv.phone.util.LogUtilsFile.setSecondEndLog(progress.tag,"上传", BootApplication.uploadLogLists, BootApplication.uploadFirstTimeList);
        currentRetryCount = 0;
        progress.speed = 0;
        progress.fraction = 1.0f;
        progress.status = Progress.FINISH;
        progress.date = System.currentTimeMillis();
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (UploadListener<T> listener : listeners.values()) {
                    listener.onProgress(progress);
                    listener.onFinish(t, progress);
                }
            }
        });
        UpdateNotifyEvent updateNotifyEvent = new UpdateNotifyEvent(0);
        updateNotifyEvent.progress = progress;
        EventBus.getDefault().post(updateNotifyEvent);
        LogUtilsFile.i(TAG, "postOnFinish--->" + progress.tag+"fileName--->"+progress.fileName+"-----t---->"+t);
        findPushMessage(progress);
    }

    /**
     * Listeners are cleared inside the UI runnable after each has received onRemove, so none is
     * dropped before being told.
     */
    private void postOnRemove(final Progress progress) {
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (UploadListener<T> listener : listeners.values()) {
                    listener.onRemove(progress);
                }
                listeners.clear();
            }
        });
        LogUtilsFile.i(TAG,"postOnRemove--fileName--->"+progress.fileName);
    }

    /**
     * Writes only the columns that buildUpdateContentValuesForUpload chooses, matched by tag,
     * whereas save() replaces the whole record.
     */
    private void updateDatabase(final Progress progress) {
        ContentValues contentValues = Progress.buildUpdateContentValuesForUpload(progress);
        UploadManager.getInstance().update(contentValues, progress.tag);
    }

    /**
     * A notice is pushed only if every task in the group has left NONE, WAITING, LOADING and PAUSE
     * and none is dynamic; a null group list pushes nothing.
     */
    public void findPushMessage(Progress progress) {
        List<Progress> groupTask = UploadManager.getInstance().getGroupIDTask(progress);

        boolean isCanPush = true;
        if (groupTask != null) {
            for (int i = 0; i < groupTask.size(); i++) {
                Progress p = groupTask.get(i);
                // The loop stops at the first task that blocks the push, whether by status or by
                // its dynamic flag.
                isCanPush = isPushable(p);
                if (!isCanPush) {
                    break;
                }

                //动态的不推送
                if (p.dynamic == 1) {
                    isCanPush = false;
                    break;
                }
            }
        }

        LogUtilsFile.i(TAG, "findPushMessage:isCanPush:" + isCanPush);
        if (isCanPush && groupTask != null) {
            updatePushMessage(groupTask);
        }
    }

    /**
     * Every status other than NONE, WAITING, LOADING and PAUSE, such as FINISH or ERROR, counts as
     * settled.
     */
    private boolean isPushable(Progress p) {
        boolean isCanPush = true;
        switch (p.status) {
            case Progress.NONE:
            case Progress.WAITING:
            case Progress.LOADING:
            case Progress.PAUSE:
                isCanPush = false;
                break;
        }
        return isCanPush;
    }

    private void updatePushMessage(List<Progress> groupTask) {
        LogUtilsFile.i(TAG, "updatePushMsg:" + progress.status + ":name:" + progress.fileName);
        int finishCount = 0;

        String type = "", dirName = "";
        List<String> contentIDs = new ArrayList<String>();
        // type and dirName end up taken from the last record in the list, while contentIDs
        // collects every record's contentId.
        for (Progress p : groupTask) {
            contentIDs.add(p.contentId);
            type = p.photoType;
            dirName = p.targetName;
            if (p.status == Progress.FINISH) {
                finishCount ++;
            }
        }

        String uploadType = "";
        String fileType = "";
        String path = "";
        // photoType "1" and "5" use this task's path, "4" uses the cloud music path, and any other
        // value sends an empty path and uploadType; for example "4" gives uploadType "2" with the
        // music label.
        switch (type) {
            case "1"://照片
                uploadType = "1";
                fileType = "张照片";
                path = progress.path;
                break;
            case "2":
                uploadType = "";
                fileType = "个文件";
                path = "";
                break;
            case "3":
                uploadType = "";
                fileType = "个文件";
                path = "";
                break;
            case "4"://音乐
                uploadType = "2";
                fileType = "首音乐";
                path = CommonUtil.getCloudMusicPath();
                break;
            case "5":
                uploadType = "3";
                fileType = "个文件";
                path = progress.path;
                break;
            default:
                uploadType = "";
                fileType = "个文件";
                path = "";
                break;
        }

        // A notice is sent only if some task finished; for example a group of three with two
        // FINISH and one ERROR pushes a count of 2.
        if (finishCount > 0) {
            new PushMessagePresenter(OkGo.getInstance().getContext()).pushMessage(progress.cloudID, dirName, fileType, uploadType, path, finishCount, contentIDs);
        }
        // The group is passed to updateatch whether or not a notice was sent.
        UploadManager.getInstance().updateatch(groupTask);
    }

    /**
     * An empty taskId always means a URL request; otherwise the sync path is taken unless extend1
     * holds the marker code that run() stores there.
     */
    private boolean needsSyncUpload(Progress progress) {
        if (TextUtils.isEmpty(progress.taskId)) {
            return false;
        }
        return !"1809099999".equals(progress.extend1);
    }
}
