/*
 * Parses parameter strings into string maps, either from a brace-wrapped, comma-separated list of
 * quoted key:value pairs or from the query part of a URL. Each entry splits on its first
 * separator. A piece without a separator maps to "", empty pieces are skipped, and a repeated key
 * keeps its last value. No percent-decoding is done.
 */
package com.milavan.android.cnweexsdk.util;

import android.text.TextUtils;

import com.taobao.verify.Verifier;

import java.util.HashMap;
import java.util.Map;

public class CNWXUrlParamUtil{

    public CNWXUrlParamUtil() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    //解析url
    public static Map<String, String> saxParam(String subPrama) {
        // Drops the first and last characters, such as surrounding braces, then every double
        // quote. Example: {"rb_type":"1","menu":"Settings"} becomes rb_type:1,menu:Settings and
        // then {rb_type=1, menu=Settings}. Input shorter than two characters makes substring
        // throw, and a comma inside a value splits that value.
        subPrama = subPrama.substring(1, subPrama.length() - 1);
        subPrama = subPrama.replace("\"", "");
        Map<String, String> paramsMap = new HashMap<String, String>();

        String[] str = subPrama.split(",");
        for (String param : str) {
            String[] params = param.split(":", 2);
            if (params.length > 1) {
                paramsMap.put(params[0], params[1]);
            } else if (!TextUtils.isEmpty(params[0])) {
                paramsMap.put(params[0], "");
            }
        }
        return paramsMap;
    }

    //解析url
    public static Map<String, String> saxParam(String subPrama, Map<String, String> paramsMap) {
        // Parses the same way as the other overload but adds into the caller's map, so existing
        // keys are overwritten and that same map is returned.
        subPrama = subPrama.substring(1, subPrama.length() - 1);
        subPrama = subPrama.replace("\"", "");

        // rb_type:1,menu:Settings
        if (subPrama.contains(",")) {
            String[] str = subPrama.split(",");
            for (String param : str) {
                String[] params = param.split(":", 2);
                if (params.length > 1) {
                    paramsMap.put(params[0], params[1]);
                } else if (!TextUtils.isEmpty(params[0])) {
                    paramsMap.put(params[0], "");
                }
            }
        } else {
            String[] params = subPrama.split(":", 2);
            if (params.length > 1) {
                paramsMap.put(params[0], params[1]);
            } else if (!TextUtils.isEmpty(params[0])) {
                paramsMap.put(params[0], "");
            }
        }
        return paramsMap;
    }

    //解析url请求
    public static Map<String, String> saxURLRequest(String urlRequest) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // Example: page?a=1&b gives {a=1, b=""}. For a=b=c only b is kept, because split has no
        // limit and only index 1 is read.
        String page = truncateUrlPage(urlRequest);
        if (page != null) {
            String[] array = page.split("[&]");
            for (String s : array) {
                String[] paramSet = s.split("[=]");
                if (paramSet.length > 1) {
                    paramsMap.put(paramSet[0], paramSet[1]);
                } else if (!TextUtils.isEmpty(paramSet[0])) {
                    paramsMap.put(paramSet[0], "");
                }
            }
            return paramsMap;
        }
        return paramsMap;
    }

    private static String truncateUrlPage(String strURL) {
        String strAllParam = null;
        String[] arrSplit = null;

        // Returns the text between the first and second '?'. It returns null when the trimmed URL
        // is one character or shorter, or when nothing follows '?', because split drops trailing
        // empty strings.
        strURL = strURL.trim();

        arrSplit = strURL.split("[?]");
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
