// Stand-in for the Lelink (hpplay) casting SDK's CastDeviceCallback (SDK part, not served): the playback-state listener the SDK copy passes through.
package com.hpplay.callback;

public interface CastDeviceCallback {
}
