// Stand-in for the mPaaS framework's RPC service interface (not served by any registry): hands out
// proxies of RPC facade interfaces. The host registers an implementation in the micro-application
// context; without one, callers find no service.
package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.framework.service.MicroService;

public abstract class RpcService extends MicroService {

    public abstract <T> T getRpcProxy(Class<T> clazz);

    /** A proxy of a facade whose messages are protobuf models; the same proxy kind here. */
    public <T> T getPBRpcProxy(Class<T> clazz) {
        return getRpcProxy(clazz);
    }
}
