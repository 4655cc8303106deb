package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-app switches (super search, auto upload...) kept in one private preferences file.
 */
public class SharePreferenceHelper {

    private static final String PREFS_NAME = "station_share_preference";

    private static SharePreferenceHelper sInstance;

    private final SharedPreferences mPreferences;

    private SharePreferenceHelper(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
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
