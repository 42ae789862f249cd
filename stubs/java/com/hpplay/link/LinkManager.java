// Stand-in for the Lelink (hpplay) casting SDK's LinkManager (SDK part, not served): the link to
// the chosen TV. Without a cast engine, connecting succeeds at once and every playback or overlay
// command is answered on its ExecuteResultCallBack with true while connected, false otherwise.
package com.hpplay.link;

import android.content.Context;

import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.bean.NetWarningCallBack;
import com.hpplay.bean.WebPushInfo;
import com.hpplay.callback.CastDeviceCallback;
import com.hpplay.callback.ConnectStateCallback;
import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.callback.TransportCallBack;
import com.hpplay.callback.YPHDAdCallBack;
import com.hpplay.utils.BroadcastHelper;

import java.util.List;

/**
 * One shared instance keeps the connected device. connect stores the device and listener,
 * publishes the device through BroadcastHelper and calls onConnected before returning. disconnect
 * clears both copies of the device but keeps the listener. The four other callbacks set here are
 * only stored and never called, and hasWebPush always gives false. Each command ignores everything
 * but its callback and taskId, so its result depends only on whether a device is connected.
 */
public class LinkManager {
    private static final LinkManager instance = new LinkManager();

    private CastDeviceInfo device;
    private ConnectStateCallback castListener;
    private CastDeviceCallback castDeviceCallback;
    private TransportCallBack transportCallBack;
    private YPHDAdCallBack adCallBack;
    private NetWarningCallBack netWarningCallBack;

    public static LinkManager getInstance() {
        return instance;
    }

    public void connect(Context context, CastDeviceInfo device, ConnectStateCallback callback) {
        this.device = device;
        castListener = callback;
        BroadcastHelper.setCurrCastDevice(device);
        if (callback != null) {
            callback.onConnected(device);
        }
    }

    public void disconnect() {
        device = null;
        BroadcastHelper.setCurrCastDevice(null);
    }

    public boolean isConnected() {
        return device != null;
    }

    public ConnectStateCallback getCastListener() {
        return castListener;
    }

    public void setCastDeviceCallback(CastDeviceCallback callback) {
        castDeviceCallback = callback;
    }

    public void setTransportCallBack(TransportCallBack callBack) {
        transportCallBack = callBack;
    }

    public void setYPHDAdCallBack(YPHDAdCallBack callBack) {
        adCallBack = callBack;
    }

    public void setNetWarningCallBack(NetWarningCallBack callBack) {
        netWarningCallBack = callBack;
    }

    public boolean canPlayMusic() {
        return isConnected();
    }

    public boolean hasWebPush() {
        return false;
    }

    private void answer(ExecuteResultCallBack callBack, int taskId) {
        if (callBack != null) {
            callBack.onResult(isConnected(), taskId);
        }
    }

    public void startMedia(ExecuteResultCallBack callBack, int taskId, String url, int startPosition) {
        answer(callBack, taskId);
    }

    public void startMusicPlay(ExecuteResultCallBack callBack, int taskId, String url, int startPosition) {
        answer(callBack, taskId);
    }

    public void setBackgroundPlay(ExecuteResultCallBack callBack, int taskId, boolean background) {
        answer(callBack, taskId);
    }

    public void stopPlay(ExecuteResultCallBack callBack, int taskId) {
        answer(callBack, taskId);
    }

    public void setDeviceMute(ExecuteResultCallBack callBack, int taskId, boolean mute) {
        answer(callBack, taskId);
    }

    public void setNextMedia(ExecuteResultCallBack callBack, int taskId, String url, String nextUrl) {
        answer(callBack, taskId);
    }

    public void setDeviceVolume(ExecuteResultCallBack callBack, int taskId, int volume) {
        answer(callBack, taskId);
    }

    public void controlPlay(ExecuteResultCallBack callBack, int taskId, boolean play) {
        answer(callBack, taskId);
    }

    public void seekTo(ExecuteResultCallBack callBack, int taskId, int position) {
        answer(callBack, taskId);
    }

    public void sendRemoteControl(ExecuteResultCallBack callBack, int taskId, String json) {
        answer(callBack, taskId);
    }

    public void sendOtherBeans(ExecuteResultCallBack callBack, int taskId, List<WebPushInfo> infos, int flag) {
        answer(callBack, taskId);
    }

    public void sendOtherBean(ExecuteResultCallBack callBack, int taskId, WebPushInfo info, int flag) {
        answer(callBack, taskId);
    }

    public void sendUserBeans(ExecuteResultCallBack callBack, int taskId, List<WebPushInfo> infos, int flag) {
        answer(callBack, taskId);
    }

    public void sendUserBean(ExecuteResultCallBack callBack, int taskId, WebPushInfo info, int flag) {
        answer(callBack, taskId);
    }

    public void setWebPushVisibility(ExecuteResultCallBack callBack, int taskId, boolean open) {
        answer(callBack, taskId);
    }

    public void setWebPushPlay(ExecuteResultCallBack callBack, int taskId, boolean play) {
        answer(callBack, taskId);
    }

    public void setWebPushIsBottom(ExecuteResultCallBack callBack, int taskId, boolean bottom) {
        answer(callBack, taskId);
    }

    public void setWebPushMaxLine(ExecuteResultCallBack callBack, int taskId, int maxLine) {
        answer(callBack, taskId);
    }

    public void setWebPushAlpha(ExecuteResultCallBack callBack, int taskId, int alpha) {
        answer(callBack, taskId);
    }

    public void setWebPushSpeed(ExecuteResultCallBack callBack, int taskId, float speed) {
        answer(callBack, taskId);
    }

    public void setWebPushOverlap(ExecuteResultCallBack callBack, int taskId, boolean overlap) {
        answer(callBack, taskId);
    }

    public void setWebPushSize(ExecuteResultCallBack callBack, int taskId, int size) {
        answer(callBack, taskId);
    }

    public void sendYPHDAction(ExecuteResultCallBack callBack, int taskId, String action) {
        answer(callBack, taskId);
    }

    public void sendYPHDEvent(ExecuteResultCallBack callBack, int taskId) {
        answer(callBack, taskId);
    }

    public void setWatermarkLocation(ExecuteResultCallBack callBack, int taskId, int location) {
        answer(callBack, taskId);
    }
}
