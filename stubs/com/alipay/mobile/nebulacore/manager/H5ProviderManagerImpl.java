// Stand-in for the Nebula core's provider manager (not served by any registry): the providers the
// host set on the H5 service, or none when the service is missing.
package com.alipay.mobile.nebulacore.manager;

import com.alipay.mobile.nebula.provider.H5ProviderManager;
import com.alipay.mobile.nebula.util.H5Utils;

public class H5ProviderManagerImpl {
    private static final H5ProviderManagerImpl INSTANCE = new H5ProviderManagerImpl();

    public static H5ProviderManagerImpl getInstance() {
        return INSTANCE;
    }

    public <T> T getProvider(String name) {
        H5ProviderManager manager = H5Utils.getH5ProviderManager();
        return manager == null ? null : manager.<T>getProvider(name);
    }
}
