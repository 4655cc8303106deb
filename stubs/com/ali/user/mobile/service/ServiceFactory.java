// Stand-in for the AliUser login SDK's service registry. It holds the services this stand-in
// provides (NavigatorService, SNSBindService); others are not available and answer null.
package com.ali.user.mobile.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceFactory {
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    static {
        services.put(NavigatorService.class, new NavigatorService());
        services.put(SNSBindService.class, new SNSBindService());
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        return clazz == null ? null : (T) services.get(clazz);
    }

    public static <T> void registerService(Class<T> clazz, T service) {
        if (clazz != null && service != null) {
            services.put(clazz, service);
        }
    }
}
