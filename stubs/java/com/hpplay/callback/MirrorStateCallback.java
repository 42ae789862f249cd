// Stand-in for the Lelink (hpplay) casting SDK's MirrorStateCallback (SDK part, not served): screen-mirroring state.
package com.hpplay.callback;

public interface MirrorStateCallback {
    void onMirrorStarted();

    void onMirrorStopped();

    void onMirrorFailed();
}
