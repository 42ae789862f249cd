/*
 * Wraps one private SharedPreferences file that stores the SDK's port number and string settings.
 * The file is opened either by a direct call to init with a Context, or lazily on first access
 * using CMVoIPManager's application context under a lock on this class. Every getter and putter
 * first checks that CMVoIPManager has an application context, and without one returns a fixed
 * fallback value and does not touch storage.
 */
package com.mobile.voip.sdk.constants;

import android.content.Context;
import android.content.SharedPreferences;

import com.mobile.voip.sdk.api.CMVoIPManager;

/**
 * <p>类功能描述： 存放VoIP登陆信息</p>
 */
public class VoIPSharedPreferences {

    private static SharedPreferences sharedPreferences = null;
    private static final String preferencesName = "cm_preferences_voip";
    private static final String portKey = "voip-port";//存放能够用的端口号
    public static final String SERVICE_ADAPTER_SERVER = "cmcc-im-adapter";
    public static final String SERVICE_1V1 = "cmcc-im-service-voip";
    public static final String SERVICE_APPKEY = "cmcc-voip-appkey";
    public static final String SERVICE_IMS_HOST = "cmcc-ims-host";
    public static final String SERVICE_CONFERENCE = "cmcc-im-service-conference";
    public static final String SERVICE_IMS_LOG = "cmcc-ims-log";

    /**
     * Double-checked so that only callers who find the field still null take the lock; if the
     * manager has no context yet, this returns null.
     */
    private static SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null)
            synchronized (VoIPSharedPreferences.class) {
                if (sharedPreferences == null && CMVoIPManager.getInstance().getApplicationContext() != null)
                    init(CMVoIPManager.getInstance().getApplicationContext());
            }
        return sharedPreferences;
    }

    public static void init(Context context) {
        sharedPreferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    public static int getPort(int defUtilPort) {
        // -1 signals a missing context, as distinct from defUtilPort, which is returned when no
        // port has been saved.
        if (CMVoIPManager.getInstance().getApplicationContext() == null) return -1;
        return getSharedPreferences().getInt(portKey, defUtilPort);
    }

    public static boolean putPort(int utilPort) {
        if (CMVoIPManager.getInstance().getApplicationContext() == null) return false;
        // commit writes synchronously and returns whether the write succeeded, so the result
        // reflects the stored state and not just a queued edit.
        return getSharedPreferences().edit().putInt(portKey, utilPort).commit();
    }

    public static boolean putString(String name, String value) {
        if (CMVoIPManager.getInstance().getApplicationContext() == null) return false;
        return getSharedPreferences().edit().putString(name, value).commit();
    }

    public static String getString(String name, String defValue) {
        // Without an application context this returns an empty string rather than defValue.
        if (CMVoIPManager.getInstance().getApplicationContext() == null) return "";
        return getSharedPreferences().getString(name, defValue);
    }
}
