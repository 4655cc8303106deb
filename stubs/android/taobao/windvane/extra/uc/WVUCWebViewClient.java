/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves. */
package android.taobao.windvane.extra.uc;

import android.content.Context;

import com.uc.webview.export.WebViewClient;

/** The client a WVUCWebView is used with. */
public class WVUCWebViewClient extends WebViewClient {
    protected Context mContext;

    public WVUCWebViewClient(Context context) {
        mContext = context;
    }
}
