// Stand-in for the AliUser SDK's failed login: a code, a message and the server's answer.
package com.ali.user.mobile.exception;

import com.ali.user.mobile.rpc.RpcResponse;

public class LoginException<T> {
    private final int code;
    private final String msg;
    private final RpcResponse<T> orinResponse;

    public LoginException(int code, String msg, RpcResponse<T> orinResponse) {
        this.code = code;
        this.msg = msg;
        this.orinResponse = orinResponse;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public RpcResponse<T> getOrinResponse() {
        return orinResponse;
    }
}
