package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which red dots (unread marks on tabs and entries) show, by key; kept across restarts.
 */
public class RedDotStore {

    private static final String PREFS = "red_dot_store";
    private static volatile RedDotStore instance;

    private final SharedPreferences preferences;

    private RedDotStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static RedDotStore getInstance(Context context) {
        if (instance == null) {
            synchronized (RedDotStore.class) {
                if (instance == null) {
                    instance = new RedDotStore(context);
                }
            }
        }
        return instance;
    }

    public void setRedDot(String key, boolean show) {
        preferences.edit().putBoolean(key, show).apply();
    }
}
