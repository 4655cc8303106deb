package com.milavan.cnloginsdk.customer.sdk.utils;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.milavan.cnloginsdk.customer.sdk.enums.CnmNotificationEnum;

/**
 * Sends the member SDK's notifications as local broadcasts on the application context; the action
 * is the notification's name, as app.util.CnmBroadcastHelper registers it. Errors carry the extras
 * "errorCode" and "errorMessage".
 */
public class CnLoginBroadCast {

    public static void send(Context context, CnmNotificationEnum notification) {
        send(context, new Intent(notification.name()));
    }

    public static void send(Context context, CnmNotificationEnum notification, int errorCode, String errorMessage) {
        send(context, notification, String.valueOf(errorCode), errorMessage);
    }

    public static void send(Context context, CnmNotificationEnum notification, String errorCode, String errorMessage) {
        Intent intent = new Intent(notification.name());
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("errorMessage", errorMessage);
        send(context, intent);
    }

    private static void send(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }
}
