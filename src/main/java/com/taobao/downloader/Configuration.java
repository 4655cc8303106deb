package com.taobao.downloader;

import android.content.Context;

/**
 * Process-wide state of the downloader: the application context and the current network type
 * (kept up to date by NetworkManager).
 */
public class Configuration {
    public static Context sContext;
    public static int networkType;

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /**
     * The context given to init, or else the running application.
     */
    static Context getContext() {
        if (sContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    sContext = (Context) app;
                }
            } catch (Throwable ignored) {
            }
        }
        return sContext;
    }
}
