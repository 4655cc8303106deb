/* Stand-in for the UC WebView SDK (com.uc.webview.export), which no registry serves: it runs on the system android.webkit.WebView. */
package com.uc.webview.export.extension;

/** Core switches; the media player factory is kept for pages' media elements. */
public class UCCore {
    private static Object sMediaPlayerFactory;

    public static void setMediaPlayerFactory(Object factory) {
        sMediaPlayerFactory = factory;
    }

    public static Object getMediaPlayerFactory() {
        return sMediaPlayerFactory;
    }
}
