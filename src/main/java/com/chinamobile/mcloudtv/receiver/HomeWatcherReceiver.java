/*
 * Detects home and recent-apps presses by listening for the system broadcast that closes system
 * dialogs and reading its reason extra. Construction registers the receiver at once with the given
 * context. startObserver supplies the listener that onReceive notifies, and endObserver
 * unregisters it. Lock and assistant reasons are dropped without any callback.
 */
package com.chinamobile.mcloudtv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeWatcherReceiver extends BroadcastReceiver {
   private Context mContext;
    private final static String REASON_KEY = "reason";
    private final static String RECENT_APPS = "recentapps";
    private final static String HOME_KEY = "homekey";
    private final static String LOCK="lock";
    private final static String ASSIST="assist";

    private HomeWatcherListener listener;
    /**
     * Registration happens here, so startObserver should follow construction before any broadcast
     * arrives, because onReceive calls the listener directly.
     */
    public HomeWatcherReceiver(Context mContext) {
        this.mContext = mContext;
        this.registerReceiver();
    }

    public void startObserver(HomeWatcherListener listener) {

this.listener=listener;
    }

    private void registerReceiver(){
        if (mContext != null){
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            mContext.registerReceiver(this, intentFilter);
        }

    }
    private void unregisterReceiver(){
        if (mContext != null){
            mContext.unregisterReceiver(this);
        }

    }

    public void endObserver() {
        unregisterReceiver();
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(REASON_KEY);
            // The home-key and recent-apps reasons both map to the same onHomePressed callback, so
            // a listener cannot tell them apart.
            if (HOME_KEY.equals(reason)) {
                listener.onHomePressed();
            } else if (RECENT_APPS.equals(reason)) {
                listener.onHomePressed();
            } else if (LOCK.equals(reason)||ASSIST.equals(reason)) {
                // lock screen and assistant are ignored
            }else if ("android.intent.action.SCREEN_OFF".equals(action)){
                listener.onHomePressed();
            }
        }
    }

    public interface HomeWatcherListener {
        void onHomePressed();
    }
}
