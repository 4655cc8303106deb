/*
 * Builds RPC proxies. Each getRpcProxy call wraps the given parameters in a fresh DefaultRpcConfig
 * tied to this client and hands it to a new RpcFactory. Nothing is cached between calls.
 */
package com.alipay.android.phone.mrpc.core;

import android.content.Context;

import com.taobao.verify.Verifier;

public class DefaultRpcClient extends RpcClient {

    Context mContext;

    public DefaultRpcClient(Context context) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        mContext = context;

    }

    private Config createConfig(RpcParams params) {
        return new DefaultRpcConfig(this, params);
    }

    @Override
    public <T> T getRpcProxy(Class<T> clazz, RpcParams rpcParams) {
        RpcFactory factory = new RpcFactory(createConfig(rpcParams));
        return factory.getRpcProxy(clazz);
    }

}
