package com.chinamobile.mcloudtv.phone.util;

import android.net.Uri;

import java.io.File;

/**
 * Path to Uri conversion.
 */
public class PathUtils {

    /** A content:// or other URI string is parsed; a plain path becomes a file:// URI. */
    public static Uri getUriFromPath(String path) {
        if (path != null && path.contains("://")) {
            return Uri.parse(path);
        }
        // A null path becomes a file named "null".
        return Uri.fromFile(new File(String.valueOf(path)));
    }
}
