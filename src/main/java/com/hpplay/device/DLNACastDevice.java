/*
 * Turns media-casting commands into numbered messages and queues them, in call order, onto one
 * background handler thread that DLNAEventHandler runs. startDMCService must be called first: it
 * creates the thread and handler and queues code 1. Until then, every command method silently
 * drops its request and never calls its callback. Each command stores the caller's action under
 * KEY_PORT, plus a URL or progress where it needs one, puts its callback in message.obj and sets a
 * fixed what code. The volume, progress and media-info methods first queue code 9 through
 * getVolumeValue.
 */
package com.hpplay.device;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.CastDeviceCallback;
import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.dlna.DLNAEventHandler;
import com.hpplay.link.HpplayLinkActivity;
import com.hpplay.utils.LeLog;

public class DLNACastDevice {
    private static final String TAG = DLNACastDevice.class.getSimpleName();
    /**
     * Bundle keys that the handler reads back. The int action argument is stored under KEY_PORT,
     * not under a key of its own.
     */
    public static final String KEY_DEVICE = "device";
    public static final String KEY_PORT = "key_port";
    public static final String KEY_URL = "key_url";
    public static final String KEY_PROGRESS = "key_progress";

    /**
     * Created once, by the first startDMCService call, and never cleared in this class. Later
     * calls therefore reuse the same looper and handler.
     */
    private HandlerThread mDLNAEventThread;
    private DLNAEventHandler mDLNAEventHandler;
    private Handler mHandler;
    /**
     * Changed only by startDMCService, which sets it true when it first creates the thread, and by
     * stopDMCService, which sets it false.
     */
    private boolean isStartService;


    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily, and the JVM's class initialization makes that creation happen only once.
     */
    private static class DLNACastDeviceHolder {
        private static final DLNACastDevice sInstance = new DLNACastDevice();
    }

    public static synchronized DLNACastDevice getInstance() {
        return DLNACastDeviceHolder.sInstance;
    }

    private DLNACastDevice() {
    }

    /**
     * 开始dmc服务
     */
    public void startDMCService(Context context) {
        LeLog.i(TAG, "startDMCService");
        // First call: start the looper thread before building the handler on its looper, because
        // getLooper needs a started thread.
        if (mDLNAEventThread == null) {
            LeLog.i(TAG, "start dmc thread");
            mDLNAEventThread = new HandlerThread(TAG);
            mDLNAEventThread.start();
            // The handler keeps the Context from this first call. Later calls never pass their
            // context on.
            mDLNAEventHandler = new DLNAEventHandler(context, mDLNAEventThread.getLooper());
            mDLNAEventHandler.sendEmptyMessage(1);
            isStartService = true;
        } else {
            // The thread already exists, so code 1 is queued again only if the flag is false,
            // which happens after stopDMCService. This branch does not set the flag back to true.
            if (!isStartService) {
                if (mDLNAEventHandler != null) {
                    mDLNAEventHandler.sendEmptyMessage(1);
                }
            }
        }
    }

