/*
 * Gathers this device's identifiers and hardware facts for the device module. Most readers return
 * "" instead of throwing. Hidden system properties are read through the reflective get, which
 * getDevicesBrand, getDeviceMode, getRomBaseBand, getCustomCode and the two product readers build
 * on. Identifiers chain fallbacks: getDeviceToken tries the utdid, then the IMEI, then ANDROID_ID.
 * A single shared instance comes from getInstance, and the static MODELS table serves
 * getDeviceMode.
 */
package com.milavan.wireless.cndevice.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.milavan.wireless.cndevice.content.dto.CpuInfoDTO;
import com.milavan.wireless.cndevice.etc.LibraryContants;
import com.ut.device.UTDevice;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the facts of this device: system properties, build fields, telephony and network ids.
 * A value that can't be read is "".
 */
public class DeviceUtil {

    private static final String SYSTEM_PROPERTIES_CLASSNAME = "android.os.SystemProperties";

    /** Model codes of preinstalled ROMs and the model names they stand for. */
    private static final Map<String, String> MODELS = new HashMap<>();

    static {
        // getDeviceMode upper-cases the property before the lookup, so only upper-case keys can
        // ever match.
        MODELS.put(LibraryContants.IDATA_MODEL_KB172V100_KEY, LibraryContants.IDATA_MODEL_KB172V100_VALUE);
        MODELS.put(LibraryContants.IDATA_MODEL_KB188V100_KEY, LibraryContants.IDATA_MODEL_KB188V100_VALUE);
        MODELS.put(LibraryContants.IDATA_MODEL_BW189V100_KEY, LibraryContants.IDATA_MODEL_BW189V100_VALUE);
        MODELS.put(LibraryContants.IDATA_MODEL_ZH188V100_KEY, LibraryContants.IDATA_MODEL_ZH188V100_VALUE);
        MODELS.put(LibraryContants.IDATA_MODEL_YFA7V100_KEY, LibraryContants.IDATA_MODEL_YFA7V100_VALUE);
        MODELS.put(LibraryContants.IDATA_MODEL_A5VR2V100_KEY, LibraryContants.IDATA_MODEL_A5VR2V100_VALUE);
        MODELS.put(LibraryContants.IDATA_MODEL_95VR2V100_KEY, LibraryContants.IDATA_MODEL_95VR2V100_VALUE);
        MODELS.put(LibraryContants.IDATA_MODEL_KB3A5V100_KEY, LibraryContants.IDATA_MODEL_KB3A5V100_VALUE);
        MODELS.put(LibraryContants.IDATA_MODEL_KB2A5V100_KEY, LibraryContants.IDATA_MODEL_KB2A5V100_VALUE);
        MODELS.put(LibraryContants.IDATA_MODEL_KB2A3V100_KEY, LibraryContants.IDATA_MODEL_KB2A3V100_VALUE);
        MODELS.put(LibraryContants.IDATA_MODEL_A65V100_KEY, LibraryContants.IDATA_MODEL_A65V100_VALUE);
        MODELS.put(LibraryContants.IDATA_MODEL_KBA2KV100_KEY, LibraryContants.IDATA_MODEL_KBA2KV100_VALUE);
        MODELS.put(LibraryContants.IDATA_MODEL_ZNHA6V100_KEY, LibraryContants.IDATA_MODEL_ZNHA6V100_VALUE);
        MODELS.put(LibraryContants.IDATA_MODEL_SF186V100_KEY, LibraryContants.IDATA_MODEL_SF186V100_VALUE);
    }

    private static volatile DeviceUtil instance;

    /**
     * Double-checked locking on the volatile field yields one shared instance. The class keeps no
     * state apart from the static MODELS table.
     */
    public static DeviceUtil getInstance() {
        if (instance == null) {
            synchronized (DeviceUtil.class) {
                if (instance == null) {
                    instance = new DeviceUtil();
                }
            }
        }
        return instance;
    }

    /** A system property, or "" when it is not set or can't be read. */
    public String get(Context context, String propName) {
        try {
            // android.os.SystemProperties is not part of the public SDK, so it is loaded by name
            // and its static get(String) is called through reflection. Any failure, such as the
            // class or method being absent, is caught and gives "".
            Class<?> systemProperties = context.getClassLoader().loadClass(SYSTEM_PROPERTIES_CLASSNAME);
            Method m = systemProperties.getMethod("get", String.class);
            String value = (String) m.invoke(null, propName);
            return value == null ? "" : value;
        } catch (Throwable e) {
            return "";
        }
    }

    public String getDeviceName(Context context) {
        return Build.DEVICE == null ? "" : Build.DEVICE;
    }

    /** The brand; a preinstalled ROM with the default "alps" brand reports its ROM code instead. */
    public String getDevicesBrand(Context context) {
        String brand = Build.BRAND == null ? "" : Build.BRAND;
        if (LibraryContants.DEFAULT_DEVICE_BRAND_KEY.equalsIgnoreCase(brand)) {
            String romCode = get(context, LibraryContants.IDATA_DEVICE_CODE_KEY);
            // The ROM code replaces the brand only when that property is non-empty; otherwise the
            // raw brand is returned.
            if (!TextUtils.isEmpty(romCode)) {
                return romCode;
            }
        }
        return brand;
    }

