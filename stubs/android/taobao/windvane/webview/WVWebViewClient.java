/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves. */
package android.taobao.windvane.webview;

import android.content.Context;
import android.webkit.WebViewClient;

/** The client WVWebView starts with; pages opening new URLs stay in the view. */
public class WVWebViewClient extends WebViewClient {
    protected Context mContext;

    public WVWebViewClient(Context context) {
        mContext = context;
    }
}
