// Stand-in for the Lelink (hpplay) casting SDK's WebPushInfo (SDK part, not served): an item of the
// on-TV web-push overlay; the SDK copy only passes it through.
package com.hpplay.bean;

public class WebPushInfo {
}
