/* Stand-in for the UC WebView SDK (com.uc.webview.export), which no registry serves: it runs on the system android.webkit.WebView. */
package com.uc.webview.export;

public class JsPromptResult extends JsResult {
    private final android.webkit.JsPromptResult mPromptResult;

    JsPromptResult(android.webkit.JsPromptResult result) {
        super(result);
        mPromptResult = result;
    }

    public void confirm(String result) {
        mPromptResult.confirm(result);
    }
}
