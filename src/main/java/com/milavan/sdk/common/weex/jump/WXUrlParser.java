/*
 * Turns navigation and request strings into maps of parameters. parseParams reads a flat JSON-like
 * object by dropping its outer characters and quotes, then splitting on commas and on the first
 * colon of each piece. parseURLRequest splits a URL's query on & and =. parseRequestParam builds a
 * CNWXRequest from either a JSON object with api and data fields, or an "api?query" string.
 * isWeexUrl recognises Weex URLs by a .js ending.
 */
package com.milavan.sdk.common.weex.jump;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.common.util.JsonUtil;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.weex.model.CNWXRequest;
import com.taobao.verify.Verifier;

import java.util.HashMap;
import java.util.Map;

public class WXUrlParser {

    private static final String TAG = "WXUrlParamUtil";

    public WXUrlParser() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Returns null for null or empty input. For example, {"a":"1","b":"x:y"} becomes a:1,b:x:y,
     * which gives a=1 and b=x:y. A comma inside a value starts a new pair, and a key with no colon
     * maps to "".
     */
    public static Map<String, String> parseParams(String queryStr) {
        Map<String, String> map = null;
        if (TextUtils.isEmpty(queryStr)) {
            return map;
        }
        String result = queryStr.substring(1, queryStr.length() - 1).replace("\"", "");
        map = new HashMap<>();
        String[] array = result.split(",");
        for (String anArray : array) {
            String[] a = anArray.split(":", 2);
            if (a.length > 1) {
                map.put(a[0], a[1]);
            } else {
                if (!TextUtils.isEmpty(a[0])) {
                    map.put(a[0], "");
                }
            }
        }
        return map;
    }

    /**
     * Fills and returns the caller's map instead of a new one. There is no empty check here, so
     * queryStr must be at least two characters long.
     */
    public static Map<String, String> parseParams(String queryStr, Map<String, String> map) {
        String result = queryStr.substring(1, queryStr.length() - 1).replace("\"", "");
        if (result.contains(",")) {
            String[] array = result.split(",");
            for (String anArray : array) {
                String[] a = anArray.split(":", 2);
                if (a.length > 1) {
                    map.put(a[0], a[1]);
                } else {
                    if (!TextUtils.isEmpty(a[0])) {
                        map.put(a[0], "");
                    }
                }
            }
        } else {
            String[] abc = result.split(":", 2);
            if (abc.length > 1) {
                map.put(abc[0], abc[1]);
            } else {
                if (!TextUtils.isEmpty(abc[0])) {
                    map.put(abc[0], "");
                }
            }
        }
        return map;
    }

    /**
     * Returns an empty map when the URL has no "?". For example, "a.js?x=1&y&z=" gives x=1, y=""
     * and z="". In "x=1=2" only the text before the second "=" is kept, so x=1.
     */
    public static Map<String, String> parseURLRequest(String url) {
        Map<String, String> request = new HashMap<>();
        String param = truncateUrlParam(url);
        if (param != null) {
            for (String part : param.split("[&]")) {
                String[] array = part.split("[=]");
                if (array.length > 1) {
                    request.put(array[0], array[1]);
                } else {
                    if (!TextUtils.isEmpty(array[0])) {
                        request.put(array[0], "");
                    }
                }
            }
        }
        return request;
    }


    /**
     * request must be non-null for trim. Blank input yields an empty CNWXRequest.
     */
    public static CNWXRequest parseRequestParam(String request) {
        CNWXRequest cnwxRequest = new CNWXRequest();
        String param = request.trim();
        if (!TextUtils.isEmpty(param)) {
            if (JsonUtil.isJsonFormat(param)) {
                cnwxRequest = parseJSONRequest(cnwxRequest, param);
            } else {
                cnwxRequest = parseStrRequest(cnwxRequest, param);
            }
        }
        return cnwxRequest;
    }

    /**
     * "list?x=1" gives api "list" and data {x=1}. Without a "?", only api is set.
     */
    private static CNWXRequest parseStrRequest(CNWXRequest cnwxRequest, String request) {
        String[] urlArray = request.split("[?]");
        if (urlArray.length > 1) {
            cnwxRequest.api = urlArray[0];
            cnwxRequest.data = parseURLRequest(request);
        } else {
            cnwxRequest.api = urlArray[0];
        }

        return cnwxRequest;
    }

    /**
     * data is parsed as a map, and each JSONArray value is joined with commas: {"ids":[1,2]}
     * becomes "1,2", and an empty array becomes "". On failure the error is logged and the request
     * is returned with whatever was already set.
     */
    private static CNWXRequest parseJSONRequest(CNWXRequest cnwxRequest, String request) {
        try {
            final JSONObject jsonObject = JSON.parseObject(request);
            String api = jsonObject.getString("api");
            String data = jsonObject.getString("data");

            Map map = (Map) JSONObject.parse(data);
            if (!TextUtils.isEmpty(api)) {
                cnwxRequest.api = api;
            }
            cnwxRequest.data = map;
            // 数组类型的值拼接为逗号分隔的字符串
            for (Map.Entry entry : ((Map<?, ?>) cnwxRequest.data).entrySet()) {
                if (entry.getValue() instanceof JSONArray) {
                    StringBuilder builder = new StringBuilder();
                    JSONArray a1 = (JSONArray) entry.getValue();
                    for (int i = 0; i < a1.size(); i++) {
                        builder.append(",").append(a1.getString(i));
                    }
                    // The leading comma is removed only when at least one element was appended.
                    if (!TextUtils.isEmpty(builder.toString())) {
                        builder.deleteCharAt(0);
                    }
                    cnwxRequest.data.put((String) entry.getKey(), builder.toString());
                }
            }
            System.out.println(cnwxRequest.data);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return cnwxRequest;
    }

    /**
     * Returns the text between the first and second "?", or null when there is none. For example,
     * "a?b=1" gives "b=1", and "a?b?c" gives "b".
     */
    private static String truncateUrlParam(String url) {
        url = url.trim();
        String[] array = url.split("[?]");
        if (url.length() > 1) {
            if (array.length > 1) {
                if (array[1] != null) {
                    return array[1];
                }
            }
        }
        return null;
    }

    /**
     * Returns the part before the first "?", or the trimmed URL when it has no query.
     */
    private static String truncateUrl(String url) {
        url = url.trim();
        String[] array = url.split("[?]");
        if (url.length() > 1) {
            if (array.length > 1) {
                if (array[0] != null) {
                    return array[0];
                }
            }
        }
        return url;
    }

    public static boolean isWeexUrl(String url) {
        boolean isWeex = false;
        isWeex = (url.endsWith(".js"));
        isWeex = isWeex ? isWeex : truncateUrl(url).endsWith(".js");
        return isWeex;
    }
}
