/*
 * Singleton over one private SharedPreferences file. It looks up the context through ContextUtil
 * on every call, so it works only once that context is available. Until then reads return the
 * caller's default and writes are dropped.
 */
package com.milavan.joystick.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The remote control's settings store ("joystick_prefs"), on the context of {@link ContextUtil}.
 */
public class SharedPrefUtils {
    private static final String NAME = "joystick_prefs";
    private static final SharedPrefUtils INSTANCE = new SharedPrefUtils();

    private SharedPrefUtils() {
    }

    public static SharedPrefUtils instance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = ContextUtil.getContext();
        return context == null ? null : context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        SharedPreferences sp = prefs();
        return sp == null ? defaultValue : sp.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            // apply updates the in-memory copy at once and writes to disk asynchronously, so a
            // following read sees the new value.
            sp.edit().putString(key, value).apply();
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences sp = prefs();
        return sp == null ? defaultValue : sp.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }
}
