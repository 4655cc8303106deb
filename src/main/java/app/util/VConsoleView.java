package app.util;

import android.taobao.windvane.extra.uc.WVUCWebView;
import android.view.View;

/**
 * The vConsole debug panel of a hybrid page: a web view that shows once the panel is activated.
 */
public class VConsoleView {

    private final WVUCWebView webView;

    public VConsoleView(WVUCWebView webView) {
        this.webView = webView;
    }

    public WVUCWebView getWebView() {
        return webView;
    }

    public void setActive(boolean active) {
        if (webView != null) {
            webView.setVisibility(active ? View.VISIBLE : View.GONE);
        }
    }
}
