/*
 * Stand-in for the Agoo push SDK's stored settings.
 */
package org.android.agoo.common;

import android.content.Context;

public class Config {

    private static final String PREFS = "agoo_config";

    public static void setAgooAppKey(Context context, String appKey) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("agoo_app_key", appKey).apply();
    }

    public static String getAgooAppKey(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("agoo_app_key", null);
    }
}
