/*
 * Wraps one private SharedPreferences file, opened lazily on first use with double-checked locking
 * on the class. Every accessor calls ensurePreferences first and, if preferences is still null,
 * does nothing or returns the default or null.
 */
package com.alipay.mobile.network.ccdn.predl;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.network.ccdn.util.AppContextProvider;
import com.alipay.mobile.network.ccdn.util.Logger2;

import java.util.Map;

public class SPUtil {
    private static SharedPreferences preferences;

    private static void ensurePreferences() {
        if (preferences == null) {
            synchronized (SPUtil.class) {
                if (preferences == null) {
                    preferences = AppContextProvider.getContext().getSharedPreferences("pref_ccdn_preload", Context.MODE_PRIVATE);
                }
            }
        }
    }

    public static void putString(String key, String value) {
        ensurePreferences();

        if (preferences != null) {
            // apply schedules the write in the background and returns at once.
            preferences.edit().putString(key, value).apply();
        }
    }

    public static String getString(String key, String defaultValue) {
        ensurePreferences();
        if (preferences != null) {
            return preferences.getString(key, defaultValue);
        }

        return defaultValue;
    }

    public static void remove(String key) {
        ensurePreferences();
        if (preferences != null) {
            preferences.edit().remove(key).apply();
        }
    }

    public static Map<String, ?> getAll() {
        ensurePreferences();

        if (preferences != null) {
            try {
                // Any Throwable yields null, the same as when preferences is missing, so callers
                // must handle null.
                return preferences.getAll();
            } catch (Throwable e) {
                Logger2.logException("SPUtil", "getAll exp!!!", e);
            }
        }

        return null;
    }

    public static void removeAll() {
        ensurePreferences();
        if (preferences != null) {
            try {
                // Unlike putString and remove, commit writes synchronously before returning, and
                // its failures are caught and logged.
                preferences.edit().clear().commit();
            } catch (Throwable e) {
                Logger2.logException("SPUtil", "removeAll exp!!!", e);
            }
        }
    }
}
