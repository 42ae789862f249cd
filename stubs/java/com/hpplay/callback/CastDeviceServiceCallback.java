// Stand-in for the Lelink (hpplay) casting SDK's CastDeviceServiceCallback (SDK part, not served): discovery results.
package com.hpplay.callback;

import com.hpplay.bean.CastDeviceInfo;
import java.util.List;

public interface CastDeviceServiceCallback {
    void onCastDeviceServiceAvailable(List<CastDeviceInfo> devices);

    void onNoneCastDeviceService();
}
