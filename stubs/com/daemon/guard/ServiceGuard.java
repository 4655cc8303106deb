/*
 * Stand-in for the keep-alive library's ServiceGuard (com.daemon.guard), which no registry serves:
 * start(service, serviceClass, seconds) keeps the service running by asking the system to start it
 * again every given number of seconds (a repeating alarm; starting a running service only delivers
 * one more onStartCommand).
 */
package com.daemon.guard;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class ServiceGuard {

    public static void start(Service service, Class<? extends Service> serviceClass, int intervalSeconds) {
        if (service == null || serviceClass == null || intervalSeconds <= 0) {
            return;
        }
        Context context = service.getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        PendingIntent operation = PendingIntent.getService(context, serviceClass.getName().hashCode(),
                new Intent(context, serviceClass), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        long interval = intervalSeconds * 1000L;
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + interval, interval, operation);
    }
}
