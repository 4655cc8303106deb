/*
 * Fluent builder for request parameters; the TreeMap keeps keys in sorted order, and build seeds a
 * "method" entry.
 */
package com.milavan.sdk.common.helper;

import java.util.TreeMap;

/**
 * 请求参数构建类，用于简化代码
 */
public class ParamBuilder {

    TreeMap<String, String> map;

    public ParamBuilder() {
        map = new TreeMap<>();
    }

    public static ParamBuilder build(String method) {
        return new ParamBuilder().put("method", method);
    }

    public ParamBuilder put(String key, String value) {
        map.put(key, value);
        return this;
    }


    public ParamBuilder put(String key, Number value) {
        // A null Number is stored as the string "null".
        map.put(key, String.valueOf(value));
        return this;
    }

    /**
     * Returns the builder's own map, so later put calls also change it.
     */
    public TreeMap<String, String> create() {
        return map;
    }

}
