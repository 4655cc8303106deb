/*
 * A process-wide single instance over the preferences object that KeyValueStore2 hands out.
 * Booleans and ints are saved, read and removed by key, and the area code is read under its fixed
 * key.
 */
package com.milavan.station.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.KeyValueStore2;

/**
 * Small app settings (video-call flag, daily counters, area code, the stored router map) in the
 * app's key/value store, the same file KeyValueStore2 reads and writes.
 */
public class SharePreferenceHelper {

    private static final String KEY_AREA_CODE = "areaCode";

    private static SharePreferenceHelper sInstance;

    private final SharedPreferences mPreferences;

    private SharePreferenceHelper(Context context) {
        // Only the first getInstance call creates this, so the context given to later calls is
        // ignored.
        mPreferences = KeyValueStore2.getInstance(context).getPreferences();
    }

    public static synchronized SharePreferenceHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SharePreferenceHelper(context);
        }
        return sInstance;
    }

    public void saveStorage(String key, boolean value) {
        // apply writes in the background, but a read right after sees the new value.
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void saveStorage(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    /**
     * An unsaved key reads false, just like a saved false, and getIntStorage reads 0 the same way.
     */
    public boolean getBooleanStorage(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public int getIntStorage(String key) {
        return mPreferences.getInt(key, 0);
    }

    public void removeStorage(String key) {
        mPreferences.edit().remove(key).apply();
    }

    public String getAreaCode() {
        // Returns null when no area code is stored. Nothing in this class writes that key.
        return mPreferences.getString(KEY_AREA_CODE, null);
    }
}
