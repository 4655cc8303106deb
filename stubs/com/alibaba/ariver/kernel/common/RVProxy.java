// Stand-in for the Ariver kernel's proxy registry (not served by any registry): the implementation
// set for an interface, or null when the host set none.
package com.alibaba.ariver.kernel.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RVProxy {
    private static final Map<Class<?>, Object> IMPLEMENTATIONS = new ConcurrentHashMap<Class<?>, Object>();

    public static <T> void set(Class<T> type, T implementation) {
        if (implementation == null) {
            IMPLEMENTATIONS.remove(type);
        } else {
            IMPLEMENTATIONS.put(type, implementation);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        return (T) IMPLEMENTATIONS.get(type);
    }
}
