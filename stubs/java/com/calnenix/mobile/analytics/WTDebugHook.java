// Stand-in for the bundled analytics SDK's WTDebugHook (part missing from the tree): shows every
// posted payload in the debug log while the "wt_dc_debug" setting is on.
package com.calnenix.mobile.analytics;

class WTDebugHook {
    private static final WTDebugHook INSTANCE = new WTDebugHook();

    enum WTDebugEventType {
        HTTP_POST
    }

    static WTDebugHook getInstance() {
        return INSTANCE;
    }

    void debugEvent(WTDebugEventType type, byte[] data) {
        if (Boolean.TRUE.equals(WTCoreConfigSetting.DEBUG.getParsedValue())) {
            WTLog.d(type + " " + data.length + " bytes");
        }
    }
}
