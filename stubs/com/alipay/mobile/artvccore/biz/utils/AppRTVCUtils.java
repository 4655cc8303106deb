// Stand-in for the ARTVC video call library's helpers (its internals are not served by any
// registry): permission, network and debug facts from the Android system.
package com.alipay.mobile.artvccore.biz.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alipay.mobile.artvccore.api.constants.APNetType;

public class AppRTVCUtils {
    public static boolean hasPermission(String permission) {
        Context context = ContextUtils.getApplicationContext();
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isDebug() {
        Context context = ContextUtils.getApplicationContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** One of the APNetType values. */
    public static int getCurrentState(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return APNetType.TYPE_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? APNetType.TYPE_WIFI : APNetType.TYPE_MOBILE;
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
