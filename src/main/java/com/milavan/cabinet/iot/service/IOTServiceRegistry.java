/*
 * Maps service names to fetchers and service classes to names. The static block registers
 * MQTT_SERVICE as MQTTService through a CachedServiceFetcher. Each CachedServiceFetcher takes the
 * next slot index from sServiceCacheSize when it is constructed, and
 * IOTServiceManager.mServiceCache is created with that count. Every cached fetcher must therefore
 * be constructed before the cache array is built. getIOTService returns null for an unknown name.
 */
package com.milavan.cabinet.iot.service;

import android.content.Context;

import com.milavan.cabinet.iot.common.log.IOTLogUtils;
import com.milavan.cabinet.iot.push.MQTTService;
import com.milavan.cabinet.iot.service.exception.IOTServiceNotFoundException;

import java.util.HashMap;

/**
 * {@link IOTServiceManager}通过name找到对应的ServiceFetcher
 *
 */
public class IOTServiceRegistry {
    private static final String TAG = "IOTServiceRegistry";
    private final static HashMap<Class<?>, String> SYSTEM_SERVICE_NAMES = new HashMap<Class<?>, String>();
    private final static HashMap<String, ServiceFetcher<?>> SYSTEM_SERVICE_FETCHERS = new HashMap<String, ServiceFetcher<?>>();
    /**
     * Counts the cached fetchers created so far. With the single MQTT registration it ends at 1,
     * giving index 0 and a one-slot cache.
     */
    private static int sServiceCacheSize;

    static {
        registerService(IOTServiceManager.MQTT_SERVICE, MQTTService.class, new CachedServiceFetcher<MQTTService>() {
            @Override
            public MQTTService createService(Context ctx) throws IOTServiceNotFoundException {
                return new MQTTService(ctx);
            }
        });
    }

    private IOTServiceRegistry() {
    }

    public static Object[] createServiceCache() {
        return new Object[sServiceCacheSize];
    }

    /**
     * Returns null when no fetcher is registered under name; otherwise the fetcher decides whether
     * to reuse or create the instance.
     */
    public static Object getIOTService(Context ctx, String name) {
        final ServiceFetcher<?> fetcher = SYSTEM_SERVICE_FETCHERS.get(name);
        return fetcher != null ? fetcher.getService(ctx) : null;
    }

    public static String getIOTServiceName(Class<?> serviceClass) {
        return SYSTEM_SERVICE_NAMES.get(serviceClass);
    }

    /**
     * Registering the same name or class again replaces the earlier HashMap entry.
     */
    private static <T> void registerService(String serviceName, Class<T> serviceClass,
                                            ServiceFetcher<T> serviceFetcher) {
        SYSTEM_SERVICE_NAMES.put(serviceClass, serviceName);
        SYSTEM_SERVICE_FETCHERS.put(serviceName, serviceFetcher);
    }

    interface ServiceFetcher<T> {
        T getService(Context ctx);
    }


    abstract static class CachedServiceFetcher<T> implements ServiceFetcher<T> {
        private final int mCacheIndex;

        /**
         * Taking the index in the constructor ties each fetcher to a fixed slot in the shared
         * cache array.
         */
        public CachedServiceFetcher() {
            mCacheIndex = sServiceCacheSize++;
        }

        @Override
        @SuppressWarnings("unchecked")
        public final T getService(Context ctx) {
            final Object[] cache = IOTServiceManager.mServiceCache;
            T service = null;
            // Locking the shared array makes the check and create a single step, so at most one
            // instance is stored per slot.
            synchronized (cache) {
                // Fetch or create the service.
                service = (T) cache[mCacheIndex];
                if (service == null) {
                    try {
                        service = createService(ctx);
                        cache[mCacheIndex] = service;
                    } catch (IOTServiceNotFoundException e) {
                        IOTLogUtils.e(TAG, e);
                    }
                }
            }
            return service;
        }

        public abstract T createService(Context ctx) throws IOTServiceNotFoundException;
    }
}
