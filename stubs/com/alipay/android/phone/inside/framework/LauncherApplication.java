// Stand-in for the Inside SDK's launcher application holder (not served by any registry; its
// accessor keeps the SDK's scrambled name a()): gives the SDK the application context.
package com.alipay.android.phone.inside.framework;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class LauncherApplication {
    private static final LauncherApplication INSTANCE = new LauncherApplication();

    public static LauncherApplication a() {
        return INSTANCE;
    }

    public Context getApplicationContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }
}
