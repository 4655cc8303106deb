// Stand-in for the mPaaS mobile RPC client base (not served by any registry).
package com.alipay.android.phone.mrpc.core;

public abstract class RpcClient {
    public abstract <T> T getRpcProxy(Class<T> clazz, RpcParams rpcParams);
}
