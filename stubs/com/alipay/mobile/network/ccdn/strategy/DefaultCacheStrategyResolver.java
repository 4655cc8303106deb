// Stand-in for CCDN's default cache strategy (not served by any registry), from the HTTP headers:
// a request with "Cache-Control: no-cache" is not served from the cache; an answer with
// "Cache-Control: no-store" is not stored, nor one sent chunked.
package com.alipay.mobile.network.ccdn.strategy;

import com.alipay.mobile.common.netsdkextdependapi.nwcache.CacheControlStrategy;

import org.apache.http.Header;
import org.apache.http.HttpMessage;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;

public class DefaultCacheStrategyResolver implements CacheStrategyResolver {

    @Override
    public CacheControlStrategy resolve(HttpRequest request) {
        return hasValue(request, "Cache-Control", "no-cache") ? CacheControlStrategy.NO_CACHE : CacheControlStrategy.DEFAULT;
    }

    @Override
    public CacheControlStrategy resolve(HttpRequest request, HttpResponse response) {
        if (hasValue(response, "Cache-Control", "no-store")) {
            return CacheControlStrategy.NO_STORE;
        }
        if (hasValue(response, "Transfer-Encoding", "chunked")) {
            return CacheControlStrategy.NO_CHUNK;
        }
        return resolve(request);
    }

    private static boolean hasValue(HttpMessage message, String name, String value) {
        if (message == null) {
            return false;
        }
        for (Header header : message.getHeaders(name)) {
            if (header.getValue() != null && header.getValue().toLowerCase().contains(value)) {
                return true;
            }
        }
        return false;
    }
}
