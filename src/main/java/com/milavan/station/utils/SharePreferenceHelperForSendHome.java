/*
 * Keeps one helper per preferences file name in a static map, created on first request and reused
 * after that. Each helper stores and reads booleans in its own file, apart from the other names.
 */
package com.milavan.station.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Key-value storage of the send-home pages, one preferences file per name (e.g.
 * "stationdata_send_home"), one helper per name.
 */
public class SharePreferenceHelperForSendHome {
    /**
     * A plain HashMap, guarded only because getInstance is synchronized. Entries are never
     * removed.
     */
    private static final Map<String, SharePreferenceHelperForSendHome> INSTANCES = new HashMap<>();

    private final SharedPreferences mPreferences;

    private SharePreferenceHelperForSendHome(Context context, String name) {
        // The application context is used, so no activity is held through the cached helper.
        mPreferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The same name always gives back the same helper, and the context of later calls is not used.
     */
    public static synchronized SharePreferenceHelperForSendHome getInstance(Context context, String name) {
        SharePreferenceHelperForSendHome helper = INSTANCES.get(name);
        if (helper == null) {
            helper = new SharePreferenceHelperForSendHome(context, name);
            INSTANCES.put(name, helper);
        }
        return helper;
    }

    public void saveStorage(String key, boolean value) {
        // apply writes in the background, but a later read through this helper already sees the
        // value.
        mPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * False when the key was never saved.
     */
    public boolean getBooleanStorage(String key) {
        return mPreferences.getBoolean(key, false);
    }
}
