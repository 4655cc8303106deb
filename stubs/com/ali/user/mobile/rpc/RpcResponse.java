// Stand-in for the AliUser login SDK's RPC answer: code, message (and its message code) and the
// returned value.
package com.ali.user.mobile.rpc;

public class RpcResponse<T> {
    public int code;
    public String message;
    public String msgCode;
    public String actionType;
    public T returnValue;
}
