// Stand-in for the mPaaS framework's launcher agent (not served by any registry). It keeps the
// application context (set by its host, else the running Application) and one
// MicroApplicationContext holding the registered services.
package com.alipay.mobile.framework;

import android.app.Application;
import android.content.Context;

public class LauncherApplicationAgent {
    private static final LauncherApplicationAgent INSTANCE = new LauncherApplicationAgent();

    private Context applicationContext;
    private final MicroApplicationContext microApplicationContext = new MicroApplicationContext();

    public static LauncherApplicationAgent getInstance() {
        return INSTANCE;
    }

    public void setApplicationContext(Context context) {
        this.applicationContext = context == null ? null : context.getApplicationContext();
    }

    public Application getApplicationContext() {
        if (applicationContext == null) {
            applicationContext = currentApplication();
        }
        return (Application) applicationContext;
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return microApplicationContext;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
