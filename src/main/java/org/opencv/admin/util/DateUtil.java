package org.opencv.admin.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for the SDK log file names.
 */
public class DateUtil {

    public static String format(Date date, String pattern) {
        // Locale.US keeps the digits ASCII whatever the device language. A new format is built on
        // every call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
