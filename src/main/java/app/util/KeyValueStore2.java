/*
 * Keeps one process-wide SharedPreferences handle behind a lazily created singleton and wraps
 * typed reads and writes around it. Every getInstance overload, of and getStore end in the same
 * double-checked creation, so only the first Context passed is used, and only for its application
 * context. Reads return fixed defaults (null, false, 0) for absent keys; each write opens its own
 * editor and finishes with apply.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.milavan.station.MilavanApplication;

/**
 * The app's plain key/value settings, kept in one SharedPreferences file.
 */
public class KeyValueStore2 {
    private static final String PREFS_NAME = "station_key_value_store";
    /**
     * Volatile so that the double-checked lock in getInstance publishes the fully built store to
     * other threads.
     */
    private static volatile KeyValueStore2 instance;

    private final SharedPreferences preferences;

    private KeyValueStore2(Context context) {
        // The application context keeps the singleton from holding on to an activity; MODE_PRIVATE
        // keeps the file to this app.
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static KeyValueStore2 getInstance(Context context) {
        if (instance == null) {
            synchronized (KeyValueStore2.class) {
                // The second check inside the lock stops two threads that both saw null from
                // building two stores; contexts passed after creation are ignored.
                if (instance == null) {
                    instance = new KeyValueStore2(context);
                }
            }
        }
        return instance;
    }

    /** The store of the application context. */
    public static KeyValueStore2 getInstance() {
        return getInstance(MilavanApplication.getInstance());
    }

    public static KeyValueStore2 of(Context context) {
        return getInstance(context);
    }

    public static KeyValueStore2 getStore(Context context) {
        return getInstance(context);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes the file in the background, so a following
        // getString already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /** Stores a String, Boolean, Integer, Long or Float under its own type; anything else as text. */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        // A null value removes the key instead of storing anything; types not listed, such as a
        // Double 1.5, fall to the last branch and are stored as the text "1.5", so they must be
        // read back with getString.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
