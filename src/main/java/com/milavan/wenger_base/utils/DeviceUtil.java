/*
 * Derives a 24-hex-digit device identifier from the Ethernet MAC, the CPU serial, the Wi-Fi MAC or
 * the build serial, and also exposes each of these sources separately. Each source is read once
 * and cached in a static field, but an empty result is read again on the next call. The Wi-Fi
 * lookup uses the system Wi-Fi service only after setContext has supplied a context; otherwise it
 * reads the network interface list.
 */
package com.milavan.wenger_base.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

public class DeviceUtil {
    /**
     * Cached results; each getter recomputes while its field is null or empty, so a read that
     * failed or found nothing is retried on every call.
     */
    private static String mDeviceId = null;
    private static String mEthernetMAC = null;
    private static String mWiFiMAC = null;
    private static String mCPUInfo = null;
    private static final String EthernetMacAddressFilePath = "/sys/class/net/eth0/address";
    private static final String WifiMacAddressFilePath = "/sys/class/net/wlan0/address";
    /* 系统不提供真实地址时返回的默认物理地址 */
    private static final String DefaultMacAddress = "02:00:00:00:00:00";
    /**
     * Set through setContext; while it is null, getWiFiMAC skips the Wi-Fi service and reads the
     * interface list only.
     */
    private static Context mContext;

    private static String getCPUInfo() {
        if (TextUtils.isEmpty(mCPUInfo)) {
            StringBuffer sbCPU = new StringBuffer();
            Process process = null;
            try {
                // The whole output of /proc/cpuinfo is kept, one entry per line, so getCPUSerial
                // can scan it; if reading fails partway, the text read so far is still cached.
                process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
                //获取输出流缓冲区
                InputStreamReader isr = new InputStreamReader(process.getInputStream());
                //new一个逐行内存方式打开
                BufferedReader reader = new BufferedReader(isr);
                String line = "";
                while ((line = reader.readLine()) != null) {
                    String pro = line;
                    sbCPU.append(pro + "\n");
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (process != null) {
                    process.destroy();
                }
            }
            mCPUInfo = sbCPU.toString();
        }
        return mCPUInfo;
    }

    /**
     * Returns the trimmed text after the colon on the first line that contains Serial and splits
     * into exactly two parts, e.g. "Serial : X" gives "X"; lines with more colons are skipped, and
     * "" is returned if no line matches.
     */
    public static String getCPUSerial() {
        String cpuInfo = getCPUInfo();
        String[] lines = cpuInfo.split("\n");
        for (String line: lines) {
            if (line.contains("Serial")) {
                String [] items = line.split(":");
                if (items.length == 2) {
                    return items[1].trim();
                }
            }
        }
        return "";
    }

    public static String getDeviceID() {
        // The Ethernet MAC is preferred, the Wi-Fi MAC is used only when it is empty, and the CPU
        // serial is appended; the build serial is used only when that combined text is empty. The
        // lowercased input goes through a name-based UUID, whose 32 hex digits, once the dashes
        // are removed, are cut down to the last 24.
        if (TextUtils.isEmpty(mDeviceId)) {
            String macAddr = getEthernetMAC();
            String cpuInfo = getCPUSerial();
            if (TextUtils.isEmpty(macAddr)) {
                macAddr = getWiFiMAC();
            }
            String mac = macAddr + cpuInfo;
            if (TextUtils.isEmpty(mac)) {
                mac = getSerialNumber();
            }
            String md5 = UUID.nameUUIDFromBytes(mac.toLowerCase().getBytes()).toString().replace("-", "").toLowerCase();
            mDeviceId = lastSubString(md5, 24);
        }
        return mDeviceId;
    }

    /**
     * Returns the last len characters, or the whole string when it is not longer than len; e.g. 32
     * characters with len 24 keeps indices 8 to 31.
     */
    private static String lastSubString(String source, int len) {
        if (source == null || source.length() == 0 || len <= 0) {
            return "";
        }
        return source.length() > len ? source.substring(source.length()-len, source.length()) : source;
    }

    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * With a context, the address from the connection info is used unless it equals the default
     * placeholder; in that case the wlan0 interface is tried first and the sysfs file second.
     */
    public static String getWiFiMAC() {
        if (TextUtils.isEmpty(mWiFiMAC)) {
            String mac = null;
            if (mContext == null) {
                mac = getMacAddressByInterface();
            } else {
                WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wi = wm.getConnectionInfo();
                if (wi != null) {
                    if (DefaultMacAddress.equals(wi.getMacAddress())) {
                        try {
                            mac = getMacAddressByInterface();
                            if (TextUtils.isEmpty(mac)) {
                                mac = getWifiMacAddressByFile(wm);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        mac = wi.getMacAddress();
                    }
                }
            }
            // Null becomes "" so getDeviceID never concatenates the text null into its input.
            mWiFiMAC = mac == null ? "" : mac;
        }
        return mWiFiMAC;
    }

    private static String getEthernetMAC() {
        if (TextUtils.isEmpty(mEthernetMAC)) {
            String macSerial = null;
            try {
                File fil = new File(EthernetMacAddressFilePath);
                FileInputStream fis = new FileInputStream(fil);
                // Only the first line of the eth0 sysfs address file is used; if the file is
                // missing, the cached value stays empty and the read is retried.
                macSerial = getStringFromStream(fis);
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mEthernetMAC = (macSerial == null) ? "" : macSerial;
        }
        return mEthernetMAC;
    }

    public static String getSerialNumber() {
        String serialNumber = Build.SERIAL;
        if (serialNumber == null) {
            serialNumber = "";
        }
        return serialNumber;
    }

    /**
     * Wi-Fi is switched on before the read; in finally it is switched back on only if the earlier
     * state was exactly enabled, so any other earlier state, such as enabling, ends with Wi-Fi
     * switched off.
     */
    private static String getWifiMacAddressByFile(WifiManager wifiMgr) throws Exception{
        int wifiState = wifiMgr.getWifiState();

        wifiMgr.setWifiEnabled(true);
        try {
            File fl = new File(WifiMacAddressFilePath);
            FileInputStream fin = new FileInputStream(fl);
            String ret = getStringFromStream(fin);
            fin.close();
            return ret;
        } finally {
            boolean enabled = (WifiManager.WIFI_STATE_ENABLED == wifiState);
            wifiMgr.setWifiEnabled(enabled);
        }
    }

    /**
     * Returns only the first line, trimmed, or "" for a null stream or a stream with no lines.
     */
    private static String getStringFromStream(InputStream is) throws IOException {
        if (is != null) {
            InputStreamReader inputReader = new InputStreamReader(is);
            LineNumberReader lnr = new LineNumberReader(inputReader);
            String line = lnr.readLine();
            if (line != null) {
                return line.trim();
            }
        }
        return "";
    }


    private static String getMacAddressByInterface() {
        try {
            // Only the first interface named wlan0 is examined; a missing hardware address gives
            // "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two lowercase hex digits and a colon, with negative
                        // bytes printed as their unsigned value, e.g. bytes 0x0a and -1 give
                        // "0a:ff:"; the trailing colon is then removed.
                        res1.append(String.format("%02x:", b));
                    }

                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }
}
