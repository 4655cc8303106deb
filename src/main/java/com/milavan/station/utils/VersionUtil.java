/*
 * Compares dotted version strings part by part as integers and returns 1, -1 or 0.
 */
package com.milavan.station.utils;

/**
 * 版本工具类
 */
public class VersionUtil {

    /**
     * 比较版本号的大小,前者大则返回一个正数,后者大返回一个负数,相等则返回0
     */
    public static int compareVersion(String version1, String version2) {

        try {
            if (version1.equals(version2)) {
                return 0;
            }


            // Example: "1.10" against "1.9" gives diff 10 - 9 = 1 at index 1 and returns 1, where
            // a plain string comparison would put "1.10" first.
            String[] version1Array = version1.split("\\.");
            String[] version2Array = version2.split("\\.");

            int index = 0;

            int minLen = Math.min(version1Array.length, version2Array.length);
            int diff = 0;

            while (index < minLen
                    && (diff = Integer.parseInt(version1Array[index])
                    - Integer.parseInt(version2Array[index])) == 0) {
                index++;
            }
            // Equal shared parts: any nonzero extra part decides, so "1.2.0" and "1.2" compare as
            // 0 while "1.2.1" beats "1.2".
            if (diff == 0) {
                for (int i = index; i < version1Array.length; i++) {
                    if (Integer.parseInt(version1Array[i]) > 0) {
                        return 1;
                    }
                }

                for (int i = index; i < version2Array.length; i++) {
                    if (Integer.parseInt(version2Array[i]) > 0) {
                        return -1;
                    }
                }
                return 0;

            } else {
                return diff > 0 ? 1 : -1;
            }
        }catch (Throwable e){
            // A non-numeric part or a null first argument lands here and returns -1, the same
            // result as "older".
            e.printStackTrace();
            return -1;
        }
    }
}
