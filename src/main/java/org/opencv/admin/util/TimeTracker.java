/*
 * Records wall-clock timestamps under string keys and logs them, or their differences, through
 * PNSLoger. mark stores the time in a Hashtable and appends the key to a list that keeps call
 * order, and the print methods walk either that list or the table.
 */
package org.opencv.admin.util;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TimeTracker {

    private Hashtable<String, Long> timestamps;
    private List<String> orderedKeys;
    private String currentKey;
    private static final String TAG = "DebugTimeUtil";

    public TimeTracker() {
        timestamps = new Hashtable<String, Long>();
        orderedKeys = new ArrayList<String>();
    }

    public void reset() {
        timestamps.clear();
        orderedKeys.clear();
    }

    public void mark(String key) {
        long t = System.currentTimeMillis();
        // Marking a key again overwrites its time but appends the key again, so the ordered prints
        // show it twice, both times with the latest time.
        timestamps.put(key, t);
        orderedKeys.add(key);
    }

    public void startTiming(String key) {
        currentKey = key;
        mark(key);
    }

    public Long elapsed(String start, String end) {
        // Unboxing throws NullPointerException if either key was never marked.
        return timestamps.get(end) - timestamps.get(start);
    }

    public void printAll() {
        Set<String> keys = timestamps.keySet();
        Iterator<String> it = keys.iterator();
        // Hashtable iteration order is unrelated to the order of marking.
        while (it.hasNext()) {
            String key = it.next();
            PNSLoger.d(PNSLoger.TAGDEF, "out-" + key + "===" + timestamps.get(key));
        }
    }

    /**
     * 打印相对first的时间差
     */
    public void printSince(String first) {
        long last = timestamps.get(first);
        int size = timestamps.size();
        for (int i = 0; i < orderedKeys.size(); i++) {
            // Each line shows a key's time minus the time of first, e.g. marks at 1000 and 1250
            // with first at 1000 print 0 and 250.
            PNSLoger.d(PNSLoger.TAGDEF,
                    "out:" + orderedKeys.get(i) + ",===" + (timestamps.get(orderedKeys.get(i)) - last));
        }
    }

    public void printFromStart() {
        // Needs startTiming first, because with currentKey null Hashtable.get throws
        // NullPointerException.
        long start = timestamps.get(currentKey);
        int size = timestamps.size();
        for (int i = 0, len = orderedKeys.size(); i < len; i++) {
            PNSLoger.d(TAG, "out:" + orderedKeys.get(i) + ",===" + (timestamps.get(orderedKeys.get(i)) - start));
        }
    }
}