    /** The model: the ROM's model code mapped to its name, else Build.MODEL. */
    public String getDeviceMode(Context context) {
        // Three steps are tried in order. First the ROM model property: a code read as "abc" is
        // looked up as "ABC" and returned raw when MODELS has no entry. Next, one fixed
        // product-device value maps to a fixed model. Last comes Build.MODEL, or a default when it
        // is empty.
        String code = get(context, LibraryContants.IDATA_DEVICE_MODEL_KEY);
        if (!TextUtils.isEmpty(code)) {
            String model = MODELS.get(code.toUpperCase());
            return model != null ? model : code;
        }
        if (LibraryContants.DEFAULT_IDATA_DEVICE_95VV5_KEY.equals(getRoProductDevice(context))) {
            return LibraryContants.IDATA_MODEL_KB172V100_VALUE;
        }
        return TextUtils.isEmpty(Build.MODEL) ? LibraryContants.DEFAULT_DEVICE_MODEL_KEY : Build.MODEL;
    }

    public String getDeviceCategory() {
        // Always the PHONE category. DeviceCategoryEnum.getCategory(ttid) is not consulted here.
        return DeviceCategoryEnum.PHONE.getCategory();
    }

    /** 1: a main device. */
    public int getDeviceType() {
        return 1;
    }

    public CpuInfoDTO getCpuInfo() {
        CpuInfoDTO cpuInfo = new CpuInfoDTO();
        // Cores as the runtime sees them, such as "8", and the first supported ABI, such as
        // "arm64-v8a".
        cpuInfo.setCpuCores(String.valueOf(Runtime.getRuntime().availableProcessors()));
        cpuInfo.setCpuFramework(Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0
                ? Build.SUPPORTED_ABIS[0] : "");
        // Raw sysfs text for cpu0, in kHz as the kernel writes it, or "" when the file is missing
        // or unreadable.
        cpuInfo.setCpuMaxRate(readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
        cpuInfo.setCpuMinRate(readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"));
        cpuInfo.setCpuModel(Build.HARDWARE);
        return cpuInfo;
    }

    /** "width*height*densityDpi" of the default display. */
    public String getDisplayInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, a 1080 by 2340 screen at 440 dpi gives "1080*2340*440".
        return metrics.widthPixels + "*" + metrics.heightPixels + "*" + metrics.densityDpi;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getDeviceIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            // An empty or null IMEI also falls through to ANDROID_ID, so the result is "" only
            // when both are unavailable.
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            }
        } catch (Throwable e) {
            // no permission or no telephony: fall back to the Android id
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /** Characters START..END of the IMEI, "" when it is too short. */
    public String getDeviceSN(Context context) {
        String imei = getDeviceIMEI(context);
        // A null or too-short value, including an ANDROID_ID fallback, gives "" instead of letting
        // substring throw.
        if (imei == null || imei.length() < LibraryContants.END) {
            return "";
        }
        return imei.substring(LibraryContants.START, LibraryContants.END);
    }

    public String getRomBaseBand(Context context) {
        return get(context, LibraryContants.DEVIE_SYSTEM_BASEBAND_KEY);
    }

    public String getRomVersionCode(Context context) {
        return Build.DISPLAY == null ? "" : Build.DISPLAY;
    }

    public String getCustomCode(Context context) {
        return get(context, LibraryContants.ROM_CODE_KEY);
    }

    public String getRoProductDevice(Context context) {
        return get(context, LibraryContants.RO_PRODUCT_DEVICE_KEY);
    }

    public String getRoProductName(Context context) {
        return get(context, LibraryContants.RO_PRODUCT_NAME_KEY);
    }

    public String getReleaseVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getSimMacAddress(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The SIM serial number from TelephonyManager. It is "" when there is no SIM, no
            // service or no permission.
            String serial = tm == null ? null : tm.getSimSerialNumber();
            return serial == null ? "" : serial;
        } catch (Throwable e) {
            return "";
        }
    }

    /** The MAC address of wlan0, else the one WifiManager reports. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getWifiMacAddress(Context context) {
        try {
            // Only the interface named wlan0 is used. If it has no hardware address the loop
            // stops, and the WifiManager fallback below runs, just as it does when no wlan0
            // exists.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Each byte becomes two upper-case hex digits, negative bytes included, joined
                    // by colons: bytes 0x02, 0x00, 0xAB give "02:00:AB".
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Throwable e) {
            // fall through
        }
        try {
            // The fallback reads the connection info's MAC through the application context. A
            // missing service, missing info or any throw gives "".
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Throwable e) {
            return "";
        }
    }

    public String getUtdid(Context context) {
        try {
            // The utdid comes from the UT device library. A null result or any throw becomes "",
            // which lets getDeviceToken fall back.
            String utdid = UTDevice.getUtdid(context);
            return utdid == null ? "" : utdid;
        } catch (Throwable e) {
            return "";
        }
    }

    /** The token of this device: its utdid, else its IMEI. */
    public String getDeviceToken(Context context) {
        String token = getUtdid(context);
        // getDeviceIMEI itself falls back to ANDROID_ID, so the token is "" only when all three
        // sources are empty.
        return TextUtils.isEmpty(token) ? getDeviceIMEI(context) : token;
    }

    public static String getAppVersonName(Context context) {
        // A null context throws NullPointerException inside the try, so it too yields "" rather
        // than propagating.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the first line trimmed. A missing file, an empty file or a read error each give "".
     * The try-with-resources closes the reader on every path.
     */
    private static String readFirstLine(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return "";
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
