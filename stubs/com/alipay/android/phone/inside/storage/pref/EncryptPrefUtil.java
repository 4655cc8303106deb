// Stand-in for the Inside SDK's preference store (not served by any registry; its methods keep the
// SDK's scrambled names): a(file, key, value) saves and b(file, key, default) reads a string, in
// the app's private SharedPreferences file of that name (the store's encryption is not part of
// this build).
package com.alipay.android.phone.inside.storage.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.android.phone.inside.framework.LauncherApplication;

public class EncryptPrefUtil {

    public static void a(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }

    public static String b(String file, String key, String defaultValue) {
        return prefs(file).getString(key, defaultValue);
    }

    private static SharedPreferences prefs(String file) {
        return LauncherApplication.a().getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }
}
