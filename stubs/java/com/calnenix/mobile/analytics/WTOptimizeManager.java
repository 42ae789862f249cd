// Stand-in for the bundled analytics SDK's WTOptimizeManager (part missing from the tree): the
// shared holder of the optimize store, configuration, collector and HTTP client. sharedManager(Context)
// builds it with its collaborators; sharedManager() is null until then.
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class WTOptimizeManager {
    private static WTOptimizeManager shared;
    private static Context context;
    private static boolean enabled = false;

    private CameraController config;
    private WTOptStore store;
    private WTDataCollector collector;
    private ApiManager apiManager;
    private ClientInfo clientInfo;
    private final WTCoreHttpClient httpClient = new WTCoreHttpClient();
    private Map<String, Object> tcrInfoMap = new HashMap<String, Object>();
    private boolean notificationsShutdown = false;

    public static synchronized WTOptimizeManager sharedManager(Context c) {
        if (shared == null) {
            context = c.getApplicationContext();
            WTOptimizeManager m = new WTOptimizeManager();
            m.config = new CameraController(context);
            m.store = new WTOptStore(context);
            m.collector = WTDataCollector.getInstance();
            m.apiManager = new ApiManager(m.config);
            m.clientInfo = new ClientInfo(context);
            shared = m;
        }
        return shared;
    }

    public static synchronized WTOptimizeManager sharedManager() {
        return shared;
    }

    static void setContext(Context c) {
        context = c;
    }

    static Context getContext() {
        return context;
    }

    static boolean isEnabled() {
        return enabled;
    }

    static void enable() {
        enabled = true;
    }

    /** The listener set on the view with setOnClickListener, or null. */
    static View.OnClickListener getClickListener(View view) {
        try {
            Field infoField = View.class.getDeclaredField("mListenerInfo");
            infoField.setAccessible(true);
            Object info = infoField.get(view);
            if (info == null) {
                return null;
            }
            Field listenerField = info.getClass().getDeclaredField("mOnClickListener");
            listenerField.setAccessible(true);
            return (View.OnClickListener) listenerField.get(info);
        } catch (Exception e) {
            WTLog.e("No click listener readable: " + e.getMessage());
            return null;
        }
    }

    /**
     * Drops the current tests and loads them again from the optimize server in the background.
     * Views built or re-applied afterwards show them.
     */
    public void updateTests() {
        enable();
        store.updateTests(true);
    }

    CameraController getConfig() {
        return config;
    }

    void setConfig(CameraController config) {
        this.config = config;
    }

    WTOptStore getStore() {
        return store;
    }

    void setStore(WTOptStore store) {
        this.store = store;
    }

    WTDataCollector getCollector() {
        return collector;
    }

    void setCollector(WTDataCollector collector) {
        this.collector = collector;
    }

    void setAPIManager(ApiManager apiManager) {
        this.apiManager = apiManager;
    }

    void setClientInfo(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    WTCoreHttpClient getHttpClient() {
        return httpClient;
    }

    Map<String, Object> getTcrInfoMap() {
        return tcrInfoMap;
    }

    void setTcrInfoMap(Map<String, Object> tcrInfoMap) {
        this.tcrInfoMap = tcrInfoMap;
    }

    /**
     * Tells the observers of the object (a factor) that it changed, e.g. "WTFactorIsReady".
     * A notification posted while that object's observers are being told is dropped, since
     * observers ask the factor again (isReady posts anew).
     */
    void postNotification(String name, Object object) {
        if (notificationsShutdown || !(object instanceof WTOptFactor)) {
            return;
        }
        ((WTOptFactor) object).notifyChanged(name);
    }

    void shutdownNotification() {
        notificationsShutdown = true;
    }
}
