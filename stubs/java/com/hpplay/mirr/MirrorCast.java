// Stand-in for the Lelink (hpplay) casting SDK's MirrorCast (SDK part, not served): screen
// mirroring to a TV. No screen is captured; start and stop only switch the shared mirroring state
// and report it to the MirrorStateCallback.
package com.hpplay.mirr;

import android.app.Activity;
import android.content.Intent;

import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.MirrorStateCallback;
import com.hpplay.utils.BroadcastHelper;

public class MirrorCast {
    private MirrorStateCallback callback;

    public MirrorCast() {
    }

    public MirrorCast(int width, int height, int rate) {
    }

    public void start(Activity activity, CastDeviceInfo device, MirrorStateCallback callback) {
        this.callback = callback;
        BroadcastHelper.setMirroring(true);
        if (callback != null) {
            callback.onMirrorStarted();
        }
    }

    /** The answer to the screen-capture permission request; nothing to capture here. */
    public void handleResult(int requestCode, int resultCode, Intent data) {
    }

    public void stop() {
        BroadcastHelper.setMirroring(false);
        if (callback != null) {
            callback.onMirrorStopped();
        }
    }
}
