/*
 * Keeps a process-wide in-memory map of string values behind a lazily created singleton, with
 * getters that turn a missing or empty value into "0" or 0.
 */
package app.util;

import android.text.TextUtils;

import com.milavan.station.trace.TraceLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class StringCache {
    private static StringCache instance;
    private static Map<String, String> cache = Collections.synchronizedMap(new HashMap<>());

    private StringCache() {
    }

    public static synchronized StringCache getInstance() {
        if (instance == null) {
            instance = new StringCache();
        }
        return instance;
    }

    public synchronized String getValue(String key) {
        String result = cache.get(key);
        if (TextUtils.isEmpty(result)) {
            result = "0";
        }
        return result;
    }

    /**
     * Returns 0 for absent, empty or unparsable values: "abc" logs a trace and yields 0, while
     * "1700" yields 1700.
     */
    public synchronized long getTimestamp(String key) {
        String result = cache.get(key);
        if (TextUtils.isEmpty(result)) {
            return 0;
        }

        long ret = 0;
        try {
            ret = Long.valueOf(result);
        } catch (Throwable t) {
            TraceLogger.log("parse Timestamp error", "timestamp " + result);
        }
        return ret;
    }

    public synchronized void putValue(String key, String value) {
        cache.put(key, value);
    }
}
