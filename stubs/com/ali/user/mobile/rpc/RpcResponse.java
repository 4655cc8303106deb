// Stand-in for the AliUser login SDK's RPC answer: code, message and the returned value.
package com.ali.user.mobile.rpc;

public class RpcResponse<T> {
    public int code;
    public String message;
    public String actionType;
    public T returnValue;
}
