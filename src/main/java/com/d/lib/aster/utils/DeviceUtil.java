/*
 * Device and path helpers. getImei returns an identifier stored through Preferences and creates
 * one only when none is stored. isVideo tells video paths apart by extension text.
 */
package com.d.lib.aster.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.d.lib.aster.utils.preference.Preferences;

import java.util.Random;
import java.util.UUID;

public class DeviceUtil {
    public static String getImei(Context context){
        String brand = Preferences.getIns(context).getIMEI();
        // TextUtils.isEmpty treats both null and "" as missing, so a random UUID is stored here
        // and read back on later calls.
        if (TextUtils.isEmpty(brand)) {
            brand = randomUUID();
            Preferences.getIns(context).putIMEI(brand);
        }

        return brand;
    }

    private static String randomUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Adds 13 random decimal digits after str, then puts Build.MANUFACTURER, an underscore and
     * Build.DEVICE in front; for example, str "A" gives MANUFACTURER_DEVICEA followed by 13
     * digits.
     */
    private static String randomIMEI(String str){
        String mImei = str;

        Random ran = new Random();
        for(int j = 0; j < 13; j++){
            mImei += ran.nextInt(10);
        }
        mImei = Build.MANUFACTURER + "_" + Build.DEVICE + mImei;

        return mImei;
    }

    public static boolean isVideo(String path){
        // Matches the extension anywhere in the path, not only at the end, and only in
        // all-lowercase or all-uppercase form, so ".Mp4" returns false; a null path throws.
        if(path.contains(".AVI") || path.contains(".avi") ||
                path.contains(".mp4") || path.contains(".MP4") ||
                path.contains(".rmvb") || path.contains(".RMVB") ||
                path.contains(".mpeg") || path.contains(".MPEG") ||
                path.contains(".wmv") || path.contains(".WMV") ||
                path.contains(".3gp") || path.contains(".3GP") ||
                path.contains(".mov") || path.contains(".MOV") ||
                path.contains(".flv") || path.contains(".FLV") ||
                path.contains(".f4v") || path.contains(".F4V") ||
                path.contains(".mpg") || path.contains(".MPG")){
            return true;
        }

        return false;
    }
}
