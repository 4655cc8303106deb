/*
 * Keeps one lazily created SharedPreferences wrapper that the updater's classes share through
 * getInstance.
 */
package com.milavan.android.updatemanager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The updater's own preferences file: the package name of the update in progress
 * ("extra_package_name") and the download directory.
 */
public class PreferenceStore {

    private static final String PREFERENCES_NAME = "milavan_update_manager";
    private static volatile PreferenceStore instance;
    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        // The application context is held so the singleton does not keep an activity alive; the
        // given context is the fallback when there is none.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        preferences = appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(Context context) {
        // Double-checked locking on the volatile field: the first caller's context wins and later
        // arguments are ignored.
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore(context);
                }
            }
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
