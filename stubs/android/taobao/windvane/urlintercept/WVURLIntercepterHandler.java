/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves:
 * the handler a host hands to the URL interceptor, asked for each URL that matches an intercept rule. */
package android.taobao.windvane.urlintercept;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

public interface WVURLIntercepterHandler {
    /** Returns true when the handler took the URL, so the web view does not load it. */
    boolean doURLIntercept(Context context, IWVWebView webView, String url, a.a_2 rule);
}
