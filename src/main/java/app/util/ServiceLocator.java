/*
 * Looks up service-provider implementations through java.util.ServiceLoader. The class loader is
 * either the one given or one supplied by ClassLoaderUtil through ObjectUtils.defaultIfEmptyGet;
 * loadAll triggers the supplier by passing null.
 */
package app.util;

import cn.hutool.core.util.ClassLoaderUtil;

import java.util.Iterator;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;

public class ServiceLocator {
    public static <T> ServiceLoader<T> loadAll(Class<T> clazz) {
        return ServiceLocator.loadAllWith(clazz, null);
    }

    public static <T> ServiceLoader<T> loadAllWith(Class<T> clazz, ClassLoader classLoader) {
        return ServiceLoader.load(clazz, ObjectUtils.defaultIfEmptyGet(classLoader, () -> ClassLoaderUtil.getClassLoader()));
    }

    /**
     * Returns the first provider that instantiates without a ServiceConfigurationError from
     * next(), skipping broken ones, or null when none remains.
     */
    public static <T> T loadFirst(Class<T> clazz) {
        Iterator iterator = ServiceLocator.loadAll(clazz).iterator();
        while (iterator.hasNext()) {
            try {
                return (T) iterator.next();
            }
            catch (ServiceConfigurationError serviceConfigurationError) {
                // Skip providers that fail to load and try the next one.
            }
        }
        return null;
    }
}
