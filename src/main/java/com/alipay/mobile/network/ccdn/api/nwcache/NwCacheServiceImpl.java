/*
 * Singleton network cache service that reads and writes cached HTTP responses through the resource
 * manager. Every call resolves its cache strategy with a DefaultCacheStrategyResolver. getEntry
 * looks up a resource by the request URI and the bizId header, and wraps a hit in
 * NwCacheEntryImpl. putOrUpdate writes the response header and, for status 200, the whole body in
 * one call. putByStream writes only the header and returns a stream writer that the caller feeds
 * and closes. Failures during manager work are rethrown as NwCacheException, keeping a
 * CCDNException's error code or using -1 otherwise.
 */
package com.alipay.mobile.network.ccdn.api.nwcache;

import com.alipay.mobile.common.netsdkextdependapi.nwcache.CacheControlStrategy;
import com.alipay.mobile.common.netsdkextdependapi.nwcache.NwCacheEntry;
import com.alipay.mobile.common.netsdkextdependapi.nwcache.NwCacheException;
import com.alipay.mobile.common.netsdkextdependapi.nwcache.NwCacheService;
import com.alipay.mobile.common.netsdkextdependapi.nwcache.NwCacheStreamWriter;
import com.alipay.mobile.network.ccdn.api.CCDNException;
import com.alipay.mobile.network.ccdn.api.Resource;
import com.alipay.mobile.network.ccdn.api.ResourceWriter;
import com.alipay.mobile.network.ccdn.CacheManager;
import com.alipay.mobile.network.ccdn.config.CcdnConfig;
import com.alipay.mobile.network.ccdn.strategy.CacheStrategyResolver;
import com.alipay.mobile.network.ccdn.strategy.DefaultCacheStrategyResolver;
import com.alipay.mobile.network.ccdn.util.Logger2;
import com.alipay.mobile.network.ccdn.jni.ResourceDescriptor;
import com.alipay.mobile.network.ccdn.ResourceManager;

import java.io.IOException;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;

public class NwCacheServiceImpl implements NwCacheService, CcdnConfig {
    private static final String TAG = "NwCacheServiceImpl";
    private static final String MDAP_KEY_STRATEGY = "strategy";

    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile NwCacheService instance;

