// Stand-in for the network SDK's HTTP cache service type (not served by any registry): the strategy
// of a request, a cached answer, and storing an answer whole or as a stream.
package com.alipay.mobile.common.netsdkextdependapi.nwcache;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;

import java.util.Map;

public interface NwCacheService {
    CacheControlStrategy getCacheStrategy(HttpRequest request);

    CacheControlStrategy getCacheStrategy(HttpRequest request, HttpResponse response);

    NwCacheEntry getEntry(HttpRequest request, Map<String, String> trackDataMap);

    void putOrUpdate(HttpRequest request, HttpResponse response);

    NwCacheStreamWriter putByStream(HttpRequest request, HttpResponse response);
}
