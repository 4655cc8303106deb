/*
 * Turns two string formats into HashMaps of strings. saxParam reads a flat object-like string.
 * saxURLRequest reads the query part of an address, which truncateUrlPage cuts out. No value is
 * decoded or unescaped, and a repeated key keeps its last value.
 */
package com.milavan.station.foundation.navigation;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * weex参数解析工具
 */

public class CNWXUrlParamUtil {

    /**
     * 解析参数字符串
     *
     * @param paramStr
     * @return
     */
    public static Map<String, String> saxParam(String paramStr) {
        Map<String, String> paramMap = new HashMap<String, String>();

        if (!TextUtils.isEmpty(paramStr)) {

            // This expects one wrapping character at each end, and a one-character string throws
            // here. Example: {"a":"1","b":"x:y"} gives a=1 and b=x:y, since only the first colon
            // splits a pair.
            paramStr = paramStr.substring(1, paramStr.length() - 1);
            paramStr = paramStr.replace("\"", "");

            String[] keyValues = paramStr.split(",");

            for (String key : keyValues) {

                String[] kv = key.split(":", 2);
                if (kv.length > 1) {

                    paramMap.put(kv[0], kv[1]);

                } else {

                    if (!TextUtils.isEmpty(kv[0])) {

                        paramMap.put(kv[0], "");
                    }
                }
            }
        }

        return paramMap;
    }

    /**
     * 获取url参数
     *
     * @param url
     * @return
     */
    public static Map<String, String> saxURLRequest(String url) {

        Map<String, String> paramMap = new HashMap<String, String>();

        String truncateUrlPage = truncateUrlPage(url);

        if (truncateUrlPage == null) return paramMap;

        String[] pairs = truncateUrlPage.split("[&]");
        for (String pair : pairs) {

            // The pair is split at every '=' and only the first two pieces are kept, so "a=b=c"
            // maps a to b. A bare "flag" maps to an empty string.
            String[] param = pair.split("[=]");
            if (param.length > 1) {
                paramMap.put(param[0], param[1]);
            } else {

                if (!TextUtils.isEmpty(param[0])) {

                    paramMap.put(param[0], "");
                }
            }
        }
        return paramMap;
    }

    /**
     * 获取url的参数
     *
     * @param strURL
     * @return
     */
    private static String truncateUrlPage(String strURL) {
        String strAllParam = null;
        strURL = strURL.trim();

        // Only the text between the first and second '?' is returned. An address with no query, or
        // "page?" with nothing after it, returns null.
        String[] arrSplit = strURL.split("[?]");
        if (strURL.length() > 1) {
            if (arrSplit.length > 1) {
                if (arrSplit[1] != null) {
                    strAllParam = arrSplit[1];
                }
            }
        }
        return strAllParam;
    }
}
