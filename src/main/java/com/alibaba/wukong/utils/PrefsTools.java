/*
 * Opens one private preferences file lazily for the whole process and saves edits to it. Call init
 * with a non-null context before any code reads the preferences.
 */
package com.alibaba.wukong.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Wukong SDK's own SharedPreferences file ("wk_default"), opened by AuthService.init.
 */
public final class PrefsTools {

    private static final String DEFAULT_PREFS = "wk_default";
    private static final PrefsTools INSTANCE = new PrefsTools();

    private SharedPreferences defaultPreferences;

    private PrefsTools() {
    }

    public static PrefsTools getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // Only the first call with a non-null context opens the file, and later calls keep that
        // instance.
        if (defaultPreferences == null && context != null) {
            defaultPreferences = context.getSharedPreferences(DEFAULT_PREFS, Context.MODE_PRIVATE);
        }
    }

    /** Null before init. */
    public synchronized SharedPreferences getDefaultPreferences() {
        return defaultPreferences;
    }

    public void apply(SharedPreferences.Editor editor) {
        // apply() exists from API level 9 and writes to disk in the background; older levels use
        // the blocking commit() instead.
        if (AndroidTools.isCompatibleApiLevel(9)) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
