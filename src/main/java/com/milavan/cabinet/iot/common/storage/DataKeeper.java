/*
 * Wraps one SharedPreferences file, chosen by name at construction, behind get and put overloads
 * picked by the Java type of the default or the value. Reads catch ClassCastException, so a key
 * stored as one type and read as another returns the default instead of throwing. Writes go
 * through apply(), which updates memory at once and writes to disk in the background, so a get
 * right after a put in the same process sees the new value. put(String, Object) sends boxed values
 * to the typed puts so the matching typed get can read them back.
 */
package com.milavan.cabinet.iot.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * A named key-value store on the app's shared preferences. Typed reads give the default when
 * the key is absent or holds another type; putting null removes the key.
 */
public class DataKeeper {
    /**
     * Opened on the application context, so a kept DataKeeper does not hold on to an Activity.
     */
    private final SharedPreferences sp;

    public DataKeeper(Context context, String name) {
        this.sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String get(String key, String defaultValue) {
        try {
            return sp.getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public boolean get(String key, boolean defaultValue) {
        try {
            return sp.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public long get(String key, long defaultValue) {
        try {
            return sp.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public int get(String key, int defaultValue) {
        // Delegates so that int reads share one path with getInt.
        return getInt(key, defaultValue);
    }

    public float get(String key, float defaultValue) {
        try {
            return sp.getFloat(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /** The raw stored value, or null. */
    public Object get(String key) {
        // Reads through getAll() with no type check, so the caller gets whatever type was stored,
        // or null when the key is absent.
        return sp.getAll().get(key);
    }

    public int getInt(String key, int defaultValue) {
        try {
            return sp.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, String value) {
        // A null String is not stored; the key is deleted instead, and a later get returns the
        // default.
        if (value == null) {
            remove(key);
        } else {
            sp.edit().putString(key, value).apply();
        }
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    /** Stores a boxed value under its own type; any other object as its text. */
    public void put(String key, Object value) {
        if (value == null) {
            remove(key);
        } else if (value instanceof Boolean) {
            put(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Integer) {
            put(key, ((Integer) value).intValue());
        } else if (value instanceof Long) {
            put(key, ((Long) value).longValue());
        } else if (value instanceof Float) {
            put(key, ((Float) value).floatValue());
        } else {
            // Example: a Double 1.5 is stored as the String "1.5", so get(key, 0f) then returns
            // the default 0f while get(key, "") returns "1.5".
            put(key, value.toString());
        }
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public Map<String, ?> getAll() {
        return sp.getAll();
    }

    public void clear() {
        // Removes every key of this named file only; other preference files are untouched.
        sp.edit().clear().apply();
    }
}
