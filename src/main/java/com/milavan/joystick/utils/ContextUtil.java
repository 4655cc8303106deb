/*
 * Holds one Context in a static field; setContext must run first, or getContext returns null and
 * getString fails.
 */
package com.milavan.joystick.utils;

import android.content.Context;

/**
 * 全局Context持有工具类
 */
public class ContextUtil {
    private static Context sContext;
    public static Context getContext() {
        return sContext;
    }
    public static String getString(int resourceId)
    {
        return sContext.getString(resourceId);
    }
    public static void setContext(Context context) {
        sContext = context;
    }
}
