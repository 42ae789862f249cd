/*
 * Keeps a started service in the foreground by posting a notification supplied by
 * BackUpNotification, and tapping that notification opens MainActivity as a launcher entry.
 * onCreate registers the notification channel on API 26 and above, before onStartCommand builds
 * and shows the notification. Binding returns an empty local binder.
 */
package com.chinamobile.mcloudtv.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.chinamobile.mcloudtv.backup.BackUpNotification;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;

public class BackUpNotificationService extends Service {
    private IBinder binder=new LocalBinder();
    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from API 26. On those versions the channel must exist
        // before onStartCommand posts the notification with startForeground.
        if(Build.VERSION.SDK_INT >= 26) {
            BackUpNotification.createNotificationChannel(getApplicationContext());
        }
        Log.e("BackUpService","onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification=BackUpNotification.getNotification(this);
        Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setClass(this, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        notification.contentIntent = PendingIntent.getActivity(this, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // This assignment replaces any flags that getNotification set, so the notification carries
        // only auto-cancel.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Runs on every start request. Reusing id 1 updates the same foreground notification
        // rather than adding another.
        startForeground(1, notification);
        Log.e("BackUpService","onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e("BackUpService","onBind");
        return this.binder;
    }

    /**
     * Declares no methods, so a bound client gets a handle but no way to call into the service.
     */
    public class LocalBinder extends Binder {

    }
}
