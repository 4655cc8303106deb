package com.milavan.cnloginsdk.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * App and task queries of the login SDK.
 */
public class AppUtil {

    /**
     * True when any of the packages is installed.
     */
    public static boolean checkAppsInstalled(Context context, String... packageNames) {
        if (context == null || packageNames == null) {
            return false;
        }
        for (String packageName : packageNames) {
            if (packageName == null) {
                continue;
            }
            try {
                context.getPackageManager().getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }

    /**
     * The activity on top of this app's task, or null when none can be read.
     */
    public static ComponentName getTopActivity(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        List<ActivityManager.AppTask> tasks = manager.getAppTasks();
        if (tasks == null || tasks.isEmpty() || tasks.get(0).getTaskInfo() == null) {
            return null;
        }
        return tasks.get(0).getTaskInfo().topActivity;
    }
}
