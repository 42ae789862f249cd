package com.d.lib.aster.utils;

public class StringUtil {

    /**
     * True for null, "" and text of white space only.
     */
    public static boolean isBlank(String str) {
        // trim() strips only characters up to U+0020, so a no-break space counts as content.
        return str == null || str.trim().length() == 0;
    }
}
