/*
 * Bridges the platform DownloadListener callback to the export DownloadListener, passing all five
 * arguments through unchanged.
 */
package com.uc.webview.export.internal.android;

import android.webkit.DownloadListener;

import com.taobao.verify.Verifier;

public final class DownloadListenerAdapter implements DownloadListener {

    private com.uc.webview.export.DownloadListener listener;

    public DownloadListenerAdapter(com.uc.webview.export.DownloadListener listener) {
        // Never true; only keeps the Verifier class referenced.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.listener = listener;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent,
                                      String contentDisposition, String mimetype,
                                      long contentLength) {
        // A null listener turns each download-start event into a no-op rather than a
        // NullPointerException. WebViewAndroid never wraps null; it clears the platform listener
        // instead.
        if (listener != null) {
            listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
        }
    }
}
