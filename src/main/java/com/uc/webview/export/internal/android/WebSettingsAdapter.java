/*
 * Implements the export WebSettings by forwarding each *Inner call to the platform
 * android.webkit.WebSettings passed at construction. Most methods are synchronized on the adapter
 * instance. WebViewAndroid builds a new adapter on each getSettingsInner call, so that lock only
 * orders calls made through the same adapter object, not all calls reaching the shared platform
 * settings. The database path is set by reflection; every other call is direct.
 */
package com.uc.webview.export.internal.android;

import com.taobao.verify.Verifier;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.internal.utility.ReflectionUtils;

final class WebSettingsAdapter extends WebSettings {

    /**
     * The platform settings object; all writes land here, and several adapters may wrap the same
     * one.
     */
    private android.webkit.WebSettings settings;

    WebSettingsAdapter(android.webkit.WebSettings settings) {
        // Never true; only keeps the Verifier class referenced.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.settings = settings;
    }

    @Override
    public final void setBuiltInZoomControlsInner(boolean on) {
        this.settings.setBuiltInZoomControls(on);
    }

    @Override
    public final void setAllowFileAccessInner(boolean allow) {
        this.settings.setAllowFileAccess(allow);
    }

    @Override
    @Deprecated
    public final void setSavePasswordInner(boolean flag) {
        // WebViewAndroidInner turns password saving off when it is created; passing true here
        // turns it back on for that view.
        settings.setSavePassword(flag);
    }

    @Override
    public final synchronized void setSupportMultipleWindowsInner(boolean flag) {
        this.settings.setSupportMultipleWindows(flag);
    }

    @Override
    public final synchronized void setJavaScriptEnabledInner(boolean flag) {
        this.settings.setJavaScriptEnabled(flag);
    }

    @Override
    public final synchronized void setDatabasePathInner(String databasePath) {
        // Looked up by name with a single String parameter and invoked through ReflectionUtils
        // rather than called directly. Any return value is discarded.
        ReflectionUtils.invoke(settings, "setDatabasePath", new Class<?>[]{String.class}, new Object[]{
                databasePath
        });
    }

    @Override
    public final synchronized void setAppCacheEnabledInner(boolean flag) {
        this.settings.setAppCacheEnabled(flag);
    }

    @Override
    public final synchronized void setAppCachePathInner(String appCachePath) {
        this.settings.setAppCachePath(appCachePath);
    }

    @Override
    public final synchronized void setDomStorageEnabledInner(boolean flag) {
        settings.setDomStorageEnabled(flag);
    }

    @Override
    public final synchronized void setGeolocationEnabledInner(boolean flag) {
        this.settings.setGeolocationEnabled(flag);
    }

    @Override
    public final synchronized void setJavaScriptCanOpenWindowsAutomaticallyInner(boolean flag) {
        this.settings.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    @Override
    public final synchronized void setUserAgentStringInner(String ua) {
        this.settings.setUserAgentString(ua);
    }

    /**
     * Returns the platform's current string, including the default when setUserAgentStringInner
     * was never called.
     */
    @Override
    public final synchronized String getUserAgentStringInner() {
        return this.settings.getUserAgentString();
    }

    @Override
    public final void setCacheModeInner(int mode) {
        // The mode is passed through unchecked, so it must be one of the platform WebSettings
        // cache-mode constants.
        this.settings.setCacheMode(mode);
    }

}
