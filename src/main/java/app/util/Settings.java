package app.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runtime settings of the print engine. A value set here wins; otherwise the system property of
 * the same key is read.
 */
public final class Settings {

    private static final Map<String, String> VALUES = new ConcurrentHashMap<>();

    public static String getValue(String key) {
        String value = VALUES.get(key);
        return value != null ? value : System.getProperty(key);
    }

    public static void setValue(String key, String value) {
        if (value == null) {
            VALUES.remove(key);
        } else {
            VALUES.put(key, value);
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        String value = getValue(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }
}
