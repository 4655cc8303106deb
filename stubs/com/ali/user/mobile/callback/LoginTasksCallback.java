// Stand-in for the AliUser SDK's login task outcome.
package com.ali.user.mobile.callback;

import com.ali.user.mobile.exception.LoginException;
import com.ali.user.mobile.rpc.RpcResponse;

public interface LoginTasksCallback<T> {
    void onSuccess(RpcResponse<T> response);

    void onFail(LoginException<T> e);

    void onCancel();
}
