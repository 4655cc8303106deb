package com.a.a;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Stand-in for the keep-alive helper (a minified outside library) that the human-activities
 * DaemonService calls on create: it wakes the given service class up again every given number of
 * seconds, so a killed service is started anew.
 */
public class b {

    private b() {
    }

    public static void a(Context context, Class<?> serviceClass, int intervalSeconds) {
        if (context == null || serviceClass == null || intervalSeconds <= 0) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        Intent intent = new Intent(context, serviceClass);
        PendingIntent operation = PendingIntent.getService(context, serviceClass.getName().hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        long interval = intervalSeconds * 1000L;
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + interval, interval, operation);
    }
}
