// Stand-in for the bundled analytics SDK's configuration object (named CameraController in the
// tree, part missing): reads the current values of WTCoreConfigSetting by key.
package com.calnenix.mobile.analytics;

import android.content.Context;

class CameraController {
    CameraController(Context context) {
    }

    /** The setting's raw string value, or null for an unknown key. */
    Object getValue(String key) {
        WTCoreConfigSetting setting = WTCoreConfigSetting.getEnum(key);
        return setting != null ? setting.getValue() : null;
    }

    Object getSetting(String key) {
        return getValue(key);
    }
}
