package com.peltetec.utils;

import android.content.Context;

public class DrawableUtils {

    /**
     * Id of the drawable with this name, e.g. "icon_3", or 0 when there is none.
     */
    public static int getDrawableId(Context context, String name) {
        // Looked up by name in this app's package at run time, so a misspelt name gives 0.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
