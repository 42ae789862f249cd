/*
 * Forwards clicks to onSingleClick, but drops any click that comes within 1000 ms of the last
 * forwarded one.
 */
package com.chinamobile.mcloudtv.phone.util;

import android.os.SystemClock;
import android.view.View;

public abstract class AvoidDoubleClickListener implements View.OnClickListener{

    /**
    *上一次点击的时间
    **/
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        // Elapsed realtime does not change when the wall clock is set, so the gap cannot jump.
        if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
            lastClickTime = SystemClock.elapsedRealtime();
            onSingleClick(v);
        }
    }

    //点 击回调
    public abstract void onSingleClick(View v);
}
