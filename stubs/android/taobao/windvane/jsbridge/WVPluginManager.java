/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves. */
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The plugin registry: name -> plugin class, so a bridge call by name reaches the plugin. */
public class WVPluginManager {
    private static final Map<String, Class<? extends WVApiPlugin>> sPlugins = new ConcurrentHashMap<>();

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> pluginClass) {
        registerPlugin(name, pluginClass, true);
    }

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> pluginClass, boolean isSingleton) {
        if (!TextUtils.isEmpty(name) && pluginClass != null) {
            sPlugins.put(name, pluginClass);
        }
    }

    public static void unregisterPlugin(String name) {
        sPlugins.remove(name);
    }

    public static Class<? extends WVApiPlugin> getPluginClass(String name) {
        return name == null ? null : sPlugins.get(name);
    }

    /** A new plugin of the class registered under name, bound to the view; null when none is. */
    public static WVApiPlugin createPlugin(String name, Context context, IWVWebView webView) {
        Class<? extends WVApiPlugin> clazz = getPluginClass(name);
        if (clazz == null) {
            return null;
        }
        try {
            WVApiPlugin plugin = clazz.newInstance();
            plugin.initialize(context, webView);
            return plugin;
        } catch (Exception e) {
            return null;
        }
    }
}
