package com.chinamobile.mcloudtv.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.calnenix.mobile.analytics.WTConfigKeys;
import com.calnenix.mobile.analytics.WTDataCollector;
import com.calnenix.mobile.analytics.WTOptimizeManager;
import com.chinamobile.mcloudtv.base.Constant;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics of the signed-in user through the bundled analytics SDK. init points the SDK at the
 * server (events to SERVER + "analytics/v1/event", A/B tests from SERVER +
 * "ots/api/rest-1.1/control/0"), tags every later event with the user and reloads the tests;
 * collectUserInfo records the login.
 */
public class WebtrendUtils {

    private static WebtrendUtils instance;
    private String userId;

    public static synchronized WebtrendUtils getInstance() {
        if (instance == null) {
            instance = new WebtrendUtils();
        }
        return instance;
    }

    public void init(Context context, String userId) {
        this.userId = userId;
        Application app = (Application) context.getApplicationContext();
        WTDataCollector.setApplication(app);
        WTOptimizeManager manager = WTOptimizeManager.sharedManager(app);
        WTDataCollector collector = WTDataCollector.getInstance();
        collector.setConfigSetting(WTConfigKeys.COLLECTION_URL_BASE, Constant.SERVER + "analytics/v1/");
        collector.setConfigSetting(WTConfigKeys.OPTIMIZE_URL_BASE, Constant.SERVER + "ots/api/rest-1.1/");
        collector.setConfigSetting(WTConfigKeys.OPTIMIZE_PROJECT_LOCATIONS, app.getPackageName());
        try {
            collector.setConfigSetting(WTConfigKeys.EXTRA_PARAMS, new JSONObject().put("userId", String.valueOf(userId)).toString());
        } catch (JSONException e) {
            ULog.d("analytics user not set: " + e.getMessage());
        }
        manager.updateTests();
    }

    /** Records the login of the user given to init, with the device it happened on. */
    public void collectUserInfo() {
        Map<String, String> data = new HashMap<>();
        data.put("userId", String.valueOf(userId));
        data.put("model", Build.MODEL);
        data.put("os", "Android " + Build.VERSION.RELEASE);
        WTDataCollector.getInstance().onCustomEvent("login", "user info", data);
    }
}
