/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves. */
package android.taobao.windvane.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

public class WVWebChromeClient extends WebChromeClient {
    protected Context mContext;

    public WVWebChromeClient() {
    }

    public WVWebChromeClient(Context context) {
        mContext = context;
    }
}
