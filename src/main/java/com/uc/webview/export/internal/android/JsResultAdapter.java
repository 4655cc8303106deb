/*
 * Presents a platform JsResult as the export JsResult. Cancel and confirm each forward one-to-one
 * to the wrapped result, which resolves the page's dialog.
 */
package com.uc.webview.export.internal.android;

import com.taobao.verify.Verifier;
import com.uc.webview.export.JsResult;

final class JsResultAdapter implements JsResult {

    private android.webkit.JsResult result;

    JsResultAdapter(android.webkit.JsResult result) {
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
}
