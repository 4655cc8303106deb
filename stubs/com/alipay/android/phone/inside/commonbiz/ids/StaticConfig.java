// Stand-in for the Inside SDK's static client ids (not served by any registry; its methods keep the
// SDK's scrambled names): c() the client version (this app's version name), d() the product id
// (this app's package name), e() the channel id (none in this build: empty).
package com.alipay.android.phone.inside.commonbiz.ids;

import android.content.Context;

import com.alipay.android.phone.inside.framework.LauncherApplication;

public class StaticConfig {

    public static String c() {
        Context context = LauncherApplication.a().getApplicationContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String d() {
        return LauncherApplication.a().getApplicationContext().getPackageName();
    }

    public static String e() {
        return "";
    }
}
