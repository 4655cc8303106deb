// Stand-in for the network SDK's HTTP cache manager type (not served by any registry): the cache
// service and whether a request goes through it.
package com.alipay.mobile.common.netsdkextdependapi.nwcache;

public interface NwCacheManager {
    NwCacheService getNwCacheService();

    boolean useNwCache(String bizId, String requestUri);
}
