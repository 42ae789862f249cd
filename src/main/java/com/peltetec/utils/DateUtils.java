package com.peltetec.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * A duration in milliseconds as h:mm:ss, or mm:ss under an hour (90000 gives "01:30").
     */
    public static String getTime(long millis) {
        // Negative durations clamp to 0 and give "00:00". Hours are not padded, so 3723000 gives
        // "1:02:03".
        long seconds = Math.max(0, millis / 1000);
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * The membership expiry (milliseconds since the epoch) as a date line.
     */
    public static String formatDateTime(long time) {
        // The day in the device's default time zone, with a fixed suffix after it.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time)) + " 到期";
    }
}
