// Stand-in for the AliUser login SDK's device info: the device ids the login requests carry.
// Each id is made once per install and kept in the app's preferences.
package com.ali.user.mobile.info;

import android.content.Context;
import android.content.SharedPreferences;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

import java.util.UUID;

public class AppInfo {
    private static final AppInfo instance = new AppInfo();

    public static AppInfo getInstance() {
        return instance;
    }

    private String getId(String key) {
        Context context = DataProviderFactory.getApplicationContext();
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("aliuser_app_info", Context.MODE_PRIVATE);
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }

    public String getApdid() {
        return getId("apdid");
    }

    public String getUmid() {
        return getId("umid");
    }

    public String getUtdid() {
        return getId("utdid");
    }
}
