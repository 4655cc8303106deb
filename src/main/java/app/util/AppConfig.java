package app.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Application configuration as a map (the JVM system properties).
 */
public final class AppConfig {

    public static Map<String, Object> asMap() {
        Map<String, Object> map = new HashMap<>();
        for (String name : System.getProperties().stringPropertyNames()) {
            map.put(name, System.getProperty(name));
        }
        return map;
    }
}
