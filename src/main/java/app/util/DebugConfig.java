package app.util;

/**
 * Debug switches of the print engine, read from system properties "print.debug.&lt;key&gt;".
 */
public final class DebugConfig {

    public static boolean getBoolean(String key, boolean defaultValue) {
        String value = System.getProperty("print.debug." + key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }
}
