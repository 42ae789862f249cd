package com.chinamobile.mcloudtv.phone.util;

/**
 * Time stamp helpers.
 */
public class TimeUtil {

    /** The time in whole seconds, as text. */
    public static String getSecondTimestamp(long millis) {
        // Truncates toward zero: 1999 gives "1" and -1500 gives "-1".
        return String.valueOf(millis / 1000);
    }
}
