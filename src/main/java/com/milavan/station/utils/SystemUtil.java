package com.milavan.station.utils;

import android.content.Context;

import java.net.NetworkInterface;

/**
 * The utils name of the station's system helpers (see
 * {@link com.milavan.station.foundation.utils.SystemUtil}), with the screen height and the MAC
 * address that some screens also read.
 */
public class SystemUtil extends com.milavan.station.foundation.utils.SystemUtil {

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The Wi-Fi interface's hardware address ("aa:bb:..."), or null when it cannot be read.
     */
    public static String getMac(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address == null) {
                return null;
            }
            StringBuilder mac = new StringBuilder();
            for (byte b : address) {
                if (mac.length() > 0) {
                    mac.append(':');
                }
                mac.append(String.format("%02x", b));
            }
            return mac.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
