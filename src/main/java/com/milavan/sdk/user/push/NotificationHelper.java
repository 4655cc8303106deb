/*
 * Builds and posts status-bar notifications that use a fixed warning icon, the ticker text as
 * title, auto-cancel and a cyan light, adding a vibration pattern when the SDK preference
 * "shakeStatus" is true (its default is false). One overload opens a URL with ACTION_VIEW when
 * tapped, the other launches an Intent the caller supplies. Both post under the caller's
 * notification id, which cancelNotification later uses to remove the notification.
 */
package com.milavan.sdk.user.push;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.user.R;

public class NotificationHelper {

    /**
     * With a null or empty exUrl no content intent is set, so tapping the notification only
     * dismisses it through auto-cancel.
     */
    @TargetApi(11)
    public void showNotification(Context context, int notificationId,
            String ticket, String text, String exUrl) {
        CourierSDK
                .instance()
                .preferences()
                .getBoolean("voiceStatus", true);
        boolean isShakeOpen = CourierSDK
                .instance()
                .preferences()
                .getBoolean("shakeStatus", false);
        // The large icon cast assumes the drawable resource is a BitmapDrawable, and a different
        // drawable type throws ClassCastException here. The 10 passed with the small icon is the
        // level used when that icon is a level-list drawable.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context)
                .setTicker(ticket)
                .setLargeIcon(
                        ((BitmapDrawable) CourierSDK.instance()
                                .getApplicationContext().getResources()
                                .getDrawable(R.drawable.cn_icon_warning))
                                .getBitmap())
                .setSmallIcon(R.drawable.cn_icon_warning, 10)
                .setContentTitle(ticket)
                .setContentText(text).setAutoCancel(true)
                .setLights(0xFF00FFFF, 500, 1000);
        if (isShakeOpen) {
            // The values are off and on times in milliseconds: wait 100, vibrate 200, wait 100,
            // vibrate 500.
            long[] pattern = { 100, 200, 100, 500 };
            mBuilder.setVibrate(pattern);
        }
        if (!TextUtils.isEmpty(exUrl)) {
            Uri uri = Uri.parse(exUrl);
            Intent notificationIntent = new Intent(Intent.ACTION_VIEW, uri);
            // Every URL notification uses request code 38 with no flags, so an existing
            // PendingIntent for the same URL is reused unchanged, while different URLs differ in
            // intent data and get separate PendingIntents.
            PendingIntent contentIntent = PendingIntent.getActivity(context,
                    38, notificationIntent, 0);
            mBuilder.setContentIntent(contentIntent);
        }
        // Sets an ID for the notification
        int mNotificationId = notificationId;
        // Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Builds the notification and issues it.
        mNotifyMgr.notify(mNotificationId, mBuilder.build());
    }

    /**
     * The caller owns the Intent, including its extras and launch flags; it is wrapped here as an
     * activity launch.
     */
    public void showNotification(Context context, int notificationId,
            String ticket, String text, Intent notificationIntent) {
        CourierSDK
                .instance()
                .preferences()
                .getBoolean("voiceStatus", true);
        boolean isShakeOpen = CourierSDK
                .instance()
                .preferences()
                .getBoolean("shakeStatus", false);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context)
                .setTicker(ticket)
                .setLargeIcon(
                        ((BitmapDrawable) CourierSDK.instance()
                                .getApplicationContext().getResources()
                                .getDrawable(R.drawable.cn_icon_warning))
                                .getBitmap())
                .setSmallIcon(R.drawable.cn_icon_warning, 10)
                .setContentTitle(ticket)
                .setContentText(text).setAutoCancel(true)
                .setLights(0xFF00FFFF, 500, 1000);
        if (isShakeOpen) {
            long[] pattern = { 100, 200, 100, 500 };
            mBuilder.setVibrate(pattern);
        }
        // The notification id is the request code, so each notification gets its own
        // PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the same id.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(contentIntent);
        // Sets an ID for the notification
        int mNotificationId = notificationId;
        // Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Builds the notification and issues it.
        mNotifyMgr.notify(mNotificationId, mBuilder.build());
    }

    // 按id取消消息通知
    public void cancelNotification(Context context, int notificationId) {
        NotificationManager mNotifyMgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes only the notification this app posted under this id; an id with nothing showing
        // changes nothing.
        mNotifyMgr.cancel(notificationId);
    }
}
