/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex_framework), which no registry serves: no JS engine runs here. */
package com.taobao.android.weex_framework;

import android.text.TextUtils;

import com.taobao.android.weex_framework.module.MUSModule;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The MUS registries: module name -> class and platform view name -> class, so a call by name
 * reaches the registered class.
 */
public class MUSEngine {
    private static final Map<String, Class<? extends MUSModule>> sModules = new ConcurrentHashMap<>();
    private static final Map<String, Class<?>> sPlatformViews = new ConcurrentHashMap<>();

    public static boolean registerModule(String name, Class<? extends MUSModule> moduleClass) {
        if (TextUtils.isEmpty(name) || moduleClass == null) {
            return false;
        }
        sModules.put(name, moduleClass);
        return true;
    }

    public static boolean registerPlatformView(String name, Class<?> viewClass) {
        if (TextUtils.isEmpty(name) || viewClass == null) {
            return false;
        }
        sPlatformViews.put(name, viewClass);
        return true;
    }

    public static Class<? extends MUSModule> getModuleClass(String name) {
        return sModules.get(name);
    }

    public static Class<?> getPlatformViewClass(String name) {
        return sPlatformViews.get(name);
    }

    /** Creates the module registered under the name for the instance; null when none is. */
    public static MUSModule createModule(String name, MUSDKInstance instance) {
        Class<? extends MUSModule> clazz = sModules.get(name);
        if (clazz == null) {
            return null;
        }
        try {
            Constructor<? extends MUSModule> constructor = clazz.getConstructor(String.class, MUSDKInstance.class);
            return constructor.newInstance(name, instance);
        } catch (Exception e) {
            return null;
        }
    }

    /** The JS engine never starts in this build. */
    public static boolean isInitDone() {
        return false;
    }
}
