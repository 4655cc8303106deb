/*
 * Reports network state. getNetworkType names the connected transport, preferring Wi-Fi over
 * mobile. isMeteredNetwork asks the system whether the active network is metered.
 */
package com.taobao.update.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean enabled = false;

    /**
     * Returns "wifi" when Wi-Fi is CONNECTED, otherwise "gprs" when mobile data is CONNECTED,
     * whatever the mobile generation, otherwise "none". A CONNECTING state counts as "none" here,
     * unlike in AppUtils.getActiveNetworkInfo.
     */
    public static String getNetworkType(Context context) {
        String networkStatus = "none";

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                                                          .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return networkStatus;
        }

        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (null != wifiInfo) {
            if (NetworkInfo.State.CONNECTED == wifiInfo.getState()) {
                networkStatus = "wifi";
                return networkStatus;
            }
        }

        NetworkInfo mobileInfo = connectivityManager
                                         .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (null != mobileInfo) {
            if (NetworkInfo.State.CONNECTED == mobileInfo.getState()) {
                networkStatus = "gprs";
                return networkStatus;
            }
        }

        return networkStatus;
    }

    /**
     * isActiveNetworkMetered needs API 16. With no ConnectivityManager, the network is reported as
     * not metered.
     */
    @TargetApi(16)
    public static boolean isMeteredNetwork(Context context){
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if( manager != null){
            return manager.isActiveNetworkMetered();
        }
        return false;
    }
}
