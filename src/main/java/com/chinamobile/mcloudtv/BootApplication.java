package com.chinamobile.mcloudtv;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.db.DbManager;
import com.d.lib.aster.FaMovieKit;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.net.NetHttpOperater;
import com.huawei.familyalbum.core.service.CoreNetService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The application: keeps itself reachable for code without a Context, tracks the live activities
 * and sets up the local databases, the image pipeline and the album service client. It contacts
 * no server; push, analytics and sign-in engines start from their own screens.
 */
public class BootApplication extends Application {

    private static final String TAG = "BootApplication";

    /**
     * Set only in onCreate. Until then getInstance returns null and getAppContext throws a
     * NullPointerException.
     */
    private static BootApplication instance;

    /** Transfer timing lines kept by LogUtilsFile: first stage (fetching the URL) and whole transfers. */
    public static List<String> uploadFirstTimeList = Collections.synchronizedList(new ArrayList<String>());
    public static List<String> uploadLogLists = Collections.synchronizedList(new ArrayList<String>());
    public static List<String> downloadFirstTimeList = Collections.synchronizedList(new ArrayList<String>());
    public static List<String> downloadLogLists = Collections.synchronizedList(new ArrayList<String>());

    /** Live activities, oldest first. */
    private final List<Activity> activityLists = new ArrayList<>();

    public static BootApplication getInstance() {
        return instance;
    }

    /**
     * Usable only after onCreate has run. Code that runs earlier in the process start gets a
     * NullPointerException here.
     */
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the initializers below, so code they call can already use getInstance
        // and getAppContext.
        instance = this;
        // Registered before any activity exists, so the list holds every activity of the process
        // from its creation.
        registerActivityLifecycleCallbacks(new ActivityTracker());
        DbManager.getInstance().initDB(this);
        // This is a second DbManager class of the same name, so it is written out in full to avoid
        // clashing with the import.
        cn.weldabex.updownloadlib.db.DbManager.init(this);
        initNet();
        FaMovieKit.init(this);
        // Catches Throwable rather than Exception so that Errors such as UnsatisfiedLinkError are
        // caught too and onCreate still finishes.
        try {
            Fresco.initialize(this);
        } catch (Throwable e) {
            // Fresco's native loader may be missing on some hosts; the views then load nothing.
            TvLogger.e(TAG, "Fresco init failed: " + e);
        }
    }

    /**
     * Points the shared album service client at Constant.BASE_HOST_URL with the common headers.
     */
    private void initNet() {
        // BASE_HOST_URL is read once here. Reassigning the field later does not move this client
        // to the new address.
        NetHttpOperater.Builder builder = new NetHttpOperater.Builder()
                .baseUrl(Constant.BASE_HOST_URL)
                .setContext(this)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .addHeader("x-huawei-channelSrc", Constant.xhuaweichannedSrc)
                .addHeader("x-MM-Source", Constant.xmmSource)
                .addHeader("x-UserAgent", Constant.xUserAgent)
                .addHeader("x-SvcType", Constant.xSvcType)
                .addHeader("x-DeviceInfo", Constant.xDeviceInfo);
        CoreNetService.getInstance().build(builder);
    }

    /**
     * Returns a copy taken under the lock. Callers can then iterate while activities are created
     * or destroyed, without ConcurrentModificationException.
     */
    public List<Activity> getActivityLists() {
        synchronized (activityLists) {
            return new ArrayList<>(activityLists);
        }
    }

    /**
     * Finishes every live activity except keep.
     */
    public void removeOthersActivity(Activity keep) {
        // Iterates a snapshot. Destroyed activities are removed from the live list, and changing
        // that list while iterating it would break the loop.
        for (Activity activity : getActivityLists()) {
            // Activities already finishing are skipped, so finish is not called on them twice.
            // With keep null, every activity is finished.
            if (activity != keep && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Leaves the app: finishes every activity, then ends the process.
     */
    public void onEixt() {
        for (Activity activity : getActivityLists()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // finish only asks for destruction. Killing the process right after means those
        // activities' onDestroy may never run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Locks on activityLists, the same monitor getActivityLists uses.
     */
    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (activityLists) {
                activityLists.add(activity);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (activityLists) {
                // Activity keeps Object's equals, so this removes exactly this instance.
                activityLists.remove(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
