/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves. */
package android.taobao.windvane.embed;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;

/**
 * A native view embedded in a WindVane page. It is also the plugin the page talks to; the view is
 * made once by generateView and lives from attach to detach.
 */
public abstract class BaseEmbedView extends WVApiPlugin {
    private View mView;
    /** The page this view is embedded in. */
    protected IWVWebView webView;

    @Override
    public void initialize(Context context, IWVWebView webView) {
        super.initialize(context, webView);
        this.webView = webView;
    }

    protected abstract View generateView(Context context);

    protected abstract String getViewType();

    public View getView() {
        if (mView == null && mContext != null) {
            mView = generateView(mContext);
        }
        return mView;
    }

    public void onAttachedToWebView() {
    }

    public void onDetachedFromWebView() {
    }
}
