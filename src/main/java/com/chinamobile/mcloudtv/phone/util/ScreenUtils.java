package com.chinamobile.mcloudtv.phone.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Screen sizes and dp conversion.
 */
public class ScreenUtils {

    /**
     * Rounds to the nearest pixel for positive values: 10dp at density 2.75 is 27.5, giving 28.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looked up by name among the platform's resources; gives 0 when the device has no such
        // dimension.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * How far the list has scrolled, in pixels: the heights of the rows above the first visible
     * one (taken as that row's height each) plus how much of it is scrolled off.
     */
    public static int getScrollHeight(LinearLayoutManager layoutManager) {
        // Exact only when every row is as tall as the first visible one. For example, with 100px
        // rows, row 3 first and its top at -40, the result is 340. An empty list has no first view
        // and gives 0.
        int position = layoutManager.findFirstVisibleItemPosition();
        View first = layoutManager.findViewByPosition(position);
        if (first == null) {
            return 0;
        }
        return position * first.getHeight() - first.getTop();
    }
}
