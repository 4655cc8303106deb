/* Stand-in for the UC WebView SDK (com.uc.webview.export), which no registry serves: it runs on the system android.webkit.WebView. */
package com.uc.webview.export;

public class HttpAuthHandler {
    private final android.webkit.HttpAuthHandler mHandler;

    HttpAuthHandler(android.webkit.HttpAuthHandler handler) {
        mHandler = handler;
    }

    public void proceed(String username, String password) {
        mHandler.proceed(username, password);
    }

    public void cancel() {
        mHandler.cancel();
    }

    public boolean useHttpAuthUsernamePassword() {
        return mHandler.useHttpAuthUsernamePassword();
    }
}
