/*
 * Checks whether a runtime permission is granted to the given context.
 */
package com.chinamobile.mcloudtv.backup.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class CheckPermissionUtil {

    /**
     * 检查权限
     * @return
     */
    public static boolean checkPermission(Context context, String p) {
        // Returns true when the permission is not granted. If the check throws, the exception is
        // printed and false is returned.
        boolean isError = false;
        try {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                isError = true;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return isError;
    }
}
