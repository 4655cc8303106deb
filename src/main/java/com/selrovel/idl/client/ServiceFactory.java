/*
 * Creates and caches one dynamic proxy per RPC interface, each backed by its own RpcCall, so calls
 * through the same interface share one pending-request cache. The class has only static state and
 * cannot be instantiated.
 */
package com.selrovel.idl.client;

import com.selrovel.idl.Alias;
import com.selrovel.idl.AppName;
import com.selrovel.idl.service.SClient;
import com.selrovel.idl.service.SRemote;
import com.taobao.verify.Verifier;

import java.lang.reflect.Proxy;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

@SuppressWarnings("unchecked")
public class ServiceFactory {
    private static final ConcurrentMap<Class<?>, Object> proxyCache = new ConcurrentHashMap<Class<?>, Object>();

    private ServiceFactory(){
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public static <T> T get(Class<T> clazz) {
        // The whole lookup and creation run under the cache's lock, so concurrent first calls for
        // a class build a single proxy. Rejected classes are never cached and fail again on each
        // call.
        synchronized (proxyCache) {
            Object proxy = proxyCache.get(clazz);
            if (proxy == null) {
                if (!clazz.isInterface()) {
                    throw new IllegalArgumentException("Not a interface: " + clazz);
                }
                if(!(SRemote.class.isAssignableFrom(clazz)||SClient.class.isAssignableFrom(clazz))){
                    throw new IllegalArgumentException("Not a RPC client interface: " + clazz);
                }
                // AppName and Alias on the interface are optional. A missing one becomes null, so
                // RpcCall omits the adaptor segment or uses the derived service domain.
                AppName appName = clazz.getAnnotation(AppName.class);
                String name = appName != null ? appName.value() : null;
                Alias alias = clazz.getAnnotation(Alias.class);
                String ctName = alias != null ? alias.value() : null;
                proxy = Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, new RpcCall(name,ctName));
                proxyCache.put(clazz, proxy);
            }
            return (T) proxy;
        }
    }
}
