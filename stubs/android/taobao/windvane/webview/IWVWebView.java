/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves. */
package android.taobao.windvane.webview;

import android.content.Context;
import android.view.View;

/** The web view as the JS bridge sees it. */
public interface IWVWebView {
    View getView();

    Context getContext();

    String getUrl();

    void loadUrl(String url);

    void evaluateJavascript(String script);

    void fireEvent(String eventName, String data);

    String getDataOnActive();

    void setDataOnActive(String data);
}
