/*
 * Converts between a Map and a flat string of URL-encoded key:value pairs separated by semicolons.
 * toString starts with ";" and adds each pair followed by ";", so {a=b} becomes ";a:b;". toMap
 * splits on ";", skips empty pieces and splits each remaining piece at its colon before decoding
 * it. Because URLEncoder escapes ':' as %3A and ';' as %3B, the only raw colons and semicolons in
 * the output are separators, which lets the two methods reverse each other.
 */
package com.milavan.wireless.cndevice.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class FeatureUtil {
    public static final String SP = ";";

    /**
     * @desc <pre>
     * 通过 key ，value对，进行 UTF-8解码
     * </pre>
     * @param result
     * @param key
     * @param value
     */
    private static void decode(Map<String, String> result, String key, String value)
        throws UnsupportedEncodingException {
        // Every Java platform must support UTF-8, so the UnsupportedEncodingException declared
        // here is not expected in practice.
        result.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
    }


    /**
     * @desc <pre>
     * UTF-8编码Key - Value值
     *
     * <pre/>
     * @param key
     * @param value
     */
    private static String encode(String key, String value) throws UnsupportedEncodingException {
        // URLEncoder turns spaces into '+', and URLDecoder in decode turns them back, so "a b"
        // survives a round trip.
        return URLEncoder.encode(key, "UTF-8") + ":" + URLEncoder.encode(value, "UTF-8");
    }


    /**
     * @desc <pre>
     * 将 key&value 转换成Map方式
     * <pre/>
     * @param feature
     */
    public static Map<String, String> toMap(String feature) {
        // Empty or null input gives an empty, mutable HashMap rather than null.
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(feature)) {
            return result;
        }

        for (String tmp : StringUtils.split(feature, SP)) {
            if (TextUtils.isEmpty(tmp)) {
                continue;
            }
            String[] arr = StringUtils.split(tmp, ":", 2);
            // A piece without a colon yields fewer than two parts and is dropped without notice.
            if (arr.length == 2) {
                String key = arr[0];
                String value = arr[1];
                // Pairs with an empty key or value are dropped, so an entry written by toString as
                // "k:" for an empty value does not come back from toMap.
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }

                try {
                    // A malformed percent escape makes URLDecoder throw IllegalArgumentException,
                    // which this catch does not handle, so it reaches the caller.
                    decode(result, key, value);
                } catch (UnsupportedEncodingException e) {
                    //ignore
                }
            }
        }

        return result;
    }


    /**
     * @desc <pre>
     * 将 map 重新转换成 Key : Value 格式
     * <pre/>
     * @param feature
     */
    public static String toString(Map<String, String> feature) {
        // The builder starts with the separator, so the result always begins with ";", and an
        // empty or null map returns just ";".
        StringBuilder result = new StringBuilder(SP);

        if (feature == null || feature.size() == 0) {
            return result.toString();
        }

        // Output order follows the map's own iteration order, which a HashMap does not fix.
        for (Map.Entry<String, String> entry : feature.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            // HashMap allows null keys and values, and such entries are skipped instead of being
            // encoded.
            if (key == null || value == null) {
                continue;
            }

            try {
                result.append(encode(key, value));
                result.append(SP);
            } catch (UnsupportedEncodingException e) {
                //ignore
            }
        }
        return result.toString();
    }
}
