// Stand-in for the Lelink (hpplay) casting SDK's ScreenCodeCallBack (SDK part, not served): asks the host to collect the TV's screen code, or tells it the TV refused.
package com.hpplay.callback;

public interface ScreenCodeCallBack {
    void onAuthorizationCode(AuthorizationCodeCallBack callBack);

    void onConnectRefuse(int reason);
}
