// Stand-in for the Lelink (hpplay) casting SDK's HpplayWindowPlayCallBack (SDK part, not served): the cast-window listener the SDK copy stores.
package com.hpplay.callback;

public interface HpplayWindowPlayCallBack {
}
