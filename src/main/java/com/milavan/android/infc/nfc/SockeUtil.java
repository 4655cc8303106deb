/*
 * Process-wide socket endpoint settings: url and port are static strings with defaults, and each
 * setter replaces the value that every later getter call returns.
 */
package com.milavan.android.infc.nfc;

/**
 * socket 参数
 */
public class SockeUtil {

    private final String TAG=SockeUtil.class.getSimpleName();

    private static String url = "192.168.1.1";
    private static String port = "43114";

    public static String getPort() {
        return port;
    }

    public static String getUrl() {
        return url;
    }

    public static void setPort(String port) {
        SockeUtil.port = port;
    }

    public static void setUrl(String url) {
        SockeUtil.url = url;
    }
}
