/*
 * Builds and posts the single backup status notification and keeps it, its custom view and the
 * NotificationManager in shared static fields. createNotificationChannel registers the silent
 * low-importance channel that Android O and later require. setNotification rebuilds the
 * notification with the given text and posts it. getNotification returns the stored notification,
 * building a plain one only when none exists yet. cancleNotification clears it through the manager
 * stored by either builder.
 */
package com.chinamobile.mcloudtv.backup;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.activity.BackUpDetailActivity;

public class BackUpNotification {

    /**
     * Stays null until setNotification or getNotification has run, so cancelling earlier does
     * nothing.
     */
    public static NotificationManager manager;
    public static RemoteViews remoteViews;
    public static Notification notification;
    public static final String CLOSE = "com.chinamobile.mcloudmobile2.album.CLOSE";
    public static final String OPEN_APP = "com.chinamobile.mcloudmobile2.album.OPEN_APP";
    /**
     * Must match the channel id created in createNotificationChannel, or notifications built for O
     * and later have no channel to post to.
     */
    public static final String CHANNEL_ID = "backup";
    /**
     * Every post uses this one id, so each call replaces the shown notification instead of adding
     * another.
     */
    public static final int NOTIFICATION_ID = 1;

    @TargetApi(Build.VERSION_CODES.O)
    public static void createNotificationChannel(Context context) {
        // IMPORTANCE_MIN together with a null sound keeps backup updates silent and low in the
        // shade.
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "照片备份", NotificationManager.IMPORTANCE_MIN);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The sound is set before the channel is registered because a channel's sound cannot be
        // changed by the app once it has been created.
        notificationChannel.setSound(null, null);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * 取消notification
     */
    public static void cancleNotification() {
        // cancelAll removes every notification this app has posted, not only the one with
        // NOTIFICATION_ID.
        if (manager != null)
            manager.cancelAll();
    }

    /**
     * 设置notification
     */
    public static void setNotification(String contentText, Context context) {
        // The manager is kept in the static field so that cancleNotification can reach it later.
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.phone_backup_notify_o);
            NotificationChannel notificationChannel = manager.getNotificationChannel(CHANNEL_ID);
            if (notificationChannel == null) {
            } else {
                manager.createNotificationChannel(notificationChannel);
                notificationChannel.setSound(null, null);
                if (notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                }
            }

            // setOnlyAlertOnce lets repeated posts under the same id update the text without
            // alerting again.
            notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setContentTitle(context.getString(R.string.backup_photos_notify))
                    .setContentText(contentText)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true)
                    .build();
        } else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.phone_backup_notify);
            notification = new Notification();
            notification.icon = R.mipmap.ic_launcher;
            notification.tickerText = context.getString(R.string.backup_photos_notify);
            notification.priority = Notification.PRIORITY_HIGH;
            notification.when = System.currentTimeMillis();
            // FLAG_ONGOING_EVENT keeps the notification from being swiped away on releases before
            // O.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
        }

        // Both layouts must contain views with these ids, because RemoteViews applies every setter
        // by id when it is shown.
        remoteViews.setTextViewText(R.id.music_name, context.getString(R.string.backup_photos_notify));
        remoteViews.setTextViewText(R.id.backup_content, contentText);

        Intent intent = new Intent(CLOSE);
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent
        // rather than create new ones.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.music_close_btn, pendingIntent);
        Intent backupIntent = new Intent(context, BackUpDetailActivity.class);
        PendingIntent backup = PendingIntent.getActivity(context, 0, backupIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Tapping either the top area or the control area opens the backup detail screen.
        remoteViews.setOnClickPendingIntent(R.id.notify_top_layout, backup);
        remoteViews.setOnClickPendingIntent(R.id.notify_control_layout, backup);
        // The custom view is assigned after building, so it replaces the builder's standard
        // content layout.
        notification.contentView = remoteViews;


        manager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Returns whatever notification already exists, including one left by setNotification with its
     * latest text. Only when none exists does it build a plain one with the fixed paused text.
     * That path attaches no custom view and posts nothing.
     */
    public static Notification getNotification(Context context) {
        if (notification == null) {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = manager.getNotificationChannel(CHANNEL_ID);
                if (notificationChannel == null) {
                } else {
                    manager.createNotificationChannel(notificationChannel);
                    notificationChannel.setSound(null, null);
                    if (notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    }
                }

                notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setContentTitle(context.getString(R.string.backup_photos_notify))
                        .setContentText("暂停备份")
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                        .setAutoCancel(true)
                        .setOnlyAlertOnce(true)
                        .build();
            } else {
                notification = new Notification();
                notification.icon = R.mipmap.ic_launcher;
                notification.tickerText = context.getString(R.string.backup_photos_notify);
                notification.priority = Notification.PRIORITY_HIGH;
                notification.when = System.currentTimeMillis();
                notification.flags |= Notification.FLAG_ONGOING_EVENT;
            }
        }
        return notification;
    }
}
