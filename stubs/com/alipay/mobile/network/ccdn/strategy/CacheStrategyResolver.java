// Stand-in for CCDN's cache strategy resolver type (not served by any registry).
package com.alipay.mobile.network.ccdn.strategy;

import com.alipay.mobile.common.netsdkextdependapi.nwcache.CacheControlStrategy;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;

public interface CacheStrategyResolver {
    CacheControlStrategy resolve(HttpRequest request);

    CacheControlStrategy resolve(HttpRequest request, HttpResponse response);
}
