/*
 * Keeps the hybrid container's debug settings in one private SharedPreferences file, opened from
 * the application context and shared by every caller through a singleton that getInstance builds
 * on first use.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The hybrid container's debug settings (e.g. "enableCache", "enableVConsole"), kept in their own
 * preferences file.
 */
public class ConfigStore {

    /**
     * volatile, so the double-checked lock in getInstance hands other threads a fully built store.
     */
    private static volatile ConfigStore instance;

    private final SharedPreferences preferences;

    private ConfigStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("hybrid_container_config", Context.MODE_PRIVATE);
    }

    public static ConfigStore getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore(context);
                }
            }
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
