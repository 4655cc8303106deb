/*
 * A Handler that runs on the Looper passed in and holds a WebChromeClientWrapper. Its
 * handleMessage ignores every message it receives.
 */
package com.uc.webview.export.internal.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.verify.Verifier;

final class ChromeClientHandler extends Handler {

    /**
     * Set once in the constructor and never changed, so every message this handler sees is tied to
     * the same wrapper.
     */
    final WebChromeClientWrapper chromeClient;

    ChromeClientHandler(WebChromeClientWrapper chromeClient, Looper loop) {
        super(loop);
        this.chromeClient = chromeClient;
        // Never true; only keeps the Verifier class referenced.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public final void handleMessage(Message msg) {
    }
}
