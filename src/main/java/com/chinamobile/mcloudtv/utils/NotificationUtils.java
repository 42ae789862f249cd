package com.chinamobile.mcloudtv.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.chinamobile.mcloudtv.R;

/**
 * Posts push messages as system notifications that open the given screen when tapped.
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "push_message";

    private final Context context;
    private final NotificationManager manager;

    public NotificationUtils(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8, a notification without a channel is not shown. Creating a channel that
        // already exists only updates its name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /** ring and vibrate are 1 to sound or vibrate, 0 not to. */
    public void sendNotification(String title, String content, int id, int ring, int vibrate, Intent intent) {
        // FLAG_IMMUTABLE exists from API 23, and Android 12 requires a mutability flag.
        // FLAG_UPDATE_CURRENT puts the new intent's extras into an existing pending intent with
        // the same id.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        // id is both the request code and the notification id, so a new message with the same id
        // replaces the earlier one and its tap target.
        PendingIntent pending = PendingIntent.getActivity(context, id, intent, flags);
        // Any value other than 1 means off. On Android 8 and later the channel's settings decide
        // sound and vibration instead.
        int defaults = (ring == 1 ? Notification.DEFAULT_SOUND : 0) | (vibrate == 1 ? Notification.DEFAULT_VIBRATE : 0);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setDefaults(defaults)
                .setAutoCancel(true)
                .setContentIntent(pending)
                .build();
        manager.notify(id, notification);
    }
}
