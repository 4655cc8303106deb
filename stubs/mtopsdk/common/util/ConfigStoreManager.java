// Stand-in for the Mtop gateway SDK's config store: items kept in SharedPreferences per store name.
package mtopsdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class ConfigStoreManager {
    private static final ConfigStoreManager INSTANCE = new ConfigStoreManager();

    public static ConfigStoreManager getInstance() { return INSTANCE; }

    private static String key(String prefix, String key) { return prefix == null ? key : prefix + key; }

    public boolean saveConfigItem(Context context, String store, String prefix, String key, String value) {
        if (context == null || store == null || key == null) return false;
        SharedPreferences sp = context.getSharedPreferences(store, Context.MODE_PRIVATE);
        sp.edit().putString(key(prefix, key), value).apply();
        return true;
    }

    /** Every item of the store whose key starts with prefix, keyed by the full key. */
    public Map<String, String> getAllConfigItemsByPrefix(Context context, String store, String prefix) {
        Map<String, String> result = new HashMap<>();
        if (context == null || store == null) return result;
        for (Map.Entry<String, ?> e : context.getSharedPreferences(store, Context.MODE_PRIVATE).getAll().entrySet()) {
            if ((prefix == null || e.getKey().startsWith(prefix)) && e.getValue() instanceof String) {
                result.put(e.getKey(), (String) e.getValue());
            }
        }
        return result;
    }
}
