// Stand-in for the Nebula H5 container's provider registry (not served by any registry): host
// providers by interface name.
package com.alipay.mobile.nebula.provider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5ProviderManager {
    private final Map<String, Object> providers = new ConcurrentHashMap<String, Object>();

    public void setProvider(String name, Object provider) {
        if (name == null) {
            return;
        }
        if (provider == null) {
            providers.remove(name);
        } else {
            providers.put(name, provider);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getProvider(String name) {
        return name == null ? null : (T) providers.get(name);
    }

    public void removeProvider(String name) {
        setProvider(name, null);
    }
}
