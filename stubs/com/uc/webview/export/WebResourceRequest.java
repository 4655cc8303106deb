/* Stand-in for the UC WebView SDK (com.uc.webview.export), which no registry serves: it runs on the system android.webkit.WebView. */
package com.uc.webview.export;

import android.net.Uri;

import java.util.Map;

public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();

    boolean isRedirect();

    boolean hasGesture();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
