/* Stand-in for the Weex 1 SDK (com.taobao.weex), which no registry serves: no JS engine runs here. */
package com.taobao.weex;

import android.app.Application;
import android.text.TextUtils;

import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry of the Weex 1 stand-in: keeps the adapters and the name -> class registries of modules and
 * components, so a call by name reaches the registered class.
 */
public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> sModules = new ConcurrentHashMap<>();
    private static final Map<String, Class<?>> sComponents = new ConcurrentHashMap<>();
    private static volatile boolean sInit = false;

    public static void initialize(Application application, InitConfig config) {
        WXEnvironment.sApplication = application;
        WXSDKManager.getInstance().setInitConfig(config);
        sInit = true;
    }

    public static boolean isInitialized() {
        return sInit;
    }

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        return registerModule(moduleName, moduleClass, false);
    }

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass, boolean global) throws WXException {
        if (TextUtils.isEmpty(moduleName) || moduleClass == null) {
            throw new WXException("module name or class is empty");
        }
        sModules.put(moduleName, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz) throws WXException {
        if (TextUtils.isEmpty(type) || clazz == null) {
            throw new WXException("component type or class is empty");
        }
        sComponents.put(type, clazz);
        return true;
    }

    public static Class<? extends WXModule> getModuleClass(String moduleName) {
        return sModules.get(moduleName);
    }

    public static Class<?> getComponentClass(String type) {
        return sComponents.get(type);
    }

    /** Creates the module registered under the name, bound to the instance; null when none is. */
    public static WXModule createModule(String moduleName, WXSDKInstance instance) {
        Class<? extends WXModule> clazz = sModules.get(moduleName);
        if (clazz == null) {
            return null;
        }
        try {
            WXModule module = clazz.newInstance();
            module.mWXSDKInstance = instance;
            module.setModuleName(moduleName);
            return module;
        } catch (Exception e) {
            return null;
        }
    }

    public static void addCustomOptions(String key, String value) {
        WXEnvironment.addCustomOptions(key, value);
    }

    /** Reloads the JS framework; without an engine, the live instances are told it is missing. */
    public static void reload() {
        WXSDKManager.getInstance().notifyFrameworkMissing();
    }

    public static void switchDebugModel(boolean debug, String debugUrl) {
        WXEnvironment.sDebugMode = debug;
        WXEnvironment.sDebugWsUrl = debugUrl;
    }

    public abstract static class DestroyableModule extends WXModule implements Destroyable {
    }
}
