/*
 * Converts dp to whole pixels by screen density, rounding to the nearest: 3 dp at density 1.5
 * gives 4.5 + 0.5, which truncates to 5.
 */
package com.peltetec.utils;

import android.content.Context;

public class ScreenUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
