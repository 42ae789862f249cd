// Stand-in for the Lelink (hpplay) casting SDK's TransportCallBack (SDK part, not served): the transport listener the SDK copy passes through.
package com.hpplay.callback;

public interface TransportCallBack {
}
