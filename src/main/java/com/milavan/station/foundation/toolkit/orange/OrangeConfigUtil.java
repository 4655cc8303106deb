/*
 * Typed wrappers over the Orange config center that read a namespace/key as text, parse it to the
 * wanted type, and fall back to the caller's default.
 */
package com.milavan.station.foundation.toolkit.orange;

import com.taobao.orange.OrangeConfig;

public class OrangeConfigUtil {

    /**
     * 获取配置中心的配置
     * @param namespace
     * @param key
     * @param defaultValue
     * @return
     */
    public static String getConfig(String namespace, String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
    }

    /**
     * 获取配置中心的配置
     * @param namespace
     * @param key
     * @param defaultValue
     * @return
     */
    public static int getConfig(String namespace, String key, int defaultValue) {
        try {
            // The default is passed down as text, so a missing key parses back to it; non-numeric,
            // fractional or out-of-range text such as 3000000000 throws NumberFormatException and
            // returns the default.
            return  Integer.parseInt(OrangeConfig.getInstance().getConfig(namespace, key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * 获取配置中心的配置
     * @param namespace
     * @param key
     * @param defaultValue
     * @return
     */
    public static long getConfig(String namespace, String key, long defaultValue) {
        try {
            return Long.parseLong(OrangeConfig.getInstance().getConfig(namespace, key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * 获取配置中心的配置
     * @param namespace
     * @param key
     * @param defaultValue
     * @return
     */
    public static boolean getConfig(String namespace, String key, boolean defaultValue) {
        try {
            // parseBoolean never throws: only text equal to true, ignoring case, gives true, so
            // any other value, e.g. yes, gives false even when the default is true.
            return Boolean.parseBoolean(OrangeConfig.getInstance().getConfig(namespace, key, String.valueOf(defaultValue)));
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

}
