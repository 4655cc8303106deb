// Stand-in for the Nebula container's developer settings (not served by any registry): values kept
// in the app's "h5_dev_config" preferences, the default when unset.
package com.alipay.mobile.nebula.dev;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class H5DevConfig {
    private static final String PREFS = "h5_dev_config";

    private static SharedPreferences prefs() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanConfig(String key, boolean defaultValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defaultValue : prefs.getBoolean(key, defaultValue);
    }

    public static String getStringConfig(String key, String defaultValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defaultValue : prefs.getString(key, defaultValue);
    }
}
