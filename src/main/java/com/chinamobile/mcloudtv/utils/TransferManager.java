/*
 * Drives user actions on the transfer screens: deleting one or all download and upload tasks
 * behind a confirmation dialog, and pausing or resuming tasks with a network check before
 * resuming. Bulk library calls run on MainActivity's download or upload executors, while the
 * fragment's list is updated at once on the calling thread. Single-task deletions and clearing of
 * in-progress tasks post a sticky UpdateNotifyEvent(2) on EventBus; clearing finished records does
 * not. Resume paths read download_setting_flag or uoload_setting_flag, and while a flag is false
 * and NetworkUtils reports state 0, a prompt is shown first; confirming it sets the flag.
 */
package com.chinamobile.mcloudtv.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.okserver.OkDownload;
import com.chinamobile.mcloudtv.okserver.OkUpload;
import com.chinamobile.mcloudtv.okserver.download.DownloadTask;
import com.chinamobile.mcloudtv.okserver.event.UpdateNotifyEvent;
import com.chinamobile.mcloudtv.okserver.upload.UploadTask;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.phone.customview.CustomWithoutTitleDialog;
import com.chinamobile.mcloudtv.phone.fragment.TransferDownloadFragment;
import com.chinamobile.mcloudtv.phone.fragment.TransferUploadFragment;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.NetworkUtils;
import com.chinamobile.mcloudtv.upload.FileUploadUtils;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.db.UploadManager;
import com.lzy.okgo.utils.OkLogger;

import org.greenrobot.eventbus.EventBus;

public class TransferManager {

    /**
     * Every CustomWithoutTitleDialog in this class is built through this factory on the given
     * context.
     */
    public static CustomWithoutTitleDialog newDialog(Context context) {
        return new CustomWithoutTitleDialog(context);
    }

