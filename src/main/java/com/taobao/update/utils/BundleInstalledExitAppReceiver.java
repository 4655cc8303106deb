/*
 * Receives the bundle-installed exit broadcast and closes the app once the user has left it. If
 * neither the top nor the base activity of the first running task belongs to the package,
 * exitAppProcess runs. If that check throws, it also runs. exitAppProcess acts only in the main
 * process: it cancels the pending exit alarm, waits two seconds, kills the app's secondary
 * processes and then its own. cancelExitAlarm rebuilds the same PendingIntent, with the same
 * receiver, action and request code 0, so AlarmManager can match and cancel it.
 */
package com.taobao.update.utils;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.taobao.atlas.runtime.t;

public class BundleInstalledExitAppReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.taobao.update.bundle.action.BUNDLEINSTALLED_EXIT_APP")) {
            ActivityManager activityManager = (ActivityManager) t.a
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // 判断界面
            String packageName = t.a.getPackageName();
            try {
                // Each call reads the first running task; an empty list throws, which leads to the
                // exit path in the catch block.
                ComponentName cn = activityManager.getRunningTasks(1).get(0).topActivity;
                ComponentName baseCn = activityManager.getRunningTasks(1).get(0).baseActivity;
                if (!packageName.equals(cn.getPackageName()) && !packageName.equals(baseCn.getPackageName())) {
                    exitAppProcess(packageName);
                }
            } catch (Exception e) {
                exitAppProcess(packageName);
            }
        }
    }

    private void exitAppProcess(String packageName) {
        String currentProcessName = AppUtils.getCurrentProcessName(t.a);
        // Only the main process has a name equal to the package name; in any other process this
        // method does nothing.
        if (currentProcessName.equals(packageName)) {
            cancelExitAlarm();
            try {
                // This sleeps on the receiver's thread before the kill.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Secondary processes are killed first, because killing this process's own pid ends
            // execution.
            AppUtils.killAppProcesses(t.a);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 取消退出的alarm
     */
    public static void cancelExitAlarm() {
        AlarmManager alarmManager  = (AlarmManager) t.a
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(t.a, BundleInstalledExitAppReceiver.class);
        intent.setAction("com.taobao.update.bundle.action.BUNDLEINSTALLED_EXIT_APP");
        // PendingIntent matching compares action, component and request code, so this finds an
        // alarm that was scheduled with these same values.
        PendingIntent pFlag = PendingIntent.getBroadcast(
                t.a, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pFlag);
    }
}
