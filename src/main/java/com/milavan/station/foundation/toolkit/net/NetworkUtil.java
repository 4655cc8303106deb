/*
 * Answers connectivity questions from the ConnectivityManager's active network and Wi-Fi questions
 * from the WifiManager's current connection info. The system service is looked up again on every
 * call, so nothing is cached between calls. When the service or its info is missing, the methods
 * return false or null instead of throwing.
 */
package com.milavan.station.foundation.toolkit.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;

/**
 * Network state and Wi-Fi details for the station's reports; the local address lookup is
 * {@link com.milavan.station.utils.NetworkUtil}'s.
 */
public class NetworkUtil extends com.milavan.station.utils.NetworkUtil {

    /**
     * Delegates to the inherited getLocalAddress and needs no Context.
     */
    public static InetAddress GetNetAddress() {
        return getLocalAddress();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, which both callers treat as
        // offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // True only when the active network is Wi-Fi. With Wi-Fi on but mobile data active, this
        // is false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * This reports whether the radio is on, not whether it is connected, so it can be true while
     * isWifiConnected is false.
     */
    public static boolean checkWifiIsEnable(Context context) {
        WifiManager wm = wifiManager(context);
        return wm != null && wm.isWifiEnabled();
    }

    private static WifiInfo wifiInfo(Context context) {
        WifiManager wm = wifiManager(context);
        return wm == null ? null : wm.getConnectionInfo();
    }

    /**
     * The SSID without the quotes Android puts around it; null when not on Wi-Fi.
     */
    public static String getrWifiSSID(Context context) {
        WifiInfo info = wifiInfo(context);
        if (info == null || info.getSSID() == null) {
            return null;
        }
        // For example, a reported "\"Office\"" becomes Office.
        return info.getSSID().replace("\"", "");
    }

    public static String getrWifiBSSID(Context context) {
        WifiInfo info = wifiInfo(context);
        return info == null ? null : info.getBSSID();
    }

    /**
     * The lint suppression covers reading a hardware identifier through getMacAddress.
     */
    @SuppressLint("HardwareIds")
    public static String getWiFiMAC(Context context) {
        WifiInfo info = wifiInfo(context);
        return info == null ? null : info.getMacAddress();
    }
}
