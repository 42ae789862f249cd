// Stand-in for the Lelink (hpplay) casting SDK's HpplayLinkActivity (SDK part, not served): the
// SDK's cast window. It only tracks its running instance so the SDK copy can close it.
package com.hpplay.link;

import android.app.Activity;
import android.os.Bundle;

import com.hpplay.bean.CastDeviceInfo;

public class HpplayLinkActivity extends Activity {

    public interface SwitchDeviceCallback {
        void onSwitchDevice(CastDeviceInfo device, boolean result);
    }

    public static HpplayLinkActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public void finishWindow() {
        finish();
    }
}
