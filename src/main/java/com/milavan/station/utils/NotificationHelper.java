/*
 * Posts status-bar notifications through one shared helper that holds the application context, the
 * system NotificationManager and the station preferences. Every show method ends in notify.
 * Persistent ones always reuse id 1, so each replaces the last, while the others take increasing
 * ids from 10, so they pile up. Sound and vibration are added only when isNotificationTime allows
 * it, which reads the do-not-disturb flag from preferences and the current hour.
 */
package com.milavan.station.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.milavan.station.R;

import java.util.Calendar;

public class NotificationHelper {

    private static NotificationHelper instance;

    private Context context;

    private NotificationManager notificationManager;

    private StationPreferences preferences;

    /**
     * nextId starts at 10, above persistentId, so counted notifications don't collide with the
     * persistent slot.
     */
    private int nextId = 10, persistentId = 1;

    private NotificationHelper(Context applicationContext) {
        this.context = applicationContext;
        preferences = StationPreferences.getInstance(context);
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The first call with a non-null context creates the instance and later contexts are ignored;
     * a null context before that returns null.
     */
    public static NotificationHelper getInstance(Context applicationContext) {
        if (instance == null && applicationContext != null) {
            synchronized (NotificationHelper.class) {
                instance = new NotificationHelper(applicationContext);
            }
        }
        return instance;
    }

    public void showNotification(String title, String content, PendingIntent intent) {
        showNotificationWithIcon(title, content, intent, R.drawable.ic_launcher, false);
    }

    public void showPersistentNotification(String title, String content, PendingIntent intent) {
        showNotificationWithIcon(title, content, intent, R.drawable.ic_launcher, true);
    }

    /**
     * Like showNotification, but never with sound or vibration.
     */
    public void showSilentNotification(String title, String content, PendingIntent intent) {
        Notification notification = new NotificationCompat.Builder(context)
                .setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.ic_launcher)
                .setTicker(content).setContentTitle(title)
                .setContentText(content).setContentIntent(intent).setAutoCancel(true)
                .build();
        // Takes the next counted id, so it never replaces the persistent notification.
        notificationManager.notify(nextId++, notification);
    }

    @SuppressLint("NewApi")
    public void showNotificationWithIcon(String title, String content, PendingIntent intent, int iconId, boolean persistent) {
        Notification notification;
        long when = System.currentTimeMillis();
        // Below API 16 the platform builder and getNotification are used; from 16 on, the compat
        // builder plus a custom RemoteViews layout.
        if (Build.VERSION.SDK_INT < 16) {
            Notification.Builder builder = new Notification.Builder(context)
                    .setAutoCancel(true).setContentTitle(title)
                    .setContentText(content).setContentIntent(intent)
                    .setSmallIcon(iconId).setWhen(when);

            if (isNotificationTime()) {
                builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            }

            notification = builder.getNotification();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setWhen(when).setSmallIcon(iconId)
                    .setTicker(content).setContentTitle(title)
                    .setContentText(content).setAutoCancel(true);

            if (isNotificationTime()) {
                builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            }

            notification = builder.build();
            // The custom layout replaces the standard content view and shows the same icon, title
            // and text.
            RemoteViews remoteView = new RemoteViews(context.getApplicationContext()
                    .getPackageName(), R.layout.libs_custom_notification_layout);
            remoteView.setImageViewResource(R.id.libs_image, iconId);
            remoteView.setTextViewText(R.id.libs_title, title);
            remoteView.setTextViewText(R.id.libs_text, content);
            notification.contentView = remoteView;
        }
        // Set after both branches because the compat builder above is never given the intent.
        notification.contentIntent = intent;
        if (persistent) {
            notificationManager.notify(persistentId, notification);
        } else {
            notificationManager.notify(nextId++, notification);
        }
    }

    /**
     * 是否需要在通知时发出声音
     * 开启免打扰时，晚上10点到早上8点 提示音静音，不带提示音
     */
    private boolean isNotificationTime() {
        boolean isNotificationTime = true;
        // The flag defaults to true, so quiet hours apply until a user turns them off.
        boolean isAvoidDisturb = preferences.getPreferences().getBoolean("message_avoid_disturb", true);
        if (isAvoidDisturb) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int hour = calendar.get(Calendar.HOUR_OF_DAY);

            // Quiet hours wrap midnight: 23 passes the first test, 7 passes the second, and 8
            // through 21 keep sound; for example 22:15 gives hour 22 and is silenced.
            if (hour >= 22 || hour < 8) {
                isNotificationTime = false;
            }
        }

        return isNotificationTime;
    }

}
