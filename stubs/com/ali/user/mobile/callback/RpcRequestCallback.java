// Stand-in for the AliUser SDK's account-server call callback.
package com.ali.user.mobile.callback;

import com.ali.user.mobile.rpc.RpcResponse;

public interface RpcRequestCallback<T> {
    void onSuccess(RpcResponse<T> response);

    void onError(RpcResponse<T> response);

    void onSystemError(RpcResponse<T> response);
}
