/*
 * Lazily created singleton that tells the network layer whether a request should use the network
 * cache, and hands out the cache service singleton. useNwCache answers yes at the first passing
 * check, in this order. First, it checks the app gate for URIs whose path starts with AP_FLAG.
 * Second, it checks the gate for this biz and URL. Third, if lookups are enabled, it asks whether
 * the resource manager already holds the resource.
 */
package com.alipay.mobile.network.ccdn.api.nwcache;

import android.text.TextUtils;

import com.alipay.mobile.common.netsdkextdependapi.nwcache.NwCacheManager;
import com.alipay.mobile.common.netsdkextdependapi.nwcache.NwCacheService;
import com.alipay.mobile.network.ccdn.CacheManager;
import com.alipay.mobile.network.ccdn.config.CcdnConfig;
import com.alipay.mobile.network.ccdn.jni.ResourceDescriptor;
import com.alipay.mobile.network.ccdn.ResourceManager;

public class NwCacheManagerImpl implements NwCacheManager, CcdnConfig {
    private static final String AP_FLAG = "/ccdn/uri/file/as/1/";

    /**
     * Created at most once, under the class lock in getInstance.
     */
    private static NwCacheManager instance;

    public static NwCacheManager getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (NwCacheManagerImpl.class) {
            if (instance != null) {
                return instance;
            }

            instance = new NwCacheManagerImpl();
            return instance;
        }
    }

    private NwCacheManagerImpl() {
    }

    @Override
    public NwCacheService getNwCacheService() {
        return NwCacheServiceImpl.getInstance();
    }

    @Override
    public boolean useNwCache(String bizId, String requestUri) {
        if (TextUtils.isEmpty(requestUri)) {
            return false;
        }

        // find standard ap resource
        ResourceDescriptor descriptor = null;
        int offset = 0;
        if (requestUri.startsWith("https://")) {
            offset = 8;
        } else if (requestUri.startsWith("http://")) {
            offset = 7;
        }

        int apStart = requestUri.indexOf('/', offset);
        if (apStart>0 && requestUri.startsWith(AP_FLAG, apStart)) {
            // A URI that fails to parse leaves descriptor null, and the lookup step below tries
            // again.
            try {
                descriptor = new ResourceDescriptor(requestUri);
            } catch (Throwable ignored) {
            }

            try {
                if (descriptor != null) {
                    String appId = descriptor.getAppId();
                    if (!TextUtils.isEmpty(appId) && NwCacheGate.isAppEnabled(appId)) {
                        return true;
                    }
                }
            } catch (Throwable ignored) {
            }
        }

        // enabled for this biz and url
        if (NwCacheGate.isEnabled(bizId, requestUri)) {
            return true;
        }

        // otherwise check whether the resource is already in the cache
        if (NwCacheGate.isLookupEnabled()) {
            // No resource manager means the answer is false rather than an error.
            ResourceManager manager = CacheManager.getResourceManager(false);
            if (manager != null) {
                if (descriptor == null) {
                    // Reuses the descriptor parsed earlier when there is one. Otherwise it builds
                    // one here, outside any try, so a parse failure reaches the caller.
                    descriptor = new ResourceDescriptor(requestUri);
                }
                return manager.hasResource(descriptor);
            }
        }

        return false;
    }
}
