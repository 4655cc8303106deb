// Stand-in for the AliUser login SDK's file helper: the device id kept for the login requests,
// made once per install.
package com.ali.user.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

import java.util.UUID;

public class FileUtil {

    public static String getEaDeviceId() {
        Context context = DataProviderFactory.getApplicationContext();
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("aliuser_file_util", Context.MODE_PRIVATE);
        String id = prefs.getString("eaDeviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("eaDeviceId", id).apply();
        }
        return id;
    }
}
