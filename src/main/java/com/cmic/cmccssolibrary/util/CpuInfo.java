/*
 * Reports the device's primary CPU ABI and logs it. On API 21 and above this is the first entry of
 * Build.SUPPORTED_ABIS. Build.CPU_ABI is the fallback when that array is missing, empty or yields
 * an empty value.
 */
package com.cmic.cmccssolibrary.util;

import android.os.Build;
import android.text.TextUtils;

public class CpuInfo {
    public static String getCpuType() {
        String cpuType;
        if (Build.VERSION.SDK_INT < 21 || null == Build.SUPPORTED_ABIS || Build.SUPPORTED_ABIS.length <= 0) {
            cpuType = null;
        } else {
            cpuType = Build.SUPPORTED_ABIS[0];
        }
        if (TextUtils.isEmpty(cpuType)) {
            cpuType = Build.CPU_ABI;
        }
        LogUtil.log("cpuType", cpuType);
        return cpuType;
    }
}
