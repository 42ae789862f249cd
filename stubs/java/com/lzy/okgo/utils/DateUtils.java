// Stand-in for the date helper of the app's OkGo fork (not served): parsing and formatting of the
// dates the album, picker and transfer screens show, sort and key by.
package com.lzy.okgo.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final String GROUP_PATTERN = "yyyy年MM月dd日";

    /** Milliseconds of date in the given pattern, 0 when it can't be parsed. */
    public static long toLong(String date, String pattern) {
        if (TextUtils.isEmpty(date)) return 0;
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static long dateToLong(Date date) {
        return date == null ? 0 : date.getTime();
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** A yyyyMMdd day as yyyy年MM月dd日. */
    public static String formatDate(String yyyyMMdd) {
        long time = toLong(yyyyMMdd, "yyyyMMdd");
        return time == 0 ? yyyyMMdd : format(time, GROUP_PATTERN);
    }

    /** A transfer time: yyyy-MM-dd HH:mm. */
    public static String formatDate1(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    /** A yyyyMMdd day as yyyy.MM.dd. */
    public static String formatDate2(String yyyyMMdd) {
        long time = toLong(yyyyMMdd, "yyyyMMdd");
        return time == 0 ? yyyyMMdd : format(time, "yyyy.MM.dd");
    }

    /** The day key photo tags are stored under: yyyyMMdd. */
    public static String formatDate4(long millis) {
        return format(millis, "yyyyMMdd");
    }

    /** A group date (yyyy年MM月dd日) without the year when it is this year's. */
    public static String formatDate5(String groupDate) {
        long time = toLong(groupDate, GROUP_PATTERN);
        if (time == 0) return groupDate;
        return isSameYear(time) ? format(time, "MM月dd日") : groupDate;
    }

    /** A group date (yyyy年MM月dd日) as 今天 / 昨天 when it is today or yesterday. */
    public static String formatDate6(String groupDate) {
        long time = toLong(groupDate, GROUP_PATTERN);
        if (time == 0) return groupDate;
        long today = toLong(format(System.currentTimeMillis(), GROUP_PATTERN), GROUP_PATTERN);
        if (time == today) return "今天";
        if (time == today - 24 * 60 * 60 * 1000L) return "昨天";
        return groupDate;
    }

    private static boolean isSameYear(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    /** Whole days between now and a time stamp in seconds (as MediaStore's DATE_ADDED). */
    public static long dateDiffer(long seconds) {
        long now = System.currentTimeMillis() / 1000;
        return Math.abs(now - seconds) / (24 * 60 * 60);
    }

    /** A duration in milliseconds as mm:ss. */
    public static String timeParse(long duration) {
        long totalSeconds = Math.round(duration / 1000.0);
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }
}
