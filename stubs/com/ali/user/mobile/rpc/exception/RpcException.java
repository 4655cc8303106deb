// Stand-in for the older AliUser SDK's failed account-server call.
package com.ali.user.mobile.rpc.exception;

public class RpcException extends RuntimeException {
    private final int code;

    public RpcException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
