// Stand-in for the XL test framework's JSON helper (not served by any registry).
package com.alipay.mobile.nebula.framework.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtil {

    public static String toJsonString(Object value) {
        return JSON.toJSONString(value);
    }
}