    /**
     * 停止dmc服务
     */
    public void stopDMCService() {
        LeLog.d(TAG, "DLNA stopDMCService");
        // With no handler yet, the flag stays unchanged and nothing is queued.
        if (mDLNAEventHandler != null) {
            isStartService = false;
            mDLNAEventHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 连接DMR设备
     */
    public void switchDMRDevice(CastDeviceInfo device, HpplayLinkActivity.SwitchDeviceCallback callback) {
        if (mDLNAEventHandler != null) {
            // The callback travels in obj rather than in the Bundle, because a Bundle holds only
            // parcelable or primitive data and the callback is a plain object.
            Message message = Message.obtain();
            message.obj = callback;
            Bundle bundle = new Bundle();
            bundle.putParcelable(KEY_DEVICE, device);
            message.setData(bundle);
            message.what = 16;
            mDLNAEventHandler.sendMessage(message);
        }
    }

    /**
     * 音频推送给DMR
     *
     * @param url 路径
     */
    public void pushDLNAMusic(String url, ExecuteResultCallBack callBack, int action) {
        // The three push methods differ only in their what code: 3 here, 4 for video and 5 for
        // image. Each sends the URL and the action together in the data Bundle.
        if (mDLNAEventHandler != null) {
            Bundle data = new Bundle();
            data.putInt(KEY_PORT, action);
            data.putString(KEY_URL, url);
            Message message = Message.obtain();
            message.setData(data);
            message.obj = callBack;
            message.what = 3;
            mDLNAEventHandler.sendMessage(message);
        }
    }

    /**
     * 视频推送给DMR
     *
     * @param url 路径
     */
    public void pushDLNAVideo(String url, ExecuteResultCallBack callBack, int action) {
        if (mDLNAEventHandler != null) {
            Bundle data = new Bundle();
            data.putInt(KEY_PORT, action);
            data.putString(KEY_URL, url);
            Message message = Message.obtain();
            message.setData(data);
            message.obj = callBack;
            message.what = 4;
            mDLNAEventHandler.sendMessage(message);
        }
    }

    /**
     * 图片推送给DMR
     *
     * @param url 图片路径
     */
    public void pushDLNAImage(String url, ExecuteResultCallBack callBack, int action) {
        if (mDLNAEventHandler != null) {
            Bundle data = new Bundle();
            data.putInt(KEY_PORT, action);
            data.putString(KEY_URL, url);
            Message message = Message.obtain();
            message.setData(data);
            message.obj = callBack;
            message.what = 5;
            mDLNAEventHandler.sendMessage(message);
        }
    }

    /**
     * 播放
     */
    public void play(ExecuteResultCallBack callBack, int action) {
        // play, pause and stop each send only the action, with what codes 6, 7 and 8.
        LeLog.d(TAG, "DLNA play");
        if (mDLNAEventHandler != null) {
            Bundle data = new Bundle();
            data.putInt(KEY_PORT, action);
            Message message = Message.obtain();
            message.setData(data);
            message.what = 6;
            message.obj = callBack;
            mDLNAEventHandler.sendMessage(message);
        }
    }

    /**
     * 暂停
     */
    public void pause(ExecuteResultCallBack callBack, int action) {
        LeLog.d(TAG, "DLNA pause");
        if (mDLNAEventHandler != null) {
            Bundle data = new Bundle();
            data.putInt(KEY_PORT, action);
            Message message = Message.obtain();
            message.what = 7;
            message.obj = callBack;
            message.setData(data);
            mDLNAEventHandler.sendMessage(message);
        }
    }

    /**
     * 停止
     */
    public void stop(ExecuteResultCallBack callBack, int action) {
        LeLog.d(TAG, "DLNA pause");
        if (mDLNAEventHandler != null) {
            Bundle data = new Bundle();
            data.putInt(KEY_PORT, action);
            Message message = Message.obtain();
            message.what = 8;
            message.obj = callBack;
            message.setData(data);
            mDLNAEventHandler.sendMessage(message);
        }
    }

    /**
     * Queues code 9 with no data or callback. The handler's result does not come back to this
     * class.
     */
    private void getVolumeValue() {
        if (mDLNAEventHandler != null) {
            mDLNAEventHandler.sendEmptyMessage(9);
        }
    }

    /**
     * 提高音量
     */
    public void volumeUp(ExecuteResultCallBack callBack, int action) {
        LeLog.d(TAG, "DLNA volumeUp");
        if (mDLNAEventHandler != null) {
            // Code 9 is queued before code 10 with no delay, on the same handler, so the handler
            // processes it first.
            getVolumeValue();
            Bundle data = new Bundle();
            data.putInt(KEY_PORT, action);
            Message message = Message.obtain();
            message.what = 10;
            message.obj = callBack;
            message.setData(data);
            mDLNAEventHandler.sendMessage(message);
        }
    }

    /**
     * 降低音量
     */
    public void volumeDown(ExecuteResultCallBack callBack, int action) {
        LeLog.d(TAG, "DLNA volumeDown");
        if (mDLNAEventHandler != null) {
            getVolumeValue();
            Bundle data = new Bundle();
            data.putInt(KEY_PORT, action);
            Message message = Message.obtain();
            message.what = 11;
            message.obj = callBack;
            message.setData(data);
            mDLNAEventHandler.sendMessage(message);
        }
    }

    /**
     * Sends code 14 with the progress value. For example, progress 40 and action 1 give a Bundle
     * of key_port=1 and key_progress=40.
     */
    public void volumeControl(int progress, ExecuteResultCallBack callBack, int action) {
        LeLog.d(TAG, "DLNA volumeDown");
        if (mDLNAEventHandler != null) {
            getVolumeValue();
            Bundle data = new Bundle();
            data.putInt(KEY_PORT, action);
            data.putInt(KEY_PROGRESS, progress);
            Message message = Message.obtain();
            message.what = 14;
            message.obj = callBack;
            message.setData(data);
            mDLNAEventHandler.sendMessage(message);
        }
    }

    /**
     * Same shape as volumeControl, but with code 15. It also queues code 9 first.
     */
    public void progressControl(int progress, ExecuteResultCallBack callBack, int action) {
        LeLog.d(TAG, "DLNA volumeDown");
        if (mDLNAEventHandler != null) {
            getVolumeValue();
            Bundle data = new Bundle();
            data.putInt(KEY_PORT, action);
            data.putInt(KEY_PROGRESS, progress);
            Message message = Message.obtain();
            message.what = 15;
            message.obj = callBack;
            message.setData(data);
            mDLNAEventHandler.sendMessage(message);
        }
    }

    /**
     * Sends code 13 with an empty Bundle and a CastDeviceCallback, which is a different callback
     * type from the other commands, in obj. Code 9 is queued ahead of it.
     */
    public void getMediaInfo(CastDeviceCallback callback) {
        LeLog.d(TAG, "DLNA volumeDown");
        if (mDLNAEventHandler != null) {
            getVolumeValue();
            Bundle data = new Bundle();
            Message message = Message.obtain();
            message.what = 13;
            message.obj = callback;
            message.setData(data);
            mDLNAEventHandler.sendMessage(message);
        }
    }
}
