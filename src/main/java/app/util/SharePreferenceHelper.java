package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-app switches (super search, auto upload...) in the app's key/value store, the same file
 * KeyValueStore2 reads and writes.
 */
public class SharePreferenceHelper {

    private static SharePreferenceHelper sInstance;

    private final SharedPreferences mPreferences;

    private SharePreferenceHelper(Context context) {
        mPreferences = KeyValueStore2.getInstance(context).getPreferences();
    }

    public static synchronized SharePreferenceHelper get(Context context) {
        if (sInstance == null) {
            sInstance = new SharePreferenceHelper(context);
        }
        return sInstance;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return mPreferences.getString(key, null);
    }
}
