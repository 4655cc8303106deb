/*
 * Builds a callback result as a new map that holds a success flag, a data value and an error value
 * under fixed keys.
 */
package com.milavan.station.phone.weex.utils;

import java.util.HashMap;
import java.util.Map;

public class CNWXBaseCallBack {
    public static Map<String, Object> getCallBackOption(String str, Object obj, Object obj2, boolean z, Object obj3) {
        HashMap hashMap = new HashMap();
        hashMap.put("success", Boolean.valueOf(z));
        hashMap.put("data", obj);
        hashMap.put("error", obj2);
        return hashMap;
    }
}
