/*
 * A WebChromeClient.Callback that holds the WebChromeClientWrapper passed in. It overrides no
 * callback methods here.
 */
package com.uc.webview.export.internal.android;

import com.taobao.verify.Verifier;
import com.uc.webview.export.WebChromeClient;

final class WebChromeClientAdapter extends WebChromeClient.Callback {

    final WebChromeClientWrapper chromeClient;

    WebChromeClientAdapter(WebChromeClientWrapper chromeClient) {
        this.chromeClient = chromeClient;
        // Never true; only keeps the Verifier class referenced.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
