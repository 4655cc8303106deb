/*
 * Stand-in for the Alibaba common service-proxy library's registry (see ServiceProxy): holds the
 * proxy the app registered.
 */
package com.alibaba.android.common;

public class ServiceProxyFactory {
    private static volatile ServiceProxy proxy;

    public static void registerProxy(ServiceProxy serviceProxy) {
        proxy = serviceProxy;
    }

    /**
     * The registered proxy, or null before registerProxy.
     */
    public static ServiceProxy getProxy() {
        return proxy;
    }
}
