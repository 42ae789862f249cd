package org.opencv.admin.util;

import android.content.Context;

/**
 * Screen metrics for the game screens.
 */
public class DisplayUtil {

    public static int getScreenWidth(Context context) {
        // This is the width in the current orientation, in pixels, not dp.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
