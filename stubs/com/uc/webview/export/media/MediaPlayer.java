/* Stand-in for the UC WebView SDK (com.uc.webview.export), which no registry serves: it runs on the system android.webkit.WebView. */
package com.uc.webview.export.media;

/** A plugged-in media player, driven by named calls. */
public interface MediaPlayer {
    Object execute(String methodName, int intArg, int int2Arg, Object objectArg);

    void setListener(MediaPlayerListener listener);
}
