// Stand-in for the Lelink (hpplay) casting SDK's NetWarningCallBack (SDK part, not served): the
// network-warning listener the SDK copy passes through.
package com.hpplay.bean;

public interface NetWarningCallBack {
}
