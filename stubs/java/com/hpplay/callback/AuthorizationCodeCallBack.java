// Stand-in for the Lelink (hpplay) casting SDK's AuthorizationCodeCallBack (SDK part, not served): the screen-code answer handle the SDK copy passes to the host.
package com.hpplay.callback;

public interface AuthorizationCodeCallBack {
}
