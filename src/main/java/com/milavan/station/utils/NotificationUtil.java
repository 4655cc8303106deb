/*
 * Posts status-bar notifications through one shared NotificationManager, drawn with a custom
 * RemoteViews layout. The singleton is built from the first non-null context passed to
 * getInstance, and later context arguments are ignored. Notifications from notify and notifyCustom
 * with isRepeat false take increasing ids starting at 10, so each stays visible; repeat ones all
 * use id 1 and replace one another. Default sound and vibration are dropped during quiet hours,
 * from 22:00 to 08:00, unless the avoid-disturb preference is stored as false.
 */
package com.milavan.station.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.milavan.station.core.R;

import java.util.Calendar;

import app.util.KeyValueStore2;

public class NotificationUtil {

    /**
     * The first caller's context, held for the life of the singleton.
     */
    private Context mContext;
    @Nullable
    private static NotificationUtil mInstance;
    private NotificationManager mNotificationManager;
    /**
     * Next id for non-repeating notifications; notifyCustom and the four-argument notify both
     * post-increment this same counter.
     */
    private int mNotificationId;
    /**
     * A fixed id, so each repeat notification replaces the previous one.
     */
    private int mNotificationIdRepeat = 1;
    public static final String MESSAGE_AVOID_DISTURB = "message_avoid_disturb";
    private KeyValueStore2 mSharedPreUtils;

    private NotificationUtil(Context context) {
        this.mContext = context;
        mSharedPreUtils = KeyValueStore2.getInstance(mContext);
        mNotificationId = 10;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 是否开启默认提示音
     */
    private boolean canDefaults() {
        // Quiet hours are 22:00 through 07:59 by the device's calendar; for example hour 23 or 7
        // gives false, while 8 or 21 gives true. The preference defaults to true, so quiet hours
        // apply when it was never stored.
        boolean result = true;
        //判断免打扰时间段
        if (mSharedPreUtils.getPreferences().getBoolean(MESSAGE_AVOID_DISTURB, true)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            if (hour >= 22 || hour < 8) {
                result = false;
            }
        }

        return result;
    }

    /**
     * Returns null if no instance exists yet and the context is null; once created, the context
     * argument has no effect.
     */
    @Nullable
    public static NotificationUtil getInstance(@Nullable Context context) {
        if (mInstance == null && context != null) {
            synchronized (NotificationUtil.class) {
                mInstance = new NotificationUtil(context);
            }
        }
        return mInstance;
    }

    public void notify(String title, String msg, PendingIntent pendingIntent) {
        notifyCustom(title, msg, pendingIntent, R.drawable.ic_launcher, false);
    }

    @SuppressLint("NewApi")
    public void notifyCustom(String title, String msg, PendingIntent pendingIntent,
                             int smallIcon, boolean isRepeat) {
        // The builder's text fields are set, but the contentView assigned below replaces the
        // standard layout with the custom one.
        long when = System.currentTimeMillis();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.mContext)
                .setWhen(when)
                .setSmallIcon(smallIcon).setTicker(msg)
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(true);
        // Outside quiet hours the system's default sound and vibration are added; inside them the
        // notification posts silently.
        if (canDefaults()) {
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        }
        Notification notification = builder.build();

        // The custom layout shows the small icon, title and message in its libs_image, libs_title
        // and libs_text views.
        RemoteViews contentView = new RemoteViews(mContext.getApplicationContext().getPackageName(), R.layout.libs_custom_notification_layout);
        contentView.setImageViewResource(R.id.libs_image, smallIcon);
        contentView.setTextViewText(R.id.libs_title, title);
        contentView.setTextViewText(R.id.libs_text, msg);
        notification.contentView = contentView;
        notification.contentIntent = pendingIntent;

        if (isRepeat) {
            this.mNotificationManager.notify(mNotificationIdRepeat, notification);
        } else {
            // Post-increment: the first call uses id 10, the next 11, and so on.
            this.mNotificationManager.notify(mNotificationId++, notification);
        }
    }

    public void notifyRepeat(String title, String msg, PendingIntent pendingIntent) {
        notifyCustom(title, msg, pendingIntent, R.drawable.ic_launcher, true);
    }

    /**
     * Uses the standard layout with no custom view. It always requests sound and vibration
     * regardless of quiet hours, and shares the non-repeat id counter.
     */
    public void notify(String title, String msg, PendingIntent pendingIntent, int smallIcon) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.mContext).setSmallIcon(smallIcon)
                .setTicker(msg)
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        mNotificationManager.notify(mNotificationId++, notification);
    }

}
