package com.calnenix.mobile.analytics;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.chinamobile.mcloudtv.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Wires the optimize manager and data collector when the process starts. It shows a spinner that
 * cannot be cancelled over the first activity it is given. Once tests load, or the wait times out,
 * it applies them to every WTOptIdentifiable view in that activity.
 */
public class WTApplication extends Application {

    private static Handler handler = null;
    private static ArrayList<WTOptIdentifiable> adViews;
    private static ProgressDialog progressDialog = null;
    private boolean testsReady = false;

    private static Activity currentActivity = null;

    @Override
    public void onCreate() {
        super.onCreate();
        WTOptimizeManager.sharedManager(this);
        WTDataCollector.setApplication(this);
        Context appContext = getApplicationContext();
        WTOptimizeManager.setContext(appContext);
        CameraController config = new CameraController(appContext);
        WTOptimizeManager.sharedManager().setConfig(config);
        WTOptimizeManager.sharedManager().setStore(new WTOptStore(appContext));
        WTOptimizeManager.sharedManager().setCollector(WTDataCollector.getInstance());
        WTOptimizeManager.sharedManager().setAPIManager(new ApiManager(config));
        WTOptimizeManager.sharedManager().setClientInfo(new ClientInfo(appContext));
        // Runs after all collaborators are set and before onApplicationStart, so overrides from
        // getWTConfig are in place when collection starts.
        applyConfigSettings();
        WTDataCollector.getInstance().onApplicationStart(AppLifecycle.getLifecycleOwner(this), null, true);

        //Start a thread in the background to wait for the current activity.
        Thread waiter = new Thread(new Runnable() {
            // Polls every 10 ms with no time limit until setCurrentActivity supplies an activity.
            // The dialog is then built on that activity's UI thread, because Android dialogs must
            // be shown there.
            public void run() {
                //Wait for a non null value for current activity
                while (currentActivity == null) {
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException e) {
                        WTLog.e("Waiter thread exception: ", e);
                    }
                }
                //Show progress indicator.
                currentActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        WTApplication.showProgressIndicator(currentActivity);
                    }
                });
            }
        });
        waiter.start();
        //Initialize the handler.
        initHandler();
        if (!WTOptimizeManager.isEnabled()) {
            WTOptimizeManager.enable();
        }
        WTOptimizeManager manager = WTOptimizeManager.sharedManager(this);
        WTTaskUpdateTestCache cacheTask = new WTTaskUpdateTestCache();
        // Fetched tests go into the temp store. isReadyToShow commits them to the current store
        // only when the temp store is ready and testsReady is true.
        cacheTask.storeMode = "temp";
        testsReady = false;
        cacheTask.callback = new WTTaskUpdateTestCache.ICompletionCallback() {

            @Override
            public void singleProjectCompleted(WTOptTaskPollServer taskPollServer, WTOptProject project, String errorMessage) {
                //Not used.
            }

            @Override
            public void allProjectsCompleted(WTOptTaskPollServer taskPollServer, List<WTOptProject> projectList, String errorMessage) {
                //Just populate the temp store, and let the running activity commit the store when it can
                if (errorMessage != null) {
                    //The update failed.
                    if (!WTOptimizeManager.isEnabled())
                        WTOptimizeManager.enable();
                } else {
                    if (projectList != null) {

                        // Set only on success with a non-null list. An error or a null list leaves
                        // it false, so waitForTestsLoaded runs until its timeout.
                        testsReady = true;
                    }

                }
            }
        };
        cacheTask.forceRun = true;
        manager.getCollector().addTaskAsync(cacheTask);
        startTestLoadingWait();
    }

    private void initHandler() {
        // The no-argument Handler binds to the looper of the thread calling initHandler, which is
        // the main thread here since onCreate runs there.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                // The wait can time out before any activity has been set.
                if (currentActivity == null)
                    return;
                currentActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (isReadyToShow()) {
                            if (currentActivity != null) {
                                // Rebuilds adViews from the decor root, so views from any earlier
                                // pass are dropped.
                                collectAdViews(currentActivity.getWindow().getDecorView().getRootView(), true);
                                for (WTOptIdentifiable adView : adViews) {
                                    adView.applyTest();
                                    attachClickTracking(adView);
                                }
                                dismissProgressIndicator();
                            }
                        }
                    }
                });
            }
        };
    }

    private void startTestLoadingWait() {
        //Start a thread in the background to wait for the tests to be loaded.
        Thread waiter = new Thread(new Runnable() {
            public void run() {
                waitForTestsLoaded();
            }
        });
        waiter.start();
    }

    private void waitForTestsLoaded() {
        if (!WTOptimizeManager.isEnabled()) {
            WTOptimizeManager.enable();
        }
        WTOptStore store = WTOptimizeManager.sharedManager().getStore();
        // The budget is counted down by 100 per sleep rather than read from a clock. An
        // interrupted sleep still uses up 100. With 250 the loop sleeps at 250, 150 and 50, which
        // is 300 ms in all.
        long timeout = (Long) WTCoreConfigSetting.OPTIMIZE_TEST_LOADING_TIMEOUT_MILLISECONDS.getParsedValue();
        while ((1L < timeout) && (testsReady == false || store.isTempReady() == false)) {
            timeout -= 100L;
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                WTLog.e("Waiter thread exception: ", e);
            }
        }
        // Sent whether the tests loaded or the wait timed out; isReadyToShow decides what to do.
        if (handler != null)
            handler.sendEmptyMessage(0);
    }

    /**
     * Depth-first walk. Only the top call passes clean=true; children pass false so they append to
     * the same list. A view that is both WTOptIdentifiable and a ViewGroup is added and its
     * children are searched too.
     */
    private static ArrayList<WTOptIdentifiable> collectAdViews(View parent, boolean clean) {
        if (clean)
            adViews = new ArrayList<WTOptIdentifiable>();
        if (parent instanceof WTOptIdentifiable) {
            adViews.add((WTOptIdentifiable) parent);
        }
        if (parent instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++) {
                View child = ((ViewGroup) parent).getChildAt(i);
                collectAdViews(child, false);
            }
        }
        return adViews;
    }

    @Override
    public void onTerminate() {
        // Notifications are shut down before the collector sees termination and before
        // super.onTerminate.
        WTOptimizeManager.sharedManager().shutdownNotification();
        WTDataCollector.getInstance().onApplicationTerminate(AppLifecycle.getLifecycleOwner(this), null, true);
        super.onTerminate();
    }

    /**
     * Default implementation for getWTConfig method. Override this method in the derived class with your own class if you want to override any default configuration settings.
     * @return Map<String, String>
     */
    public Map<String, String> getWTConfig() {
        // A null return makes applyConfigSettings apply nothing.
        return null; //Stubbed. To be overriden by consuming app.
    }

    /**
     * <p>
     * Show progress indicator, this is a modal dialog that cant be dismissed by user.
     * </p>
     */
    public static void showProgressIndicator(Activity activity) {
        // Replaces the static reference, so dismissProgressIndicator reaches only the newest
        // dialog.
        progressDialog = new ProgressDialog(activity, R.style.Theme_AppCompat_Dialog);
        Window window = progressDialog.getWindow();
        // When the dialog has no window, nothing is shown.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * <p>
     * Dismisses the progress indicator.
     * </p>
     */
    public static void dismissProgressIndicator() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void applyConfigSettings() {
        Map<String, String> config = getWTConfig();
        if (config != null) {
            for (String key : config.keySet()) {
                WTDataCollector.getInstance().setConfigSetting(key, config.get(key));
            }
        }
    }

    /**
     * Sets the activity that is currently shown.
     * @param activity
     */
    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Starts a new instance of the same activity class before finishing the old one, then removes
     * the spinner.
     */
    private void restartActivity(Activity activity) {
        Intent intent = new Intent(activity, activity.getClass());
        activity.startActivity(intent);
        activity.finish();
        dismissProgressIndicator();
    }

    /**
     * Returns true when optimize is disabled. It commits and returns true when temp data and tests
     * are both ready. When only the current store is ready and not timed out, it dismisses the
     * spinner and returns true. Otherwise it clears the cache if timed out, restarts the activity
     * and returns false.
     */
    private boolean isReadyToShow() {
        if (WTOptimizeManager.isEnabled()) {
            //If temp store is ready and the tests list is ready, then commit temp cache.
            WTOptStore store = WTOptimizeManager.sharedManager().getStore();
            if (store.isTempReady() && testsReady) {
                store.commitTempData();
            } else {
                //Temp store is not ready yet; use the current store if it is ready and the update timeout has not happened yet.
                if (store.isCurrentReady()) {
                    if (store.isUpdateTimedOut()) {
                        store.clearCache();
                        restartActivity(currentActivity);
                        return false;
                    } else
                        dismissProgressIndicator();

                } else {
                    //Restart the current activity as neither the current nor the temp cache is ready yet.
                    restartActivity(currentActivity);
                    return false;
                }
            }
        }
        return true;
    }

    private void attachClickTracking(WTOptIdentifiable adView) {
        // Only views with conversions are wrapped. Their current listener is passed into
        // ClickListenerWrapper.
        if (adView.hasConversions()) {
            final View.OnClickListener clickListener = WTOptimizeManager.getClickListener((View) adView);
            ((View) adView).setOnClickListener(new ClickListenerWrapper(clickListener));
        }
    }
}
