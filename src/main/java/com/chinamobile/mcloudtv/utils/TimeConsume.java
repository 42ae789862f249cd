/*
 * Measures wall-clock time between start and end and logs both through ULog. The instance returned
 * by start carries the tag and the start time.
 */
package com.chinamobile.mcloudtv.utils;

public class TimeConsume {
    private String tag;

    private long start;

    private TimeConsume(String tag) {
        this.tag = tag;
    }

    public static TimeConsume start(String tag) {
        TimeConsume timeConsume = new TimeConsume(tag);
        timeConsume.start = System.currentTimeMillis();
        ULog.d(tag + " start at: " + timeConsume.start);
        return timeConsume;
    }

    public static void end(TimeConsume timeConsume, String... name) {
        if (timeConsume != null) {
            String tag = timeConsume.tag;
            String msg = (name == null || name.length <= 0) ? tag + " total time: " : tag + " total time " + name[0] + ": ";
            long end = System.currentTimeMillis();
            // Elapsed milliseconds are shown as seconds, so 1500 ms logs 1.5s. Only name[0] is
            // used as a label, and a null timer makes end do nothing.
            ULog.d(msg + 1.0f * (end - timeConsume.start) / 1000 + "s at: " + end);
        }
    }
}
