// Stand-in for the Lelink (hpplay) casting SDK's DebugConfig (SDK part, not served).
package com.hpplay;

public class DebugConfig {
    private static boolean debugEnabled;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }
}
