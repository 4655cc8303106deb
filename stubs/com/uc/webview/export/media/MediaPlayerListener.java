/* Stand-in for the UC WebView SDK (com.uc.webview.export), which no registry serves: it runs on the system android.webkit.WebView. */
package com.uc.webview.export.media;

/** Events of a plugged-in media player. */
public interface MediaPlayerListener {
    Object onMessage(String name, int arg1, int arg2, Object arg3);
}
