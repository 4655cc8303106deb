package com.alipay.mobile.network.ccdn.spi;

import android.text.TextUtils;

import com.alipay.mobile.network.ccdn.api.CCDNException;
import com.alipay.mobile.network.ccdn.CacheManager;
import com.alipay.mobile.network.ccdn.util.AppContextProvider;
import com.alipay.mobile.network.ccdn.util.Logger2;
import com.alipay.mobile.network.ccdn.jni.ResourceDescriptor;
import com.alipay.mobile.network.ccdn.ResourceManager;

/**
 * Provides functions for utility, self-test or instrument.
 */
public final class CCDNInstrument {

    private static final String TAG = "CCDNInstrument";

    private CCDNInstrument() {
    }

    /**
     * Removes app package from cache pool.
     * Only support at debug build.
     *
     * @param appId application id
     */
    public static void removeAppPackage(String appId) {
        Logger2.debug(TAG, "remove app package: " + appId);
        // not supported at release build
        if (!AppContextProvider.isDebuggable()) {
            // This is checked before any cache access, so release builds always get code -110 and
            // nothing is removed.
            throw new CCDNException(-110, "operation was not supported in release mode");
        }
        // type 2: app package
        ResourceDescriptor resourceDescriptor = new ResourceDescriptor(appId.charAt(appId.length() - 1) == '@' ? appId : appId + "@", 2);
        // The descriptor gets a trailing '@' only if appId lacks one, so "abc" becomes "abc@" and
        // "abc@" stays as is. An empty appId throws StringIndexOutOfBoundsException at charAt
        // before this check, and a null one throws NullPointerException.
        if (!resourceDescriptor.isAppPackage() || TextUtils.isEmpty(resourceDescriptor.getAppId())) {
            throw new CCDNException(-110, "url '" + appId + "' was not supported");
        }
        try {
            ResourceManager resourceManager = CacheManager.getResourceManager(false);
            if (resourceManager == null) {
                throw new CCDNException("not initialized");
            }
            resourceManager.remove(resourceDescriptor);
        } catch (CCDNException e) {
            // CCDNException is rethrown as is, so the catch below does not wrap it and "not
            // initialized" keeps its message.
            throw e;
        } catch (Throwable t) {
            // unknown Throwable
            throw new CCDNException("remove resource[" + appId + "] error: " + t.getMessage());
        }
    }

    /**
     * Checks if the latest version app package present at local.
     *
     * @param appId app id
     *
     * @return true if present, false otherwise
     */
    public static boolean isAppPackagePresent(String appId) {
        // An uninitialized cache throws rather than returning false.
        ResourceManager resourceManager = CacheManager.getResourceManager(false);
        if (resourceManager == null) {
            throw new CCDNException("not initialized");
        }
        // appId is passed unchanged here, without the '@' suffix that removeAppPackage appends.
        return resourceManager.isPresent(new ResourceDescriptor(appId, 2));
    }

    /**
     * Checks if the resource present at local.
     *
     * @param url resource url(without scheme)
     *
     * @return true if present, false otherwise
     */
    public static boolean isResourcePresent(String url) {
        ResourceManager resourceManager = CacheManager.getResourceManager(false);
        if (resourceManager == null) {
            throw new CCDNException("not initialized");
        }
        // type 1: normal resource
        return resourceManager.isPresent(new ResourceDescriptor(url, 1));
    }
}
