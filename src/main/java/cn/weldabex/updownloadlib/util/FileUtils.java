package cn.weldabex.updownloadlib.util;

import android.text.TextUtils;

import java.io.File;

/**
 * File checks used by the download code and the screens that save files.
 */
public class FileUtils {

    public static boolean exists(String path) {
        // A null or empty path returns false without touching the file system.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** Makes sure dir is a folder (creating its parents when makeParents), true if it is one afterwards. */
    public static boolean mkdirs(File dir, boolean makeParents) {
        if (dir == null) return false;
        // An existing folder returns true. A plain file at that path makes mkdir or mkdirs return
        // false.
        if (dir.isDirectory()) return true;
        return makeParents ? dir.mkdirs() : dir.mkdir();
    }
}
