package app.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi state and the networks of the last scan.
 */
public class WifiUtils {

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager manager = wifiManager(context);
        return manager != null && manager.isWifiEnabled();
    }

    /** Starts a scan and returns the results known so far; empty when Wi-Fi is off. */
    public static List<ScanResult> scanWifiList(Context context) {
        WifiManager manager = wifiManager(context);
        if (manager == null || !manager.isWifiEnabled()) {
            return new ArrayList<>();
        }
        manager.startScan();
        List<ScanResult> results = manager.getScanResults();
        return results == null ? new ArrayList<ScanResult>() : results;
    }
}
