package com.milavan.sdk.async_task.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.milavan.sdk.common.helper.NetworkInfoHelper;

import java.util.List;

/** Reads the network type and the wifi and mobile signal strengths. */
public class NetStatus {

    /** "none", "wifi", "2g", "3g", "4g" or "mobile". */
    public static String getNetType(Context context) {
        return new NetworkInfoHelper(context).getNetworkInfo();
    }

    /** RSSI of the connected wifi in dBm; 0 when it cannot be read. */
    public static int getWifiStrength(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            return info == null ? 0 : info.getRssi();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Strength of the mobile signal in dBm; 0 when it cannot be read. */
    public static int getMobileDbm(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return 0;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            SignalStrength signalStrength = telephonyManager == null ? null : telephonyManager.getSignalStrength();
            if (signalStrength == null) {
                return 0;
            }
            List<CellSignalStrength> strengths = signalStrength.getCellSignalStrengths();
            return strengths.isEmpty() ? 0 : strengths.get(0).getDbm();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
