/*
 * Checks whether any service of the store package is running and starts one of them by explicit
 * class name. The two are independent static calls, so a caller can check first and start only
 * when none is found. A null context makes both do nothing.
 */
package com.milavan.station.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

/**
 * Keeps the ROM app store's service (package com.milavan.cnrom.appstore, see RomUpdateHelper)
 * running on CNROM devices, so ROM and app updates reach the device.
 */
public class RomUpdateCheckHelper {
    private static final String TAG = "RomUpdateCheckHelper";
    private static final String APP_STORE_PACKAGE = "com.milavan.cnrom.appstore";

    public static boolean isCnStoreServiceRunning(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Since Android 8 this list holds only the caller's own services for ordinary apps, so the
        // result may read false while the store runs.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // Matched by package only, so any running service of the store counts.
            if (info.service != null && APP_STORE_PACKAGE.equals(info.service.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the store's service when the store is installed; does nothing otherwise.
     */
    public static void startCnStoreService(Context context) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setPackage(APP_STORE_PACKAGE);
            // Lists the services declared in the store package. The first one found is the one
            // started.
            List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
            // With the store missing or declaring no service, this returns without starting
            // anything or logging.
            if (services == null || services.isEmpty() || services.get(0).serviceInfo == null) {
                return;
            }
            intent.setClassName(APP_STORE_PACKAGE, services.get(0).serviceInfo.name);
            context.startService(intent);
        } catch (Exception e) {
            // Failures to start are only logged, never passed to the caller.
            Log.w(TAG, "store service not started: " + e.getMessage());
        }
    }
}
