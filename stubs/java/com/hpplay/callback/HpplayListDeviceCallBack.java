// Stand-in for the Lelink (hpplay) casting SDK's HpplayListDeviceCallBack (SDK part, not served): told which TV the user picked in the device list (type 0 mirror, 1 video).
package com.hpplay.callback;

import com.hpplay.bean.CastDeviceInfo;

public interface HpplayListDeviceCallBack {
    void onHpplayDevice(CastDeviceInfo device, int type);
}
