/*
 * Wraps PackageManager, ActivityManager and AlarmManager calls that inspect and control apps on
 * the device. Lookups by package name go through getPackageInfo, which maps a null context, an
 * empty name or a missing package to null, so isAppInstalled and getPackageVersion follow one
 * rule. startApp and wakeupApp both fire the package's launcher intent and return false when there
 * is none. restartApp does not return: it arms a one-shot alarm for this app's launcher activity
 * and then kills its own process. versionComparison orders dotted version names by the leading
 * numbers of their parts.
 */
package com.milavan.cabinet.iot.common.utils;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;
import android.widget.Toast;

import com.milavan.cabinet.iot.common.log.IOTLogUtils;

import java.util.List;

/**
 * Package facts and process control of the apps on a cabinet: versions, installed and running
 * checks, start, wake-up, kill and restart.
 */
public class AppUtils {
    private static final String TAG = "AppUtils";

    public static boolean debuggable(Context context) {
        try {
            // Tests the FLAG_DEBUGGABLE bit of this app's flags; any exception counts as not
            // debuggable.
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** Version name of this app, "" when unknown. */
    public static String getVersion(Context context) {
        return getPackageVersion(context, context.getPackageName());
    }

    /** Version name of the given package, "" when it is not installed. */
    public static String getPackageVersion(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        // A missing package and a package without a versionName both give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    public static boolean isServiceRunning(Context context, String serviceClassName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every running service; the match is on the class name alone,
        // whatever package runs it.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service != null && serviceClassName.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** True when a process of the package is running in the foreground. */
    public static boolean isForeground(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // One process can host several packages, so each foreground process's pkgList is
            // scanned for the name.
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && info.pkgList != null) {
                for (String pkg : info.pkgList) {
                    if (pkg.equals(packageName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Starts the launcher activity of the package; false when it has none. */
    public static boolean startApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            IOTLogUtils.e(TAG, "startApp: no launch intent for " + packageName);
            return false;
        }
        // NEW_TASK lets the launch work from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** Brings the package's launcher activity to the front (starting it if needed). */
    public static boolean wakeupApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // Together with NEW_TASK, a task of the package that already exists is brought to the
        // front instead of a fresh one being started.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
        return true;
    }

    public static void killPackageName(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // killBackgroundProcesses only ends processes that the system counts as background; an
            // app in the foreground keeps running.
            am.killBackgroundProcesses(packageName);
        }
    }

    /**
     * Shows the tips, schedules this app's launcher activity after delayMillis and ends the
     * process. ex is the failure that caused the restart (may be null).
     */
    public static void restartApp(Context context, Throwable ex, String tips, long delayMillis) {
        if (ex != null) {
            IOTLogUtils.e(TAG, ex);
        }
        if (!TextUtils.isEmpty(tips)) {
            try {
                Toast.makeText(context, tips, Toast.LENGTH_LONG).show();
            } catch (Exception ignored) {
                // no looper on this thread
            }
        }
        // The launcher intent of this app itself; CLEAR_TASK makes the relaunch start in an empty
        // task.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions; ONE_SHOT
            // lets the alarm fire it once only.
            PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarm != null) {
                // RTC plus currentTimeMillis fires delayMillis from now by wall clock, and does
                // not wake a sleeping device.
                alarm.set(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, pending);
            }
        }
        // The alarm is held by the system and outlives this process, so the process is killed only
        // after the alarm is armed.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /**
     * Compares dotted version names part by part as numbers: 1 when version1 is newer, -1 when
     * older, 0 when equal. A missing version counts as oldest.
     */
    public static int versionComparison(String version1, String version2) {
        if (TextUtils.equals(version1, version2)) {
            return 0;
        }
        // Both being empty already returned 0, so here just one side is empty, and an empty or
        // null version counts as older.
        if (TextUtils.isEmpty(version1)) {
            return -1;
        }
        if (TextUtils.isEmpty(version2)) {
            return 1;
        }
        // Example: "1.10.2" against "1.9" compares 1 with 1 and then 10 with 9, giving 1. A
        // missing part counts as 0, so "1.0" equals "1".
        String[] a = version1.split("\\.");
        String[] b = version2.split("\\.");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            long x = i < a.length ? parse(a[i]) : 0;
            long y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * Keeps only the leading digits of a part: "3-beta" gives 3, "rc1" gives 0, and a number too
     * large for a long also gives 0.
     */
    private static long parse(String part) {
        StringBuilder digits = new StringBuilder();
        for (char c : part.toCharArray()) {
            if (Character.isDigit(c)) {
                digits.append(c);
            } else {
                break;
            }
        }
        try {
            return digits.length() == 0 ? 0 : Long.parseLong(digits.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static ComponentName component(String packageName, String className) {
        return new ComponentName(packageName, className);
    }
}
