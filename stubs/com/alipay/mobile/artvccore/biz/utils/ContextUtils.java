// Stand-in for the ARTVC video call library's context holder (its internals are not served by any
// registry).
package com.alipay.mobile.artvccore.biz.utils;

import android.content.Context;

public class ContextUtils {
    private static Context applicationContext;

    public static void setApplicationContext(Context context) {
        applicationContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
