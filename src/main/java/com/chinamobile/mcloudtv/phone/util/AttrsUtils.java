/*
 * Reads a single theme attribute as a color, boolean or drawable through obtainStyledAttributes.
 * The TypedArray is recycled before the value is returned. A fresh TypedValue has resourceId 0, so
 * each attribute is resolved from the context's own theme.
 */
package com.chinamobile.mcloudtv.phone.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * 用来获取Theme的attr值
 */
public class AttrsUtils {
    public static int getTypeValueColor(Context context,int attr) {
        TypedValue typedValue = new TypedValue();
        int[] arry = new int[]{attr};
        TypedArray a = context.obtainStyledAttributes(typedValue.resourceId, arry);
        // A missing attribute returns -1, which is the same int as opaque white.
        int color = a.getColor(0, -1);
        a.recycle();
        return color;
    }
    public static boolean getTypeValueBoolean(Context context,int attr) {
        TypedValue typedValue = new TypedValue();
        int[] arry = new int[]{attr};
        TypedArray a = context.obtainStyledAttributes(typedValue.resourceId, arry);
        // An attribute that is not set reads as false.
        boolean value = a.getBoolean(0, false);
        a.recycle();
        return value;
    }
    public static Drawable getTypeValuePopWindowImg(Context context,int attr) {
        TypedValue typedValue = new TypedValue();
        int[] arry = new int[]{attr};
        TypedArray a = context.obtainStyledAttributes(typedValue.resourceId, arry);
        // getDrawable returns null when the attribute is undefined, so callers must handle null.
        Drawable drawable =a.getDrawable(0);
        a.recycle();
        return drawable;
    }
}
