/*
 * Shows a short toast from a string resource or a literal string; each call creates and shows a
 * new Toast.
 */
package com.chinamobile.mcloudtv.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for the scan-login screen.
 */
public class ToastUtils {

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
