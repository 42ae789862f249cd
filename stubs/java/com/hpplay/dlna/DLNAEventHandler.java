// Stand-in for the Lelink (hpplay) casting SDK's DLNAEventHandler (SDK part, not served): the DLNA
// controller thread's handler. With no DLNA stack there is never a renderer, so switching
// reports failure and every command answers false.
package com.hpplay.dlna;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.device.DLNACastDevice;
import com.hpplay.link.HpplayLinkActivity;

public class DLNAEventHandler extends Handler {

    public DLNAEventHandler(Context context, Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 16 && msg.obj instanceof HpplayLinkActivity.SwitchDeviceCallback) {
            CastDeviceInfo device = msg.getData().getParcelable(DLNACastDevice.KEY_DEVICE);
            ((HpplayLinkActivity.SwitchDeviceCallback) msg.obj).onSwitchDevice(device, false);
        } else if (msg.obj instanceof ExecuteResultCallBack) {
            ((ExecuteResultCallBack) msg.obj).onResult(false, msg.getData().getInt(DLNACastDevice.KEY_PORT));
        }
    }
}
