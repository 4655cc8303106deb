/*
 * Parses a feature string of ';'-separated key:value segments into a map, URL-decoding each key
 * and value as UTF-8.
 */
package com.milavan.station.utils;

import android.support.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.StringUtils;

public class FeatureUtil {
    private static final String DEFAULT_CHARSET = "UTF-8";
    @NonNull
    public static Map<String, String> toMap(@NonNull String feature) {
        HashMap<String, String> map = new HashMap<>();
        if (StringUtils.isBlank(feature)) {
            return map;
        }
        String[] segments = feature.split(SP);
        for (String segment : segments) {
            if (StringUtils.isBlank(segment)) {
                continue;
            }

            // 每段格式为 key:value，key 与 value 均经过 URL 编码
            String[] parts = segment.split(SSP,2);
            if (parts.length != 2) {
                continue;
            }

            String k = parts[0];
            String v = parts[1];
            // Segments with a blank key or value are dropped, and a later duplicate key overwrites
            // an earlier one.
            if (StringUtils.isNotBlank(k) && StringUtils.isNotBlank(v)) {
                try {
                    decode(map,k,v);
                } catch (UnsupportedEncodingException ignore) {
                }
            }
        }
        return map;
    }

    private static void decode(@NonNull Map<String, String> map ,String key, String value) throws UnsupportedEncodingException {
        // URLDecoder turns '+' into a space and throws IllegalArgumentException on a malformed
        // percent escape, which toMap does not catch.
        map.put(URLDecoder.decode(key, DEFAULT_CHARSET),URLDecoder.decode(value, DEFAULT_CHARSET));
    }

    public static final String SP = ";";
    public static final String SSP= ":";
}
