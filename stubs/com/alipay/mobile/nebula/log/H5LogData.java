// Stand-in for the Nebula H5 container's log record (not served by any registry): a seed id and the
// key/value pairs of its fourth parameter.
package com.alipay.mobile.nebula.log;

import java.util.LinkedHashMap;
import java.util.Map;

public class H5LogData {
    private final String seedId;
    private final Map<String, Object> param4 = new LinkedHashMap<String, Object>();

    private H5LogData(String seedId) {
        this.seedId = seedId;
    }

    public static H5LogData seedId(String seedId) {
        return new H5LogData(seedId);
    }

    /** The record itself, to which add() puts pairs of its fourth parameter. */
    public H5LogData param4() {
        return this;
    }

    public H5LogData add(String key, Object value) {
        param4.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return seedId + " " + param4;
    }
}
