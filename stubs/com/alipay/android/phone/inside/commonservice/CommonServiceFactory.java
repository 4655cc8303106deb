// Stand-in for the Inside SDK's common service factory (not served by any registry): its RPC
// service is the one registered in the micro-application context; none is registered in this
// build, so asking for it fails.
package com.alipay.android.phone.inside.commonservice;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;

public class CommonServiceFactory {
    private static final CommonServiceFactory INSTANCE = new CommonServiceFactory();

    public static CommonServiceFactory getInstance() {
        return INSTANCE;
    }

    public RpcService getRpcService() {
        RpcService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        if (service == null) {
            throw new IllegalStateException("no RPC service");
        }
        return service;
    }
}
