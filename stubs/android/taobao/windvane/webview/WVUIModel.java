/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves. */
package android.taobao.windvane.webview;

import android.view.View;
import android.view.ViewGroup;

/** The web view's error page: the view set here covers the page while an error is shown. */
public class WVUIModel {
    private final ViewGroup mWebView;
    private View mErrorView;

    WVUIModel(ViewGroup webView) {
        mWebView = webView;
    }

    public void setErrorView(View errorView) {
        hideErrorPage();
        mErrorView = errorView;
    }

    public void loadErrorPage() {
        if (mErrorView != null && mErrorView.getParent() == null) {
            mWebView.addView(mErrorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void hideErrorPage() {
        if (mErrorView != null && mErrorView.getParent() == mWebView) {
            mWebView.removeView(mErrorView);
        }
    }
}
