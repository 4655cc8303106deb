// Stand-in for the Havana SDK's silent SSO login call. No SSO service stands behind this app: the
// token is refused (the login fails as a refused silent login).
package com.taobao.android.silent;

import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;

public class SilentPresenter {
    public static void loginBySilentToken(String token, RpcRequestCallback<LoginReturnData> callback) {
        RpcResponse<LoginReturnData> response = new RpcResponse<LoginReturnData>();
        response.code = 14044;
        response.actionType = "TOAST";
        response.message = "SSO not available";
        callback.onError(response);
    }
}