    //显示删除下载中的task弹框
    public static void clearSingleDownloadTaskDialog(final TransferDownloadFragment fragment, final DownloadTask task, boolean showDialog, final boolean isDownloaded) {
        // When showDialog is true, key_show_dialog is stored as false before the dialog appears,
        // so the preference changes even if the user never confirms. Otherwise the deletion runs
        // at once, using the same steps in the same order.
        if (showDialog) {
            SharedPrefManager.putBoolean("key_show_dialog", false);
            final CustomWithoutTitleDialog dialog = newDialog(fragment.getActivity());
            dialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Only an unfinished task is paused before removeSingeTask; a finished one is
                    // removed directly. The fragment list is then trimmed and the event posted.
                    if (!isDownloaded) {
                        task.pause();
                    }
                    task.removeSingeTask();
                    fragment.deleteCurrentTask();
                    UpdateNotifyEvent event = new UpdateNotifyEvent(2);
                    // Posting sticky means a subscriber that registers later still receives the
                    // most recent event of this type.
                    EventBus.getDefault().postSticky(event);
                }
            });
            if (isDownloaded) {
                dialog.setMsg(fragment.getString(R.string.transfer_del_downloaded_task_tip));
            } else {
                dialog.setMsg(fragment.getString(R.string.transfer_del_downloading_task_tip));
            }
            // Touches outside do not close the dialog, so the user must answer it through its
            // buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            if (!isDownloaded) {
                task.pause();
            }
            task.removeSingeTask();
            fragment.deleteCurrentTask();
            UpdateNotifyEvent event = new UpdateNotifyEvent(2);
            EventBus.getDefault().postSticky(event);
        }
    }

    /**
     * Clears either all finished records or all in-progress downloads after confirmation. For
     * finished records, DownloadManager.delete(5) is queued on the download executor while
     * deleteFinishTasks updates the page at once with the dialog's check status, so the page can
     * change before the stored records are gone.
     */
    public static void clearTasksDownloadDialog(final TransferDownloadFragment fragment, final boolean isDownloaded) {
        final CustomWithoutTitleDialog dialog = newDialog(fragment.getActivity());
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isDownloaded) {
                    MainActivity.mDownloadFixedExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            DownloadManager.getInstance().delete(5);

                        }
                    });
                    fragment.deleteFinishTasks(dialog.getCheckStatus()); //删除完成的任务页面数据
                } else {
                    // removeAll and the event post run together in one executor job, so the event
                    // always follows the removal, while deleteTransferingTasks empties the page
                    // right away.
                    MainActivity.mDownloadFixedExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            OkDownload.getInstance().removeAll();
                            UpdateNotifyEvent event = new UpdateNotifyEvent(2);
                            EventBus.getDefault().postSticky(event);
                        }
                    });
                    fragment.deleteTransferingTasks(); //删除传输任务页面的任务
                }

            }
        });
        dialog.setCheckedVisible(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositive("清空");
        if (isDownloaded) {
            dialog.setMsg(fragment.getString(R.string.transfer_clear_download_records_tip));
        } else {
            dialog.setMsg(fragment.getString(R.string.transfer_clear_download_tasks_tip));
        }
        dialog.show();
    }

    //显示删除上传中的task弹框
    public static void clearSingleUploadTaskDialog(final TransferUploadFragment fragment, final UploadTask task, boolean showDialog, final boolean isUploaded) {
        // Same flow as clearSingleDownloadTaskDialog for an upload task, using remove instead of
        // removeSingeTask and the upload wording. showDialog still stores key_show_dialog as false
        // before the dialog is shown.
        if (showDialog) {
            SharedPrefManager.putBoolean("key_show_dialog", false);
            final CustomWithoutTitleDialog dialog = newDialog(fragment.getActivity());
            dialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (!isUploaded) {
                        task.pause();
                    }
                    task.remove();
                    fragment.deleteCurrentTask();
                    UpdateNotifyEvent event = new UpdateNotifyEvent(2);
                    EventBus.getDefault().postSticky(event);
                }
            });
            if (isUploaded) {
                dialog.setMsg(fragment.getString(R.string.transfer_del_uploaded_task_tip));
            } else {
                dialog.setMsg(fragment.getString(R.string.transfer_del_uploading_task_tip));
            }
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            if (!isUploaded) {
                task.pause();
            }
            task.remove();
            fragment.deleteCurrentTask();
            UpdateNotifyEvent event = new UpdateNotifyEvent(2);
            EventBus.getDefault().postSticky(event);
        }
    }

    /**
     * Unlike the download variant, finished upload records are deleted with
     * UploadManager.delete(5) directly in the click handler, not on an executor, and the check box
     * visibility is left as the dialog sets it. In-progress uploads are removed on the upload
     * executor, with the event posted after removeAll.
     */
    public static void clearTasksUploadDialog(final TransferUploadFragment fragment, final boolean isUploaded) {
        final CustomWithoutTitleDialog dialog = newDialog(fragment.getActivity());
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isUploaded) {
                    UploadManager.getInstance().delete(5);
                    fragment.deleteFinishTasks();//删除完成的任务页面数据
                } else {
                    MainActivity.mUploadFixedExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            OkUpload.getInstance().removeAll();
                            UpdateNotifyEvent event = new UpdateNotifyEvent(2);
                            EventBus.getDefault().postSticky(event);
                        }
                    });
                    fragment.deleteTransferingTasks();//删除传输任务页面的任务
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositive("清空");
        if (isUploaded) {
            dialog.setMsg(fragment.getString(R.string.transfer_clear_upload_records_tip));
        } else {
            dialog.setMsg(fragment.getString(R.string.transfer_clear_upload_tasks_tip));
        }
        dialog.show();
    }

    /**
     * Pausing never prompts: the pause is queued and the button updated at once. Resuming first
     * checks uoload_setting_flag and the network state.
     */
    public static void pauseOrStartAllUploadTasks(final TransferUploadFragment fragment, final Context context, final boolean isPauseAll) {
        TvLogger.d("pauseOrStartAllUploadTasks isPauseAll:" + isPauseAll);
        if (isPauseAll) {   //全部暂停时，不用提示
            pauseOrStartAllUploads(isPauseAll);
            fragment.updatePauseAllBtn(isPauseAll);
        } else {
            boolean uploadSettingFlag = SharedPrefManager.getBoolean("uoload_setting_flag", false);
            if (!uploadSettingFlag) {
                int netType = NetworkUtils.getNetWorkState(context);
                // State 0 with the flag unset shows a prompt and resumes only from its positive
                // button. The cancel button does nothing, leaving tasks and the button as they
                // were. States 1, 2 and any other value resume straight away.
                switch (netType) {
                    case 0:
                        DialogUtil
                                .createPhoneCustomDialog(
                                        context,
                                        context.getResources().getString(
                                                R.string.cozy_note),
                                        context.getResources().getString(
                                                R.string.cozy_note_content_upload),
                                        R.string.allow_upload,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                // The flag is set before resuming, so every later
                                                // resume skips the network prompt.
                                                SharedPrefManager.putBoolean("uoload_setting_flag", true);
                                                pauseOrStartAllUploads(isPauseAll);
                                                fragment.updatePauseAllBtn(isPauseAll);
                                            }
                                        },
                                        R.string.picture_cancel,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {

                                            }
                                        }).show();
                        break;
                    case 1:
                    case 2:
                    default:
                        pauseOrStartAllUploads(isPauseAll);
                        fragment.updatePauseAllBtn(isPauseAll);
                        break;
                }


            } else {
                pauseOrStartAllUploads(isPauseAll);
                fragment.updatePauseAllBtn(isPauseAll);
            }
        }

    }

    /**
     * Download version of pauseOrStartAllUploadTasks, keyed on download_setting_flag and running
     * on the download executor.
     */
    public static void pauseOrStartAllDownloadTasks(final TransferDownloadFragment fragment, Context context, final boolean isPauseAll) {
        /**全部开始的时候判断网络状态*/
        if (isPauseAll) {
            pauseOrStartAllDownloads(isPauseAll);//全部暂停
            fragment.updatePauseAllBtn(isPauseAll);
        } else {
            boolean downSettingFlag = SharedPrefManager.getBoolean("download_setting_flag", false);
            if (!downSettingFlag) {
                int netType = NetworkUtils.getNetWorkState(context);
                switch (netType) {
                    case 0:
                        DialogUtil.createPhoneCustomDialog(context,
                                context.getResources().getString(R.string.cozy_note),
                                context.getResources().getString(R.string.cozy_note_download_content),
                                R.string.allow_download,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPrefManager.putBoolean("download_setting_flag", true);
                                        pauseOrStartAllDownloads(isPauseAll);
                                        fragment.updatePauseAllBtn(isPauseAll);
                                    }
                                }, R.string.picture_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                        break;
                    case 1:
                    case 2:
                    default:
                        pauseOrStartAllDownloads(isPauseAll);
                        fragment.updatePauseAllBtn(isPauseAll);
                        break;
                }

            } else {
                pauseOrStartAllDownloads(isPauseAll);
                fragment.updatePauseAllBtn(isPauseAll);
            }
        }
    }

    /**
     * Statuses 0, 1 and 2 pause the task; any other status resumes it, subject to the same flag
     * and network-state check. Confirming the prompt sets uoload_setting_flag and calls
     * pauseOrStartAllUploads(false) instead of continuing only this task.
     */
    public static void pauseOrStartUploadTask(Context context, UploadTask task) {
        // 状态为2、1、0时暂停，否则继续上传
        if (task.progress.status == 2 || task.progress.status == 1 || task.progress.status == 0) {
            task.pause();
        } else {
            boolean uploadSettingFlag = SharedPrefManager.getBoolean("uoload_setting_flag", false);
            if (!uploadSettingFlag) {
                int netType = NetworkUtils.getNetWorkState(context);
                switch (netType) {
                    case 0:
                        DialogUtil
                                .createPhoneCustomDialog(
                                        context,
                                        context.getResources().getString(
                                                R.string.cozy_note),
                                        context.getResources().getString(
                                                R.string.cozy_note_content_upload),
                                        R.string.allow_upload,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                SharedPrefManager.putBoolean("uoload_setting_flag", true);
                                                pauseOrStartAllUploads(false);
                                            }
                                        },
                                        R.string.picture_cancel,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {

                                            }
                                        }).show();
                        break;
                    case 1:
                    case 2:
                    default:
                        // continueStart gets the task's own progress object together with the
                        // task, and it is called directly here rather than through the upload
                        // executor.
                        FileUploadUtils.getInstance().continueStart(task.progress, task);
                        break;
                }


            } else {
                FileUploadUtils.getInstance().continueStart(task.progress, task);
            }
        }
    }

    /**
     * Statuses 0, 1 and 2 pause the task. Otherwise its priority is raised by one from
     * progress.priority before the network check, so the raise stays even if the prompt is
     * cancelled; for example, priority 3 becomes 4. Confirming the prompt calls
     * OkDownload.startAll instead of starting only this task.
     */
    public static void pauseOrStartDownloadTask(Context context, DownloadTask task) {
        // 状态为2、1、0时暂停，否则提高优先级后继续下载
        if (task.progress.status == 2 || task.progress.status == 1 || task.progress.status == 0) {
            task.pause();
        } else {
            int pri = task.progress.priority + 1;
            OkLogger.i("su", "pauseOrStartDownloadTask---priority-->" + pri);
            task.priority(pri);
            boolean downSettingFlag = SharedPrefManager.getBoolean("download_setting_flag", false);
            if (!downSettingFlag) {
                int netType = NetworkUtils.getNetWorkState(context);
                switch (netType) {
                    case 0:
                        DialogUtil.createPhoneCustomDialog(context,
                                context.getResources().getString(R.string.cozy_note),
                                context.getResources().getString(R.string.cozy_note_download_content),
                                R.string.allow_download,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPrefManager.putBoolean("download_setting_flag", true);
                                        OkDownload.getInstance().startAll();
                                    }
                                }, R.string.picture_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                        break;
                    case 1:
                    case 2:
                    default:
                        task.start();
                        break;
                }

            } else {
                // With download_setting_flag already set, the task starts without any network
                // check.
                task.start();
            }
        }
    }


    /**
     * Queues pauseAll or startAll on the download executor and returns without waiting, so callers
     * update the button before the library calls run.
     */
    private static void pauseOrStartAllDownloads(final boolean isPauseAll) {
        MainActivity.mDownloadFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isPauseAll) {
                    OkDownload.getInstance().pauseAll();
                } else {
                    OkDownload.getInstance().startAll();
                }
            }
        });
    }

    /**
     * Pausing goes through OkUpload.pauseAll, but resuming goes through
     * FileUploadUtils.continueAllstar; both are queued on the upload executor.
     */
    private static void pauseOrStartAllUploads(final boolean isPauseAll) {
        MainActivity.mUploadFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isPauseAll) {
                    OkUpload.getInstance().pauseAll();
                } else {
                    FileUploadUtils.getInstance().continueAllstar();
                }
            }
        });
    }

    /**
     * Same body as pauseOrStartAllDownloads, also queued on the download executor.
     */
    private static void pauseOrStartAllDownloadsAsync(final boolean isPauseAll) {
        MainActivity.mDownloadFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isPauseAll) {
                    OkDownload.getInstance().pauseAll();
                } else {
                    OkDownload.getInstance().startAll();
                }
            }
        });
    }

    /**
     * Submits the download pauseAll or startAll to mUploadFixedExecutor instead of the download
     * executor.
     */
    private static void pauseOrStartDownloadsOnUploadExecutor(final boolean isPauseAll) {
        MainActivity.mUploadFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isPauseAll) {
                    OkDownload.getInstance().pauseAll();
                } else {
                    OkDownload.getInstance().startAll();
                }
            }
        });
    }
}
