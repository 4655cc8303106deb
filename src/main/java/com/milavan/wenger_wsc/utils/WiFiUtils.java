/*
 * Static helpers over the system WifiManager, always fetched through the application context.
 * startScan only asks for a scan and reports whether the request was accepted. getScanResult reads
 * whatever results the system holds, and connect adds or reuses a saved network and then enables
 * it.
 */
package com.milavan.wenger_wsc.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi scanning and joining for the gateway pairing.
 */
public final class WiFiUtils {
    private WiFiUtils() {
    }

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean startScan(Context context) {
        WifiManager wm = wifiManager(context);
        return wm != null && wm.startScan();
    }

    @SuppressLint("MissingPermission")
    public static List<ScanResult> getScanResult(Context context) {
        WifiManager wm = wifiManager(context);
        List<ScanResult> results = wm == null ? null : wm.getScanResults();
        // Gives an empty list when there is no manager or no results, so callers can iterate
        // without a null check.
        return results == null ? new ArrayList<ScanResult>() : results;
    }

    /**
     * Joins the network (security read from the scan's capabilities). networkId -1 adds a new
     * configuration. Returns the network id used, or -1 when joining failed.
     */
    @SuppressWarnings("deprecation")
    public static int connect(Context context, String ssid, String password, String bssid,
                              String capabilities, int networkId) {
        WifiManager wm = wifiManager(context);
        if (wm == null || TextUtils.isEmpty(ssid)) {
            return -1;
        }
        int id = networkId;
        if (id == -1) {
            WifiConfiguration config = new WifiConfiguration();
            // The SSID is stored wrapped in double quotes, e.g. MyNet becomes "MyNet" with its
            // quotes included; the keys below are wrapped the same way.
            config.SSID = "\"" + ssid + "\"";
            if (!TextUtils.isEmpty(bssid)) {
                config.BSSID = bssid;
            }
            String caps = capabilities == null ? "" : capabilities;
            // WEP is tested first. A capabilities string such as [WPA2-PSK-CCMP][ESS] contains PSK
            // and gets a pre-shared key; a string with none of these is set up as an open network.
            if (caps.contains("WEP")) {
                config.wepKeys[0] = "\"" + password + "\"";
                config.wepTxKeyIndex = 0;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else if (caps.contains("PSK") || caps.contains("SAE")) {
                config.preSharedKey = "\"" + password + "\"";
            } else {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            }
            id = wm.addNetwork(config);
        }
        // A failed addNetwork yields -1, so nothing is enabled.
        if (id == -1) {
            return -1;
        }
        // enableNetwork with true also disables other networks. If enabling fails, -1 is returned
        // even though a configuration may have been added.
        return wm.enableNetwork(id, true) ? id : -1;
    }
}
