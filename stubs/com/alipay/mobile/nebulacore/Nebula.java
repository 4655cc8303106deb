// Stand-in for the Nebula core's entry (not served by any registry): the H5 container service of the
// framework and its provider registry.
package com.alipay.mobile.nebulacore;

import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5ProviderManager;
import com.alipay.mobile.nebula.util.H5Utils;

public class Nebula {

    public static H5Service getService() {
        return H5Utils.findServiceByInterface(H5Service.class.getName());
    }

    public static H5ProviderManager getProviderManager() {
        return H5Utils.getH5ProviderManager();
    }
}
