/*
 * Presents a platform JsPromptResult as the export JsPromptResult. Each of the three methods
 * forwards to the wrapped result, so the platform sees the page's prompt dialog answered or
 * dismissed.
 */
package com.uc.webview.export.internal.android;

import com.taobao.verify.Verifier;
import com.uc.webview.export.JsPromptResult;

final class JsPromptResultAdapter implements JsPromptResult {

    private android.webkit.JsPromptResult result;

    JsPromptResultAdapter(android.webkit.JsPromptResult result) {
        // Never true; only keeps the Verifier class referenced.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.result = result;
    }

    @Override
    public final void cancel() {
        result.cancel();
    }

    @Override
    public final void confirm() {
        result.confirm();
    }

    @Override
    public final void confirm(String value) {
        // The value goes to the platform as the prompt's reply. The no-argument confirm confirms
        // without supplying one.
        result.confirm(value);
    }
}
