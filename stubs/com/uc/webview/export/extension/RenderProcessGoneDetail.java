/* Stand-in for the UC WebView SDK (com.uc.webview.export), which no registry serves: it runs on the system android.webkit.WebView. */
package com.uc.webview.export.extension;

public class RenderProcessGoneDetail {
    private final boolean mDidCrash;
    private final int mPriority;

    public RenderProcessGoneDetail(boolean didCrash, int rendererPriorityAtExit) {
        mDidCrash = didCrash;
        mPriority = rendererPriorityAtExit;
    }

    public boolean didCrash() {
        return mDidCrash;
    }

    public int rendererPriorityAtExit() {
        return mPriority;
    }
}
