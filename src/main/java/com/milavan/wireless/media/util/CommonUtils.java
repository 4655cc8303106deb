package com.milavan.wireless.media.util;

import android.webkit.URLUtil;

/**
 * 通用工具类
 */
public class CommonUtils {
    /**
     * Milliseconds since the epoch as a decimal string.
     */
    public static String getCurrentTimeMillis(){
        return String.valueOf(System.currentTimeMillis());
    }
    /**
     * validate if the url is http or https
     * @param url url
     * @return true / false
     */
    public static boolean validateUrl(String url){
        // Checks only the scheme prefix; host and path are not validated.
        return URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url);
    }
}
