package com.milavan.wireless.cdss.comon;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.milavan.wireless.cdss.CDSSContext;

/**
 * The current network of the device, for monitor reports.
 */
public class NetworkUtil {

    /** "wifi", "mobile", "none", or "unknown" when there is no context yet. */
    public static String getNetworkType() {
        Context context = CDSSContext.appContext;
        if (context == null) {
            return "unknown";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
