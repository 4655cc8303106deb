/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves. */
package android.taobao.windvane.extra.uc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.uc.webview.export.WebView;

/** A fragment showing one WVUCWebView; the page URL comes in the URL argument. */
public class WVUCWebViewFragment extends Fragment {
    public static final String URL = "url";

    private Activity mActivity;
    private WVUCWebView mWebView;

    public WVUCWebViewFragment() {
    }

    @SuppressLint("ValidFragment")
    public WVUCWebViewFragment(Activity activity) {
        mActivity = activity;
    }

    public WebView getWebView() {
        if (mWebView == null) {
            Context context = mActivity != null ? mActivity : getActivity();
            if (context == null) {
                return null;
            }
            mWebView = new WVUCWebView(context);
        }
        return mWebView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = getWebView();
        if (webView != null && webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        Bundle args = getArguments();
        String url = args == null ? null : args.getString(URL);
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return webView;
    }

    public boolean onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
