// Stand-in for the bundled analytics SDK's WTDataCollector (part missing from the tree): records
// events in memory (at most wt_dc_event_table_size_maximum, oldest dropped first) and sends them
// in the background through WTEventSender after each event, retrying every
// wt_dc_send_interval_millis. Every event carries the session and the wt_dc_extra_params pairs.
package com.calnenix.mobile.analytics;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * A lazily built singleton that queues events as JSON objects in memory and posts them from one
 * daemon worker thread. Posting happens after each recorded event and also on a timer that
 * re-reads the send interval each time it reschedules itself. Events are dropped unless the
 * enabled setting parses to true. Fields are layered so that customData overrides extra params,
 * named pairs override both, and event, session and time override all of them. The queue is
 * trimmed from its oldest end, and sending stops at the first empty batch or failed send, which
 * leaves unsent events for the next pass.
 */
public class WTDataCollector {
    private static WTDataCollector instance;
    private static Application application;

    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "WTDataCollector");
            t.setDaemon(true);
            return t;
        }
    });
    private final List<JSONObject> events = new ArrayList<JSONObject>();
    private WTEventSender eventSender;
    private WTSession session;

    private WTDataCollector() {
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                sendQueued();
                worker.schedule(this, (Integer) WTCoreConfigSetting.SEND_INTERVAL_MILLIS.getParsedValue(), TimeUnit.MILLISECONDS);
            }
        }, (Integer) WTCoreConfigSetting.SEND_INTERVAL_MILLIS.getParsedValue(), TimeUnit.MILLISECONDS);
    }

    public static synchronized WTDataCollector getInstance() {
        if (instance == null) {
            instance = new WTDataCollector();
        }
        return instance;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    /** False when the key is unknown or its validator refuses the value (the old value stays). */
    public boolean setConfigSetting(String key, String value) {
        WTCoreConfigSetting setting = WTCoreConfigSetting.getEnum(key);
        boolean ok = setting != null && setting.setValue(value);
        if (!ok) {
            WTLog.e("Config setting refused: " + key + "=" + value);
        }
        return ok;
    }

    void addTaskAsync(final WTTask task) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    task.runTask();
                    task.onStarted();
                } catch (Exception e) {
                    WTLog.e("Task failed", e);
                }
            }
        };
        if (task.runsInBackground()) {
            worker.execute(run);
        } else {
            run.run();
        }
    }

    synchronized WTEventSender getEventSender() {
        if (eventSender == null) {
            eventSender = new WTEventSender(new SendWindow(application));
        }
        return eventSender;
    }

    /** A new session starts after wt_dc_session_timeout_millis without events. */
    synchronized WTSession getSession() {
        long now = System.currentTimeMillis();
        if (session == null || now - session.lastEventTime > (Integer) WTCoreConfigSetting.SESSION_TIMEOUT_MILLIS.getParsedValue()) {
            session = new WTSession();
        }
        session.lastEventTime = now;
        return session;
    }

    public void onApplicationStart(String appName, Map<String, String> customData) {
        record("ApplicationStart", customData, "app", appName);
    }

    /** automatic: recorded by the SDK's own lifecycle hook rather than by the app. */
    public void onApplicationStart(String appName, Map<String, String> customData, boolean automatic) {
        record("ApplicationStart", customData, "app", appName, "automatic", String.valueOf(automatic));
    }

    public void onApplicationError(String appName, Map<String, String> customData) {
        record("ApplicationError", customData, "app", appName);
    }

    public void onApplicationTerminate(String appName, Map<String, String> customData) {
        record("ApplicationTerminate", customData, "app", appName);
    }

    public void onApplicationTerminate(String appName, Map<String, String> customData, boolean automatic) {
        record("ApplicationTerminate", customData, "app", appName, "automatic", String.valueOf(automatic));
    }

    public void onActivityStart(String activity, Map<String, String> customData) {
        record("ActivityStart", customData, "activity", activity);
    }

    public void onActivityEnd(String activity, Map<String, String> customData) {
        record("ActivityEnd", customData, "activity", activity);
    }

    public void onAdClickEvent(String path, String desc, String type, Map<String, String> customData, String adName) {
        record("AdClick", customData, "path", path, "desc", desc, "type", type, "ad", adName);
    }

    public void onAdImpressionEvent(String path, String desc, String type, Map<String, String> customData, String[] adNames) {
        record("AdImpression", customData, "path", path, "desc", desc, "type", type, "ads", adNames == null ? null : Arrays.toString(adNames));
    }

    public void onButtonClick(String path, String desc, String type, Map<String, String> customData) {
        record("ButtonClick", customData, "path", path, "desc", desc, "type", type);
    }

    public void onConversionEvent(String path, String desc, String type, Map<String, String> customData, String contentGroup, String conversionName) {
        record("Conversion", customData, "path", path, "desc", desc, "type", type, "group", contentGroup, "conversion", conversionName);
    }

    public void onCustomEvent(String path, String desc, Map<String, String> customData) {
        record("Custom", customData, "path", path, "desc", desc);
    }

    public void onMediaEvent(String path, String desc, String type, Map<String, String> customData, String contentGroup, String mediaName, String mediaType, String mediaEvent) {
        record("Media", customData, "path", path, "desc", desc, "type", type, "group", contentGroup, "media", mediaName, "mediaType", mediaType, "mediaEvent", mediaEvent);
    }

    public void onProductView(String path, String desc, String type, Map<String, String> customData, String contentGroup, String productId, String productSku) {
        record("ProductView", customData, "path", path, "desc", desc, "type", type, "group", contentGroup, "product", productId, "sku", productSku);
    }

    public void onScreenView(String path, String desc, String type, Map<String, String> customData, String contentGroup) {
        record("ScreenView", customData, "path", path, "desc", desc, "type", type, "group", contentGroup);
    }

    public void onSearchEvent(String path, String desc, String type, Map<String, String> customData, String searchPhrase, String searchResult) {
        record("Search", customData, "path", path, "desc", desc, "type", type, "search", searchPhrase, "result", searchResult);
    }

    /** pairs: name, value, name, value... ; null values are left out. */
    private void record(String event, Map<String, String> customData, String... pairs) {
        if (!Boolean.TRUE.equals(WTCoreConfigSetting.ENABLED.getParsedValue())) {
            return;
        }
        Map<String, Object> fields = new HashMap<String, Object>();
        Object extra = WTCoreConfigSetting.EXTRA_PARAMS.getParsedValue();
        if (extra instanceof Map) {
            fields.putAll((Map<String, Object>) extra);
        }
        if (customData != null) {
            fields.putAll(customData);
        }
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                fields.put(pairs[i], pairs[i + 1]);
            }
        }
        WTSession s = getSession();
        fields.put("event", event);
        fields.put("session", s.id);
        fields.put("time", System.currentTimeMillis());
        if (s.systemUid != null) {
            fields.put("systemUid", s.systemUid);
        }
        int max = (Integer) WTCoreConfigSetting.MAX_PERSISTED_EVENTS.getParsedValue();
        synchronized (events) {
            events.add(new JSONObject(fields));
            while (events.size() > max) {
                events.remove(0);
            }
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                sendQueued();
            }
        });
    }

    /** Runs on the worker: sends the queue in batches of wt_dc_max_events_per_request. */
    private void sendQueued() {
        int per = (Integer) WTCoreConfigSetting.MAX_EVENTS_PER_REQUEST.getParsedValue();
        while (true) {
            List<JSONObject> batch;
            synchronized (events) {
                batch = new ArrayList<JSONObject>(events.subList(0, Math.min(per, events.size())));
            }
            if (batch.isEmpty() || !getEventSender().send(batch)) {
                return;
            }
            synchronized (events) {
                events.removeAll(batch);
            }
        }
    }
}
