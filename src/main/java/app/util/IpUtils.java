package app.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The device's own IPv4 address and the Wi-Fi networks in reach, for finding edge boxes.
 */
public class IpUtils {

    /** The first non-loopback IPv4 address of the device, or "" when there is none. */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getLocalIp() {
        return getLocalIpAddress();
    }

    /** The last Wi-Fi scan; empty when Wi-Fi is off or the scan cannot be read. */
    public static List<ScanResult> getScanResults(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null && wifiManager.isWifiEnabled()) {
                List<ScanResult> results = wifiManager.getScanResults();
                if (results != null) {
                    return results;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public static List<ScanResult> getWifiScanResults(Context context) {
        return getScanResults(context);
    }
}
