// Stand-in for the network SDK's cache strategies of a request (not served by any registry).
package com.alipay.mobile.common.netsdkextdependapi.nwcache;

public enum CacheControlStrategy {
    /** May be cached and served from the cache. */
    DEFAULT,
    /** Not served from the cache. */
    NO_CACHE,
    /** Not written to the cache. */
    NO_STORE,
    /** A chunked answer: not written to the cache in one piece. */
    NO_CHUNK
}
