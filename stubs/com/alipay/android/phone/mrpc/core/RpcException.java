// Stand-in for the mPaaS mobile RPC client's call failure (not served by any registry).
package com.alipay.android.phone.mrpc.core;

public class RpcException extends RuntimeException {
    public RpcException(String message, Throwable cause) {
        super(message, cause);
    }
}
