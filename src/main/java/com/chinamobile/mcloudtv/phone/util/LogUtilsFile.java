package com.chinamobile.mcloudtv.phone.util;

import android.util.Log;

import java.util.List;

/**
 * Log helper, plus the two-phase transfer timing log: phase one (fetching the transfer URL) is
 * kept as "id|label|start|end" entries in a first-time list, and phase two (the transfer itself)
 * ends with one summary line per id added to a log list.
 */
public class LogUtilsFile {

    private static final String TAG = "LogUtilsFile";
    /**
     * Phase-two start times by id. An id's entry is removed when its summary is written, so a
     * second setSecondEndLog for the same id reports phase two as -1.
     */
    private static final java.util.Map<String, Long> SECOND_START = new java.util.HashMap<>();

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static synchronized void setFirstStartLog(String id, String label, List<String> firstTimeList) {
        if (firstTimeList != null) {
            // The trailing "|" marks the entry as open. setFirstEndLog appends the end time after
            // it, e.g. "7|url|1000|" becomes "7|url|1000|1250".
            firstTimeList.add(id + "|" + label + "|" + System.currentTimeMillis() + "|");
        }
        i(TAG, id + " " + label);
    }

    public static synchronized void setFirstEndLog(String id, List<String> firstTimeList) {
        if (firstTimeList == null) {
            return;
        }
        // Searches from the newest entry, so a repeated id closes its latest open start. A closed
        // entry ends in digits, not "|", and is skipped.
        for (int i = firstTimeList.size() - 1; i >= 0; i--) {
            String entry = firstTimeList.get(i);
            if (entry.startsWith(id + "|") && entry.endsWith("|")) {
                firstTimeList.set(i, entry + System.currentTimeMillis());
                return;
            }
        }
    }

    public static synchronized void setSecondStartLog(String id, String label) {
        SECOND_START.put(id, System.currentTimeMillis());
        i(TAG, id + " " + label);
    }

    /** Adds "id kind: phase one Xms, phase two Yms" to logLists and drops the id's phase-one entry. */
    public static synchronized void setSecondEndLog(String id, String kind, List<String> logLists, List<String> firstTimeList) {
        long now = System.currentTimeMillis();
        Long secondStart = SECOND_START.remove(id);
        long first = -1;
        if (firstTimeList != null) {
            for (int i = firstTimeList.size() - 1; i >= 0; i--) {
                // Limit -1 keeps the empty fourth part of an open entry, so it still splits into
                // four parts and is found and removed.
                String[] parts = firstTimeList.get(i).split("\\|", -1);
                if (parts.length == 4 && parts[0].equals(id)) {
                    if (!parts[3].isEmpty()) {
                        // Example: "7|url|1000|1250" gives 250. An entry that was never closed
                        // leaves first at -1 but is still removed.
                        first = Long.parseLong(parts[3]) - Long.parseLong(parts[2]);
                    }
                    firstTimeList.remove(i);
                    break;
                }
            }
        }
        String line = id + " " + kind + ": phase one " + first + "ms, phase two "
                + (secondStart == null ? -1 : now - secondStart) + "ms";
        if (logLists != null) {
            logLists.add(line);
        }
        i(TAG, line);
    }
}
