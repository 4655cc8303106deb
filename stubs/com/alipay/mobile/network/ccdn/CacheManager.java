// Stand-in for CCDN's cache manager (not served by any registry). The native cache engine is not
// part of this build, so there is no resource manager (callers treat that as a failed start) and
// nothing is cached.
package com.alipay.mobile.network.ccdn;

import com.alipay.mobile.network.ccdn.jni.ResourceDescriptor;

public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance(boolean init) {
        return INSTANCE;
    }

    public boolean isCached(ResourceDescriptor descriptor) {
        return false;
    }

    public static ResourceManager getResourceManager(boolean init) {
        return null;
    }
}
