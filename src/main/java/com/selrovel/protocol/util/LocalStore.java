package com.selrovel.protocol.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.selrovel.protocol.Config;

/**
 * Small persistent store of the LWP client (the vip-server cache, the user id), kept in the
 * app's SharedPreferences once ProtocolHolder has called init; before that values live in memory.
 */
public final class LocalStore {

    private static final String PREFS = "lwp_local_store";
    private static final String KEY_UID = "uid";

    private static SharedPreferences prefs;
    private static final java.util.Map<String, String> memory = new java.util.HashMap<String, String>();

    private LocalStore() {
    }

    public static synchronized void init(Context context) {
        if (prefs == null && context != null) {
            prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
    }

    public static synchronized void store(String key, String value) {
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        } else {
            memory.put(key, value);
        }
    }

    public static synchronized String getString(String key) {
        return prefs != null ? prefs.getString(key, null) : memory.get(key);
    }

    /** The stored value as a number; 0 when missing or not a number. */
    public static long getLong(String key) {
        String value = getString(key);
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * The signed-in user ("openId@domain"): the one set in Config._UID, kept here so it is still
     * known after a restart before the next sign-in.
     */
    public static String getUid() {
        String uid = Config._UID;
        if (StringUtils.isNotEmpty(uid)) {
            if (!uid.equals(getString(KEY_UID))) {
                store(KEY_UID, uid);
            }
            return uid;
        }
        return getString(KEY_UID);
    }

    /** The low 16 bits of the value, big-endian: 2 bytes. */
    public static byte[] toBytes(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /** URL-safe Base64 without padding or line breaks. */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
