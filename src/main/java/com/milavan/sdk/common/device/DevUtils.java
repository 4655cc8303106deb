/*
 * Collects identifiers for the device and its network connection into a DevInfo record, which can
 * be turned into JSON through the shared Json holder. getDevInfo reads telephony and Wi-Fi data.
 * When Wi-Fi reports no address, it falls back to getHostIp, which scans the network interfaces.
 * One try block covers every lookup, so a failure leaves that field and all later fields null
 * instead of throwing.
 */
package com.milavan.sdk.common.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.litesuits.http.data.FastJson;
import com.litesuits.http.data.Json;
import com.taobao.verify.Verifier;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class DevUtils {

    public DevUtils() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Plain data holder; every field stays null unless getDevInfo fills it.
     */
    public static class DevInfo {
        public String IMSI;
        public String IMEI;
        public String cellularIP;
        public String BSSID;
        public String SSID;
        public String wifiIP;

        public DevInfo() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        /**
         * Demo that fills placeholder values and prints the JSON form; Json.set installs the
         * FastJson converter before Json.get uses it.
         */
        public static void main(String[] args) {
            DevInfo info = new DevInfo();
            info.BSSID = "001";
            info.SSID = "002";
            info.cellularIP = "003";
            info.IMEI = "005";
            info.IMSI = "006";
            info.wifiIP = "ll";
            Json.set(new FastJson());
            System.out.println(Json.get().toJson(info));
        }
    }

    /**
     * Returns the first address, in interface enumeration order, that is neither loopback nor
     * link-local, so it may be IPv4 or IPv6. Returns null if no such address exists or if any
     * exception is thrown.
     */
    public static String getHostIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (null);
    }


    public static String getDevInfoJson(Context context) {
        return Json.get().toJson(getDevInfo(context));
    }

    public static DevInfo getDevInfo(Context context) {
        DevInfo d = new DevInfo();
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            WifiManager localWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo myWifiInfo = localWifiManager.getConnectionInfo();

            d.IMSI = mTelephonyManager.getSubscriberId();
            d.IMEI = mTelephonyManager.getDeviceId();
            d.BSSID = myWifiInfo.getBSSID();
            // SSID is read only when a BSSID is present.
            if (d.BSSID != null) {
                d.SSID = myWifiInfo.getSSID();
                if (d.SSID != null) {
                    // Removes the quotation marks the SSID may be wrapped in.
                    d.SSID = d.SSID.replace("\"", "");
                }
            }
            // A zero address becomes null here, which is what triggers the cellular fallback
            // below.
            d.wifiIP = formatIpAddress(myWifiInfo.getIpAddress());
            if (d.wifiIP == null) {
                d.cellularIP = getHostIp();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    private static String formatIpAddress(int ipadd) {
        if (ipadd == 0) {
            return null;
        }
        return ((ipadd & 0xff) + "." + ((ipadd >> 8) & 0xff) + "." + ((ipadd >> 16) & 0xff) + "." + ((ipadd >> 24) & 0xff));
    }
}
