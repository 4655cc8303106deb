/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves:
 * the older JS API context's event entry, raising a named event in one page. */
package android.taobao.windvane.e;

import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;

public class a {

    public static void a(IWVWebView webView, String eventName, String data) {
        WVStandardEventCenter.postNotificationToJS(webView, eventName, data);
    }
}
