/*
 * Reads the device's connection through system services of the application stored in
 * ApplicationUtils, falling back to a fixed default ("", -127, 0, NETWORK_NO or false) when the
 * application or a service is missing. getNetworkType maps the active connection to a NetworkType;
 * the Wi-Fi readers share the WifiInfo and DhcpInfo lookups. The two reachability checks block the
 * calling thread while they resolve or ping.
 */
package com.milavan.wenger_apm.nrm.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.InetAddress;

/**
 * The device's network as the network monitor reads it, through the application set in
 * {@link ApplicationUtils}.
 */
public final class NetworkUtils {

    public enum NetworkType {
        NETWORK_ETHERNET,
        NETWORK_WIFI,
        NETWORK_5G,
        NETWORK_4G,
        NETWORK_3G,
        NETWORK_2G,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    private NetworkUtils() {
    }

    /**
     * Null until ApplicationUtils.setApplication has run, and every reader below checks for that.
     */
    private static Context context() {
        return ApplicationUtils.getApplication();
    }

    /**
     * Null when there is no application, no connectivity service or no active network.
     */
    private static NetworkInfo activeNetworkInfo() {
        Context context = context();
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    private static WifiInfo wifiInfo() {
        Context context = context();
        if (context == null) {
            return null;
        }
        // Taken from the application context, the usual way to obtain the Wi-Fi service on
        // Android.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Ethernet and Wi-Fi are checked before mobile, so a device on both reports the transport of
     * its active network only.
     */
    public static NetworkType getNetworkType() {
        NetworkInfo info = activeNetworkInfo();
        if (info == null || !info.isAvailable()) {
            return NetworkType.NETWORK_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NetworkType.NETWORK_ETHERNET;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // For example, a subtype of NETWORK_TYPE_LTE gives NETWORK_4G, while
            // NETWORK_TYPE_IWLAN is counted as 4G as well.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_NR:
                    return NetworkType.NETWORK_5G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return NetworkType.NETWORK_4G;
                case TelephonyManager.NETWORK_TYPE_GSM:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return NetworkType.NETWORK_2G;
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    return NetworkType.NETWORK_UNKNOWN;
                // Every mobile subtype not named above, the 3G ones and any newer constant alike,
                // falls through to NETWORK_3G.
                default:
                    return NetworkType.NETWORK_3G;
            }
        }
        // Reached for active network types other than Ethernet, Wi-Fi and mobile.
        return NetworkType.NETWORK_UNKNOWN;
    }

    public static String getSSID() {
        WifiInfo info = wifiInfo();
        if (info == null || info.getSSID() == null) {
            return "";
        }
        String ssid = info.getSSID();
        // The platform returns a named network in double quotes; for example, "\"home\"" becomes
        // "home". A lone quote character is left as is because its length is one.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public static String getBSSID() {
        WifiInfo info = wifiInfo();
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    /** Wi-Fi signal in dBm; -127 without Wi-Fi. */
    public static int getRSSI() {
        WifiInfo info = wifiInfo();
        return info == null ? -127 : info.getRssi();
    }

    /** Wi-Fi link speed in Mbps; 0 without Wi-Fi. */
    public static int getLinkSpeed() {
        WifiInfo info = wifiInfo();
        return info == null ? 0 : info.getLinkSpeed();
    }

    public static String getNetworkOperatorName() {
        Context context = context();
        if (context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns "" without an application or telephony service, and when the operator name is
        // null.
        return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
    }

    private static String ipText(int ip) {
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }

    private static DhcpInfo dhcpInfo() {
        Context context = context();
        if (context == null) {
            return null;
        }
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getDhcpInfo();
    }

    public static String getGatewayByWifi() {
        DhcpInfo info = dhcpInfo();
        return info == null ? "" : ipText(info.gateway);
    }

    public static String getIpAddressByWifi() {
        DhcpInfo info = dhcpInfo();
        return info == null ? "" : ipText(info.ipAddress);
    }

    /** True when the host name resolves. */
    public static boolean isAvailableByDns(String domain) {
        try {
            // getByName either returns an address or throws, so failure shows up in the catch. The
            // lookup blocks, so call this off the main thread, for example through
            // ThreadUtils.runOnTaskThread.
            return InetAddress.getByName(domain) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** True when one ping to the address is answered within 3 seconds. */
    public static boolean isAvailableByPing(String address) {
        Process process = null;
        try {
            // Arguments go in as an array, so the address is passed as one argument without shell
            // parsing: "-c 1" sends a single packet, "-w 3" limits the wait to three seconds, and
            // exit code 0 means a reply arrived.
            process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-w", "3", address});
            return process.waitFor() == 0;
        } catch (Exception e) {
            return false;
        } finally {
            // Ends the child process on every path, including when waitFor is interrupted.
            if (process != null) {
                process.destroy();
            }
        }
    }
}
