/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves. */
package android.taobao.windvane.jsbridge;

import android.content.Intent;
import android.taobao.windvane.webview.IWVWebView;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The JS bridge of one web view: a page call reaches the plugin registered under its name (one
 * instance per view, made on first use), and the view's lifecycle and activity results are
 * passed on to the plugins made so far.
 */
public class WVJsBridge {
    private final IWVWebView mWebView;
    private final Map<String, WVApiPlugin> mPlugins = new LinkedHashMap<>();

    public WVJsBridge(IWVWebView webView) {
        mWebView = webView;
    }

    private WVApiPlugin plugin(String name) {
        WVApiPlugin plugin = mPlugins.get(name);
        if (plugin == null) {
            plugin = WVPluginManager.createPlugin(name, mWebView.getContext(), mWebView);
            if (plugin != null) {
                mPlugins.put(name, plugin);
            }
        }
        return plugin;
    }

    /** Runs pluginName.action; an unknown plugin or action answers HY_NO_HANDLER. */
    public void call(String pluginName, String action, String params, String callbackId) {
        WVCallBackContext callback = new WVCallBackContext(mWebView, callbackId, pluginName, action);
        WVApiPlugin plugin = plugin(pluginName);
        if (plugin == null || !plugin.execute(action, params, callback)) {
            callback.error(new WVResult(WVResult.NO_METHOD));
        }
    }

    /** The entry pages call: window.__windvane__.call(plugin, action, params, callbackId). */
    public Object javascriptInterface() {
        return new JsInterface(this);
    }

    public static final class JsInterface {
        private final WVJsBridge mBridge;

        JsInterface(WVJsBridge bridge) {
            mBridge = bridge;
        }

        @android.webkit.JavascriptInterface
        public void call(final String plugin, final String action, final String params, final String callbackId) {
            mBridge.mWebView.getView().post(new Runnable() {
                @Override
                public void run() {
                    mBridge.call(plugin, action, params, callbackId);
                }
            });
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        for (WVApiPlugin plugin : mPlugins.values()) {
            plugin.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public void onResume() {
        for (WVApiPlugin plugin : mPlugins.values()) {
            plugin.onResume();
        }
    }

    public void onPause() {
        for (WVApiPlugin plugin : mPlugins.values()) {
            plugin.onPause();
        }
    }

    public void onDestroy() {
        for (WVApiPlugin plugin : mPlugins.values()) {
            plugin.onDestroy();
        }
        mPlugins.clear();
    }

    /** The script that raises eventName with data in the page. */
    public static String fireEventScript(String eventName, String data) {
        String payload = data == null || data.isEmpty() ? "{}" : data;
        return "window.WindVane && window.WindVane.fireEvent(" + JSONObject.quote(String.valueOf(eventName))
                + ", " + JSONObject.quote(payload) + ");";
    }
}
