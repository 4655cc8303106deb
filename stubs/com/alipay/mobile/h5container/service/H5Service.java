// Stand-in for the Nebula H5 container service (not served by any registry): holds the plugins,
// providers and extensions, creates WebView pages (H5PageImpl) for the host's activities, and starts a page url
// through the app's own activities.
package com.alipay.mobile.h5container.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageReadyListener;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.nebula.provider.H5ProviderManager;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulacore.core.H5PageImpl;

import java.lang.ref.WeakReference;

public class H5Service {
    private static final String TAG = "H5Service";

    private final H5PluginManager pluginManager = new H5PluginManager();
    private final H5ProviderManager providerManager = new H5ProviderManager();
    private final ExtensionManager extensionManager = new ExtensionManager();
    private WeakReference<H5Page> topPage = new WeakReference<H5Page>(null);

    public H5PluginManager getPluginManager() {
        return pluginManager;
    }

    public H5ProviderManager getProviderManager() {
        return providerManager;
    }

    public ExtensionManager getExtensionManager() {
        return extensionManager;
    }

    /** Creates the page on the activity's thread and hands it to the listener. */
    public void createPageAsync(final Activity activity, final H5Bundle bundle, final H5PageReadyListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                H5Page page = new H5PageImpl(activity, bundle, pluginManager, providerManager);
                topPage = new WeakReference<H5Page>(page);
                if (listener != null) {
                    listener.getH5Page(page);
                }
            }
        });
    }

    /** The page created last, while it is still held. */
    public H5Page getTopH5Page() {
        return topPage.get();
    }

    public H5Page getTopH5PageForTiny() {
        return getTopH5Page();
    }

    /**
     * Opens the bundle's url with the app's own activity for it (matched by its manifest
     * intent-filters). Returns false when there is no url or no such activity.
     */
    public boolean startPage(Context context, H5Bundle bundle) {
        String url = bundle == null ? null : bundle.getParams().getString("url");
        Context ctx = context != null ? context : LauncherApplicationAgent.getInstance().getApplicationContext();
        if (TextUtils.isEmpty(url) || ctx == null) {
            H5Log.w(TAG, "startPage without url or context");
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(ctx.getPackageName());
        intent.putExtras(bundle.getParams());
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(ctx.getPackageManager()) == null) {
            H5Log.w(TAG, "no activity of this app opens " + url);
            return false;
        }
        ctx.startActivity(intent);
        return true;
    }
}
