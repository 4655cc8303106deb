/*
 * Stand-in for Security Guard's AOP replacement of android.net.wifi.WifiManager: the calls go
 * straight to Android's.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.net.wifi;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;

import java.util.List;

public class WifiManager {

    public static WifiInfo getConnectionInfo(android.net.wifi.WifiManager manager) {
        return manager.getConnectionInfo();
    }

    public static List<ScanResult> getScanResults(android.net.wifi.WifiManager manager) {
        return manager.getScanResults();
    }

    @SuppressWarnings("MissingPermission")
    public static List<WifiConfiguration> getConfiguredNetworks(android.net.wifi.WifiManager manager) {
        return manager.getConfiguredNetworks();
    }
}
