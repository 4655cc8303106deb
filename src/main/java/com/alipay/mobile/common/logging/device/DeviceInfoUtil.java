/*
 * Reports device facts for logging: whether the system looks 64-bit, the lowercased manufacturer
 * and the CPU core count. The 64-bit flag and the core count are each probed from the filesystem
 * once and then cached in static fields. The core count first tries the possible and present range
 * files, then counts cpuN entries, and falls back to 1.
 */
package com.alipay.mobile.common.logging.device;

import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

/**
 * 获取设备信息（CPU 核数、厂商、是否64位）的工具
 */
public class DeviceInfoUtil {

    private static final String TAG = "Logging.DeviceUtil";

    public static boolean is64Bit() {

        // Once the flag is set, later calls return it without touching the filesystem.
        if (is64BitCache != null) {
            return is64BitCache;
        }

        File f = new File("/system/lib64");
        if (f.exists() && f.isDirectory()) {
            File[] files = f.listFiles(new FileFilter() {
                public boolean accept(File file) {
                    // Any file in /system/lib64 whose name contains libc.so marks the system as
                    // 64-bit. If the directory is missing, the flag stays null and is set to false
                    // below.
                    return file.getName().contains("libc.so");
                }
            });

            is64BitCache = files.length > 0;
        }

        if (is64BitCache == null) {
            is64BitCache = false;
        }

        return is64BitCache;
    }

    public static String getManufacturer() {
        String manufacturer = null;
        try {
            // Any Throwable while reading or lowercasing the manufacturer leaves the value null,
            // so the UNKNOWN fallback applies.
            manufacturer = Build.MANUFACTURER.toLowerCase();
        } catch (Throwable t) {
        }

        if (TextUtils.isEmpty(manufacturer))
            return "UNKNOWN";

        return manufacturer;
    }


    /**
     * Gets the number of cores available in this device, across all processors.
     * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
     *
     * @return The number of cores, or 1 if failed to get result
     */
    public static int getCpuCoreCount() {
        // Zero means the count has not been computed yet. A stored result is at least 1, so it is
        // never mistaken for unset.
        if (cpuCoreCache != 0) {
            return cpuCoreCache;
        }

        int cpuCoreNum = 0;
        try {
            cpuCoreNum = readCoresFromFile("/sys/devices/system/cpu/possible");
            if (cpuCoreNum == 0)
                cpuCoreNum = readCoresFromFile("/sys/devices/system/cpu/present");
            if (cpuCoreNum == 0)
                cpuCoreNum = countCpuFiles("/sys/devices/system/cpu/");
        } catch (Exception e) {
            cpuCoreNum = 0;
        }
        if (cpuCoreNum == 0) {
            // If every probe fails, the result is 1, so this method never returns 0.
            cpuCoreNum = 1;
        }

        cpuCoreCache = cpuCoreNum;
        return cpuCoreNum;
    }

    private static int countCpuFiles(String path) {
        File dir = new File(path);
        // Only entries named cpu followed by digits are counted, which leaves out cpufreq and
        // cpuidle. A null listing, as for a missing directory, counts as 0.
        File[] files = dir.listFiles(cpuDirFilter);
        if (files == null)
            return 0;
        return files.length;
    }

    private static int readCoresFromFile(String path) {
        InputStream inputStream = null;
        try {
            int cores = 0;
            inputStream = new FileInputStream(path);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String pathLine = bufferedReader.readLine();
            bufferedReader.close();
            // 文件内容形如 "0-7"，核数为末位编号加一
            if (pathLine != null && pathLine.matches("0-[\\d]+$")) {
                // substring(2) drops the "0-" prefix. A range that does not start at 0, or a list
                // such as 0-3,5, fails the regex and returns 0.
                cores = Integer.parseInt(pathLine.substring(2)) + 1;
                return cores;
            }
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(TAG, "[getCoresFromFile] error! %s", throwable);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable inError) {
                    LoggerFactory.getTraceLogger().error(TAG, "[getCoresFromFile] error! %s", inError);
                }
            }
        }

        return 0;
    }

    /**
     * CPU 核数缓存
     */
    private static volatile int cpuCoreCache = 0;

    /**
     * 是否64位
     */
    private static Boolean is64BitCache = null;

    private static final FileFilter cpuDirFilter = new FileFilter() {
        @Override
        public final boolean accept(File pathname) {
            return Pattern.matches("cpu[0-9]+", pathname.getName());
        }
    };
}
