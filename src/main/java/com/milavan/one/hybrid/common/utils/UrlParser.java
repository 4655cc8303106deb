/*
 * Turns a string passed from the hybrid web view into a CNHbridIntent with a url and a data map,
 * and resolves a media content URI to a file path. parseIntentParam trims the input, returns an
 * untouched intent for blank text, and uses isJsonFormat to pick a parser. The JSON parser reads
 * the "url" and "data" fields and flattens arrays into comma-joined strings. The string parser
 * splits at '?' and turns the query into a map through parseURLRequest and truncateUrlParam.
 */
package com.milavan.one.hybrid.common.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.ContentResolverCompat;
import androidx.core.os.CancellationSignal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.one.hybrid.common.model.CNHbridIntent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UrlParser {

    private static final String TAG = "UrlParser";

    /**
     * 判断一个字符串是不是json字符串
     */
    public static boolean isJsonFormat(String json) {
        // JSON is detected by trial: the result is true only if fastjson parses the text as an
        // object without throwing.
        boolean isJsonStr = true;
        try {
            JSON.parseObject(json);
        } catch (Exception e) {
            isJsonStr = false;
        }
        return isJsonStr;
    }

    /**
     * 根据content://media/external/images/media/891 获取图片文件存放路径
     */
    public static String parseContent2Path(Context context, String mediaUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Uri uri = Uri.parse(mediaUri);
        // Asks the media provider for the DATA column of the row behind the URI.
        Cursor actualimagecursor = ContentResolverCompat.query(context.getContentResolver(), uri, proj, null, null, null, new CancellationSignal());
        String imgPath = null;
        if (actualimagecursor != null) {
            try {
                int actual_image_column_index = actualimagecursor
                        .getColumnIndex(proj[0]);
                actualimagecursor.getCount();
                // On an empty cursor moveToFirst fails and getString throws a RuntimeException,
                // which the catch turns into a null result. The cursor is closed in every case.
                actualimagecursor.moveToFirst();
                imgPath = actualimagecursor
                        .getString(actual_image_column_index);
            } catch (RuntimeException r) {
                // 查询失败时返回 null
            } finally {
                actualimagecursor.close();
            }
        }
        return imgPath;
    }

    /**
     * 将hbirdwebview传递过来的intent参数信息转化为CNHbridIntent对象
     */
    public static CNHbridIntent parseIntentParam(String url) {
        CNHbridIntent cnHbridIntent = new CNHbridIntent();
        String intentStr = url.trim();
        // Blank input after trimming returns the intent with its defaults untouched.
        if (TextUtils.isEmpty(intentStr)) return cnHbridIntent;
        if (isJsonFormat(intentStr)) {
            // current json request
            return parseJSONRequest(cnHbridIntent, intentStr);
        } else {
            // current str request
            return parseStrRequest(cnHbridIntent, intentStr);
        }
    }

    /**
     * json 结构的请求intent处理，形如 {"url":"...","data":"{...}"}
     */
    private static CNHbridIntent parseJSONRequest(CNHbridIntent cnHbridIntent, String intentStr) {
        try {
            JSONObject jsonObject = JSON.parseObject(intentStr);
            String url = jsonObject.getString("url");
            // The "data" field is itself a JSON string, parsed a second time into a map.
            Map data = (Map) JSON.parse(jsonObject.getString("data"));
            if (!TextUtils.isEmpty(url)) {
                cnHbridIntent.url = url;
            }
            cnHbridIntent.data = data;
            for (Map.Entry entry : (Set<Map.Entry>) data.entrySet()) {
                if (entry.getValue() instanceof JSONArray) {
                    // Array values are replaced in place by comma-joined strings. Each element
                    // gets a leading comma and the first one is deleted afterwards, so
                    // ["a","b","c"] becomes "a,b,c" and [] becomes "".
                    StringBuilder builder = new StringBuilder();
                    JSONArray entryValue = (JSONArray) entry.getValue();
                    for (int i = 0; i < entryValue.size(); i++) {
                        builder.append(",");
                        builder.append(entryValue.getString(i));
                    }
                    if (!TextUtils.isEmpty(builder.toString()))
                        builder.deleteCharAt(0);
                    cnHbridIntent.data.put((String) entry.getKey(), builder.toString());
                }
            }
            System.out.println(cnHbridIntent.data);
        } catch (Exception e) {
            // Any failure, such as a missing or malformed "data", is swallowed, so the intent
            // keeps whatever url or data had been set before the error.
            e.getMessage();
        }
        return cnHbridIntent;
    }

    /**
     * 普通 url 的请求intent处理
     */
    private static CNHbridIntent parseStrRequest(CNHbridIntent cnHbridIntent, String intentStr) {
        String url = intentStr;
        // Only the part before the first '?' becomes the url. For example, "page.html?id=3&x"
        // gives url "page.html" and data {id=3, x=""}. Without a '?' the data map is left as it
        // was.
        String[] urlParams = url.split("[?]");
        if (urlParams.length > 1) {
            cnHbridIntent.url = urlParams[0];
            cnHbridIntent.data = parseURLRequest(url);
        } else {
            cnHbridIntent.url = urlParams[0]; //获取url
        }
        return cnHbridIntent;
    }

    /**
     * 从url参数中把参数转换成map数据结构
     */
    public static Map<String, String> parseURLRequest(String url) {
        Map<String, String> param = new HashMap<>();
        String paramStr = truncateUrlParam(url);
        if (paramStr == null) return param;
        String[] paramArgs = paramStr.split("[&]");
        for (String paramArg : paramArgs) {
            // Each pair is split on every '=': "k=v" stores v, "k=v=w" keeps only v, and "k" or
            // "k=" stores an empty string. An empty piece, such as the one between "&&", is
            // skipped.
            String[] args = paramArg.split("[=]");
            if (args.length > 1) {
                // A later duplicate overwrites an earlier one, so "a=1&a=2" yields a=2.
                param.put(args[0], args[1]);
            } else if (!TextUtils.isEmpty(args[0])) {
                param.put(args[0], "");
            }
        }
        return param;
    }

    /**
     * 从url中截取掉参数部分的url
     */
    private static String truncateUrl(String url) {
        String uri = url.trim();
        String[] paramArr = uri.split("[?]");
        if (uri.length() > 1 && paramArr.length > 1) {
            String param = paramArr[0];
            return param == null ? uri : param;
        } else
            return uri;
    }

    /**
     * 获取url中参数部分的字符串
     */
    private static String truncateUrlParam(String url) {
        // Returns only the text between the first and second '?', so "p?x=1?y=2" gives "x=1". For
        // "p" or "p?" the split yields no second piece, and the result is null.
        String uri = url.trim();
        String[] paramArr = uri.split("[?]");
        if (uri.length() > 1 && paramArr.length > 1) {
            return paramArr[1];
        } else
            return null;
    }
}
