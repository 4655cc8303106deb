/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves. */
package android.taobao.windvane.standardmodal;

import android.taobao.windvane.webview.IWVWebView;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/** Raises a named event in pages: in one web view, or in every live one. */
public class WVStandardEventCenter {
    private static final Map<IWVWebView, Boolean> sViews = new WeakHashMap<>();

    public static synchronized void register(IWVWebView webView) {
        sViews.put(webView, Boolean.TRUE);
    }

    public static void postNotificationToJS(IWVWebView webView, String eventName, String data) {
        if (webView != null) {
            webView.fireEvent(eventName, data);
        }
    }

    public static void postNotificationToJS(String eventName, String data) {
        Set<IWVWebView> views;
        synchronized (WVStandardEventCenter.class) {
            views = new java.util.HashSet<>(sViews.keySet());
        }
        for (IWVWebView view : views) {
            postNotificationToJS(view, eventName, data);
        }
    }
}
