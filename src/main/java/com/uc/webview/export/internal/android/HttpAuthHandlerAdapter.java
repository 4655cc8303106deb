/*
 * Exposes a platform HttpAuthHandler through the export HttpAuthHandler type. Only cancel is
 * overridden, and it forwards straight to the wrapped handler.
 */
package com.uc.webview.export.internal.android;

import android.webkit.HttpAuthHandler;

import com.taobao.verify.Verifier;

final class HttpAuthHandlerAdapter extends com.uc.webview.export.HttpAuthHandler {

    private HttpAuthHandler handler;

    HttpAuthHandlerAdapter(HttpAuthHandler handler) {
        // Never true; only keeps the Verifier class referenced.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.handler = handler;
    }

    @Override
    public final void cancel() {
        // Throws NullPointerException if the adapter was built with a null handler.
        handler.cancel();
    }
}
