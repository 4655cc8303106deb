/*
 * Lets export-side code answer a platform SSL error through the export SslErrorHandler type.
 * Proceed and cancel forward one-to-one to the wrapped platform handler.
 */
package com.uc.webview.export.internal.android;

import android.webkit.SslErrorHandler;

import com.taobao.verify.Verifier;
import com.uc.webview.export.annotations.Interface;

@Interface
final class SslErrorHandlerAdapter extends com.uc.webview.export.SslErrorHandler {

    private SslErrorHandler handler;

    SslErrorHandlerAdapter(SslErrorHandler handler) {
        // Never true; only keeps the Verifier class referenced.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.handler = handler;
    }

    @Override
    public final void proceed() {
        // Tells the platform to continue loading despite the certificate error. cancel below stops
        // the load instead.
        handler.proceed();
    }

    @Override
    public final void cancel() {
        handler.cancel();
    }
}
