// Stand-in for the mPaaS transport's network status service factory (not served by any registry).
package com.alipay.mobile.common.transportext.api;

public class APNetworkStatusServiceFactory {
    private static final APNetworkStatusService SERVICE = new APNetworkStatusService();

    public static APNetworkStatusService getAPNetworkStatusService() {
        return SERVICE;
    }
}
