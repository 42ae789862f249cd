/*
 * Reacts to connectivity changes for a logged-in user by resuming or pausing backups, uploads and
 * downloads. Backup decisions run on MainActivity's shared backup executor. If auto-backup is
 * allowed and not already running, it restarts and posts event code 1. If auto-backup is
 * disallowed, it pauses and posts code 3. An allowed backup that is already running is left alone.
 * Upload and download handling runs on the broadcast thread once that task is queued.
 */
package com.chinamobile.mcloudtv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.chinamobile.mcloudtv.backup.BackUpUtils;
import com.chinamobile.mcloudtv.backup.OkBackUp;
import com.chinamobile.mcloudtv.backup.utils.BackUpMessageEvent;
import com.chinamobile.mcloudtv.okserver.OkDownload;
import com.chinamobile.mcloudtv.okserver.OkUpload;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.upload.FileUploadUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.lzy.okgo.utils.LogUtilsFile;
import com.lzy.okgo.utils.OkLogger;

import org.greenrobot.eventbus.EventBus;

public class NetWorkConnectivityChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "NetWorkConnectivityChangeReceiver";
    public NetWorkConnectivityChangeReceiver() {
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Nothing happens without user info, so network events before login trigger no transfers.
        if (CommonUtil.getUserInfo() == null || !intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            return;
        }
        OkLogger.i(TAG + "--CONNECTIVITY_ACTION>");
        boolean isConnected = NetworkUtil.checkNetwork(context);
        String networkType = NetworkUtil.getNetworkType(context);
        MainActivity.mBackUpFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.e("long","监听网络变化");
                if (CommonUtil.isAllowAutoBackUp(context) && !OkBackUp.getInstance().isRunning()) {
                    Log.e("long","监听网络变化-开始备份");
                    BackUpUtils.getInstance().reUpload();
                    LogUtilsFile.e("long", "正常备份||1126");
                    EventBus.getDefault().post(new BackUpMessageEvent(1,null));
                } else if (!CommonUtil.isAllowAutoBackUp(context)) {
                    Log.e("long","监听网络变化-暂停备份");
                    OkBackUp.getInstance().pauseAll();
                    EventBus.getDefault().post(new BackUpMessageEvent(3,null));
                }
            }
        });




        LogUtilsFile.i(TAG, "networkType-----" + networkType);
        LogUtilsFile.e(TAG, "isConnected------>" + isConnected);
        if (isConnected) {
            // A network type of "1" resumes both uploads and downloads unconditionally. Any other
            // type resumes each one only when its saved preference flag is true, and both flags
            // default to false, so with no saved settings nothing resumes.
            if ("1".equals(networkType)) {
                FileUploadUtils fileUploadUtils =FileUploadUtils.getInstance();
                fileUploadUtils.reUpload();
                OkDownload.getInstance().reDownload();
            } else {
                if (SharedPrefManager.getBoolean("uoload_setting_flag", false)) {
                    FileUploadUtils fileUploadUtils =FileUploadUtils.getInstance();
                    fileUploadUtils.reUpload();
                }
                if (SharedPrefManager.getBoolean("download_setting_flag", false)) {
                    OkDownload.getInstance().reDownload();
                }
            }
        } else {
            // On disconnect only OkUpload is paused here; this branch does not touch downloads or
            // backups.
            OkUpload.getInstance().pauseNoneAll();
        }
    }
}
