/*
 * Click-debounce helpers holding static timestamps across all callers. The two time-based checks
 * share lastClickTime, so a click accepted by either method opens the 800 ms window for both. A
 * third check only treats repeat clicks on the same view id within 1000 ms as too fast.
 */
package com.chinamobile.mcloudtv.phone.util;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

public class DoubleUtils {

    private static long lastClickTime;
    private final static long TIME = 800;

    private static long lastViewClickTime;
    private static int lastViewId;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // abs also catches a clock set backwards by under 800 ms. Example: last accepted at 1000,
        // call at 1500 gives 500 and returns true; lastClickTime stays 1000, so the window runs
        // from the last accepted click.
        if (Math.abs(timeD) < TIME) {
            Log.e("long", "快速点击");
            return true;
        } else {
            lastClickTime = time;
            Log.e("long", "正常点击");
            return false;
        }
    }

    public static boolean newIsFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        boolean result = false;
        // A difference of zero or less, for example after the clock moves back, counts as a normal
        // click and resets the timestamp.
        if (0 < timeD && timeD < TIME) {
            result = true;
            Log.e("long", "快速点击");
        } else {
            Log.e("long", "正常点击");
            lastClickTime = time;
        }
        return result;
    }

    public static boolean isFastDoubleClickBySameView(View v){
        // A click on a different id always passes and becomes the new reference; only a same-id
        // repeat within 1000 ms is blocked.
        if ( v.getId() == lastViewId){
            if (SystemClock.elapsedRealtime() - lastViewClickTime < 1000){
                return true;
            }
            lastViewClickTime = SystemClock.elapsedRealtime();
            lastViewId = v.getId();
        }else {
            lastViewClickTime = SystemClock.elapsedRealtime();
            lastViewId = v.getId();
        }

        return false;
    }
}
