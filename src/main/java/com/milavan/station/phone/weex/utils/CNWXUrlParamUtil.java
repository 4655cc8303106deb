/*
 * Parses two parameter formats into string maps. A URL query string is split on "&" and "=". A
 * flat JSON-like object string is split on "," and ":" after its outer characters and all double
 * quotes are removed. No URL decoding or JSON parsing takes place, so nested objects, arrays and
 * values containing commas are split apart rather than kept whole.
 */
package com.milavan.station.phone.weex.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc Url参数处理
 */
public class CNWXUrlParamUtil {
    /**
     * 将参数字符串解析为map
     * 
     * @param urlParam
     */
    public static Map<String,String> saxParam(String urlParam) {
        Map<String,String> params = new HashMap<String, String>();// 存放url参数的map
        int length = urlParam.length();
        // Drops the first and last characters, expected to be braces, so the input must have at
        // least two characters.
        String subParam = urlParam.substring(1,length - 1);
        // All quotes are removed and entries split on "," and the first ":", e.g. {"a":"1","b":"x"}
        // gives a=1, b=x.
        subParam  = subParam.replace("\"","");
        String[] paramArray = subParam.split(",");
        for (String data : paramArray) {
            String[] paramStringArray = data.split(":", 2);
            if(paramStringArray.length > 1){
                params.put(paramStringArray[0], paramStringArray[1]);
            } else if(!TextUtils.isEmpty(paramStringArray[0])){
                params.put(paramStringArray[0], "");
            }
        }
        return params;
    }
    
    /**
     * 解析url中的请求参数
     * 
     * @param url
     */
    public static Map<String,String> saxURLRequest(String url) {
        Map<String,String> params = new HashMap<String,String>();// 存放url参数的map
        String tempString = null;// 临时string,用于保存url中的参数部分
        // A URL without a query yields an empty map.
        tempString  = truncateUrlPage(url);
        if(tempString == null){
            return params;
        }
        String[] paramArray = tempString.split("[&]");
        for (String data : paramArray) {
            // Only temp[1] is kept, so "a=b=c" maps a to b; "a=" and "a" both map a to an empty
            // value because split drops trailing empty strings.
            String[] temp = data.split("[=]");
            if(temp.length > 1){
                params.put(temp[0], temp[1]);
            } else if(!TextUtils.isEmpty(temp[0])){
                params.put(temp[0], "");
            }
        }
        return params;
    }
    
    /**
     * 截取url中?后的参数部分
     */
    private static String truncateUrlPage(String strURL) {

        String strAllParam = null;

        strURL = strURL.trim();
        // Only the segment between the first and second "?" is returned, for example "p?a=1?b=2"
        // gives "a=1"; a URL ending in "?" yields null because split drops the trailing empty
        // piece.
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
    
    
    /**
     * 将参数放进map中
     * 
     * @param urlParam
     */
    public static Map<String,String> saxParam(String urlParam, Map<String,String> params) {
        int length = urlParam.length();
        String subParam = urlParam.substring(1,length - 1);
        subParam = subParam.replace("\"","");
        // Writes into the caller's map, replacing values for keys already present, and returns
        // that same map; both branches apply the same key/value rule, and the else branch handles
        // a single entry.
        if (subParam.contains(",")) {
            String[] paramArray = subParam.split(",");
            for (String data : paramArray) {
                String[] paramStringArray = data.split(":", 2);
                if (paramStringArray.length > 1) {
                    params.put(paramStringArray[0], paramStringArray[1]);
                } else if (!TextUtils.isEmpty(paramStringArray[0])) {
                    params.put(paramStringArray[0], "");
                }
            }
        } else {
            String[] paramStringArray = subParam.split(":", 2);
            if (paramStringArray.length > 1) {
                params.put(paramStringArray[0], paramStringArray[1]);
            } else if (!TextUtils.isEmpty(paramStringArray[0])) {
                params.put(paramStringArray[0], "");
            }
        }
        return params;
    }
}
