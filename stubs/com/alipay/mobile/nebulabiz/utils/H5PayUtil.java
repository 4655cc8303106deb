// Stand-in for the Nebula business pay helper (not served by any registry): adds the page's source
// to a payment order string's bizcontext ("sc" jsapi, the page's domain, and whether that domain is
// outside alipay.com), keeping the fields the order already had there.
package com.alipay.mobile.nebulabiz.utils;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class H5PayUtil {
    private static final String KEY = "bizcontext=\"";

    public static String generateH5bizContext4OrderStr(String orderStr, String url) {
        if (orderStr == null) {
            return null;
        }
        String host = url == null ? null : Uri.parse(url).getHost();
        JSONObject context = new JSONObject();
        int start = orderStr.indexOf(KEY);
        int end = start < 0 ? -1 : orderStr.indexOf('"', start + KEY.length());
        if (end > start + KEY.length()) {
            try {
                JSONObject old = JSON.parseObject(orderStr.substring(start + KEY.length(), end));
                if (old != null) {
                    context.putAll(old);
                }
            } catch (RuntimeException e) {
                // not JSON: replaced by the new context
            }
        }
        context.put("sc", "jsapi");
        context.put("domain", host);
        context.put("isThirdDomain", host == null || !(host.equals("alipay.com") || host.endsWith(".alipay.com")));
        String value = context.toJSONString();
        if (end < 0) {
            return orderStr + "&" + KEY + value + "\"";
        }
        return orderStr.substring(0, start + KEY.length()) + value + orderStr.substring(end);
    }
}
