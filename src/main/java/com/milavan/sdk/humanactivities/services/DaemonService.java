package com.milavan.sdk.humanactivities.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.CallSuper;

import com.a.a.b;
import com.milavan.sdk.humanactivities.utils.BaseUtils;

import java.util.Calendar;

/**
 * 守护进程
 */
public class DaemonService extends Service {

    private AlarmManager alarmManager;
    protected boolean isMIUI;

    private PendingIntent pendingIntent;
    private Calendar calendar = Calendar.getInstance();

    @CallSuper
    @Override
    public void onCreate() {
        super.onCreate();

        b.a(this, getClass(), 120);

        initAlarm();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Alarm type depends on isMIUI, so it is set before the alarm is armed. onCreate arms it
        // once with isMIUI still false.
        isMIUI = BaseUtils.isMiui(this);

        initAlarm();

        // START_STICKY asks the system to recreate the service after it is killed. The restart
        // then arrives with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Arms the restart alarm 5 seconds out, so the service is started again after it is
        // closed.
        startServiceAutomaticAfterClosed(5);
    }

    protected void initAlarm() {
        // Created once and reused, because cancel only matches the same PendingIntent that was
        // armed.
        if (pendingIntent == null|| alarmManager == null) {
            pendingIntent = getServiceStartOperation(this);
            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        }
        startServiceAutomaticAfterClosed(5);
    }

    // 设定闹钟，在服务被关闭后自动重新启动
    private void startServiceAutomaticAfterClosed(int second) {
        // Cancelling first keeps at most one pending restart alarm.
        alarmManager.cancel(pendingIntent);
        // On MIUI a wall-clock RTC alarm is used, for example now + 5 s. Elsewhere it is an
        // elapsed-realtime wakeup alarm at elapsedRealtime + 5000 ms.
        if (isMIUI && calendar != null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.SECOND, second);

            // From API 23, setAndAllowWhileIdle lets the alarm fire in Doze idle mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + second * 1000, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + second * 1000, pendingIntent);
            }
        }
    }

    private PendingIntent getServiceStartOperation(Context context) {
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this service with request
        // code 0.
        return PendingIntent.getService(context, 0, new Intent(context, getClass()), PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
