// Stand-in for the Lelink (hpplay) casting SDK's AirPlayPhotoCast (SDK part, not served): photo
// push to a TV. Nothing is sent; each call reports success for the device it was built with.
package com.hpplay.airplay;

import com.hpplay.bean.CastDeviceInfo;

public class AirPlayPhotoCast {
    private final CastDeviceInfo device;
    private String showing;

    public AirPlayPhotoCast(CastDeviceInfo device) {
        this.device = device;
    }

    public boolean pushImage(String url) {
        showing = url;
        return device != null;
    }

    public boolean stopImage() {
        showing = null;
        return device != null;
    }

    public boolean quitImage() {
        return stopImage();
    }
}
