// Stand-in for the Lelink (hpplay) casting SDK's ConnectStateCallback (SDK part, not served): connection state of the chosen TV.
package com.hpplay.callback;

import com.hpplay.bean.CastDeviceInfo;

public interface ConnectStateCallback {
    void onConnected(CastDeviceInfo device);

    void onDisConnect();
}
