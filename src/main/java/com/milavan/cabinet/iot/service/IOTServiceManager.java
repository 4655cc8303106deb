/*
 * Static entry point that looks up IOT services by name through IOTServiceRegistry. It passes
 * along the Context stored by init, so init must run first or lookups get a null Context.
 */
package com.milavan.cabinet.iot.service;

import android.content.Context;

/**
 * 可以通过name来获取service。
 *
 */
public class IOTServiceManager {
    public final static String MQTT_SERVICE = "mqtt_service";
    /**
     * Sized by IOTServiceRegistry when this class loads, with one slot per cached fetcher.
     */
    public final static Object[] mServiceCache = IOTServiceRegistry.createServiceCache();
    private static Context sContext;

    public static Object getIOTService(String name) {
        return IOTServiceRegistry.getIOTService(sContext, name);
    }

    public static void init(Context context) {
        sContext = context;
    }

}