    public static NwCacheService getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (NwCacheServiceImpl.class) {
            if (instance != null) {
                return instance;
            }

            instance = new NwCacheServiceImpl();
            return instance;
        }
    }

    private NwCacheServiceImpl() {
    }

    /**
     * One resolver per service instance, shared by every thread that uses the singleton.
     */
    private CacheStrategyResolver strategyResolver = new DefaultCacheStrategyResolver();

    @Override
    public CacheControlStrategy getCacheStrategy(HttpRequest request) {
        return strategyResolver.resolve(request);
    }

    @Override
    public CacheControlStrategy getCacheStrategy(HttpRequest request, HttpResponse response) {
        return strategyResolver.resolve(request, response);
    }

    @Override
    public NwCacheEntry getEntry(HttpRequest request, Map<String, String> trackDataMap) {
        // Only NO_CACHE skips the lookup, and it records the strategy's ordinal under "strategy"
        // in the track data. Every other strategy goes on to the lookup without recording itself.
        CacheControlStrategy strategy = strategyResolver.resolve(request);

        switch (strategy) {
        case NO_CACHE:
            if (trackDataMap != null) {
                trackDataMap.put(MDAP_KEY_STRATEGY, String.valueOf(strategy.ordinal()));
            }
            return null;
        default:
            break;
        }

        // resolve resource manager
        ResourceManager manager = CacheManager.getResourceManager(true);
        // A missing manager gives a plain cache miss (null) instead of an exception.
        if (manager == null) {
            Logger2.warn(TAG, "fail to get resource manager, maybe init failed");
            return null;
        }

        try {
            String bizId = getBizId(request);
            ResourceDescriptor descriptor = getResourceDescriptor(request);
            Logger2.debug(TAG, "get entry, bizId: " + bizId + ", descriptor: " + descriptor);

            Resource resource = manager.getResource(descriptor, bizId, trackDataMap);
            // Any "descriptor" entry in the track data is dropped after the lookup, whether or not
            // a resource was found.
            if (trackDataMap != null) {
                trackDataMap.remove("descriptor");
            }
            if (resource != null) {
                Logger2.debug(TAG, "got resource, state: " + resource.getResourceInfo().getState());
                // The entry constructor may throw CCDNException on incomplete resource info, and
                // the catch below turns that into NwCacheException with the same code.
                return new NwCacheEntryImpl(resource);
            }

            return null;
        } catch (CCDNException e) {
            throw new NwCacheException(e.getErrCode(), e.getMessage(), e);
        } catch (Throwable e) {
            throw new NwCacheException(-1, e.getMessage(), e);
        }
    }

    @Override
    public void putOrUpdate(HttpRequest request, HttpResponse response) {
        // biz and url gate
        String bizId = getBizId(request);
        String requestUri = request.getRequestLine().getUri();
        Logger2.debug(TAG, "put entry, bizId: " + bizId + ", url: " + requestUri);
        // The gate is checked before the strategy is resolved. A disabled biz or URL returns
        // silently without writing anything.
        if (!NwCacheGate.isEnabled(bizId, requestUri)) {
            Logger2.warn(TAG, "put entry disabled, bizId: " + bizId + ", url: " + requestUri);
            return;
        }

        // resolve cache strategy
        CacheControlStrategy strategy = strategyResolver.resolve(request, response);
        Logger2.debug(TAG, "put entry directly with strategy: " + strategy);
        // NO_STORE and NO_CHUNK skip the write. Every other strategy is stored.
        switch (strategy) {
        case NO_STORE:
        case NO_CHUNK:
            return;
        default:
            break;
        }

        // resolve resource manager
        ResourceManager manager = CacheManager.getResourceManager(true);
        if (manager == null) {
            Logger2.warn(TAG, "fail to get resource manager, maybe init failed");
            return;
        }

        try {
            ResourceWriter writer = manager.openWriter(getResourceDescriptor(request), null);
            try {
                writer.writeResourceHeader(response);
                // A status other than 200 stores only the resource header. The finally block still
                // closes the writer.
                if (response.getStatusLine().getStatusCode() != 200) {
                    return;
                }
                writeContent(writer, response);
            } finally {
                // Closes the writer on the normal path, on the early return for a status other
                // than 200, and on any exception.
                writer.close();
            }
        } catch (CCDNException e) {
            throw new NwCacheException(e.getErrCode(), e.getMessage(), e);
        } catch (Throwable e) {
            throw new NwCacheException(-1, e.getMessage(), e);
        }
    }

    @Override
    public NwCacheStreamWriter putByStream(HttpRequest request, HttpResponse response) {
        // biz and url gate
        String bizId = getBizId(request);
        String requestUri = request.getRequestLine().getUri();
        Logger2.debug(TAG, "put entry, bizId: " + bizId + ", url: " + requestUri);
        if (!NwCacheGate.isEnabled(bizId, requestUri)) {
            Logger2.warn(TAG, "put entry disabled, bizId: " + bizId + ", url: " + requestUri);
            return null;
        }

        // resolve cache strategy
        CacheControlStrategy strategy = strategyResolver.resolve(request, response);
        Logger2.info(TAG, "put entry in stream mode with strategy: " + strategy);
        switch (strategy) {
        case NO_STORE:
        case NO_CHUNK:
            return null;
        default:
            break;
        }

        // resolve resource manager
        ResourceManager manager = CacheManager.getResourceManager(true);
        if (manager == null) {
            Logger2.warn(TAG, "fail to get resource manager, maybe init failed");
            return null;
        }

        try {
            // Unlike putOrUpdate, this method leaves the writer open on success. Ownership moves
            // to the returned stream writer, whose close must be called. If writing the header
            // fails, the writer is closed here and the error is rethrown, and then it is wrapped
            // by the outer catches.
            ResourceWriter writer = manager.openWriter(getResourceDescriptor(request), null);
            try {
                writer.writeResourceHeader(response);
            } catch (Exception e) {
                writer.close();
                throw e;
            }
            return new NwCacheStreamWriterImpl(writer, response);
        } catch (CCDNException e) {
            throw new NwCacheException(e.getErrCode(), e.getMessage(), e);
        } catch (Throwable e) {
            throw new NwCacheException(-1, e.getMessage(), e);
        }
    }

    /**
     * Turns an IOException from reading the entity into CCDNException -106. putOrUpdate then
     * rethrows that as NwCacheException with code -106.
     */
    private void writeContent(ResourceWriter writer, HttpResponse response) {
        try {
            writer.writeContent(response.getEntity().getContent());
        } catch (IOException e) {
            Logger2.error(TAG, "write cache content error: "+e.getMessage(), e);
            throw new CCDNException(-106, "write cache content error: "+e.getMessage(), e);
        }
    }

    /**
     * Uses the first "bizId" header only. When that header is absent it returns null, and the null
     * is passed on to the gate and the manager.
     */
    private static String getBizId(HttpRequest request) {
        Header bizIdHeader = request.getFirstHeader("bizId");
        return bizIdHeader != null ? bizIdHeader.getValue() : null;
    }

    /**
     * Reads and writes build their descriptors the same way, from the request line's URI only, so
     * other request headers play no part.
     */
    private static ResourceDescriptor getResourceDescriptor(HttpRequest request) {
        String requestUri = request.getRequestLine().getUri();
        return new ResourceDescriptor(requestUri);
    }
}
