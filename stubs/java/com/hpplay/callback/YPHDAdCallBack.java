// Stand-in for the Lelink (hpplay) casting SDK's YPHDAdCallBack (SDK part, not served): the ad listener the SDK copy passes through.
package com.hpplay.callback;

public interface YPHDAdCallBack {
}
