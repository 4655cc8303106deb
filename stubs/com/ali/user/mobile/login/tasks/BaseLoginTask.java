// Stand-in for the AliUser SDK's login task: builds the login's values, runs the login call of
// its kind and, when the account server answers with a login, starts the session (SessionManager)
// and tells the caller; a refused or failed call is the caller's failure.
package com.ali.user.mobile.login.tasks;

import android.app.Activity;
import android.text.TextUtils;

import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.callback.LoginTasksCallback;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.exception.LoginException;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.taobao.login4android.Login;

import java.util.Map;

public abstract class BaseLoginTask {
    protected LoginParam loginParam;

    protected abstract void buildLoginParam(CommonDataCallback callback);

    protected abstract String getLoginType();

    protected abstract void invokeLoginRpc(LoginParam loginParam, RpcRequestCallback<LoginReturnData> callback);

    public void login(Activity activity, LoginParam param, String loginSourcePage, final LoginTasksCallback<LoginReturnData> callback) {
        this.loginParam = param;
        buildLoginParam(new CommonDataCallback() {
            @Override
            public void onSuccess(Map<String, String> data) {
                invokeLoginRpc(loginParam, new RpcRequestCallback<LoginReturnData>() {
                    @Override
                    public void onSuccess(RpcResponse<LoginReturnData> response) {
                        LoginReturnData data = response == null ? null : response.returnValue;
                        if (data == null || TextUtils.isEmpty(data.showLoginId) || Login.session == null) {
                            onError(response);
                            return;
                        }
                        Login.session.createSession(data.showLoginId);
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(RpcResponse<LoginReturnData> response) {
                        int code = response == null ? -1 : response.code;
                        String message = response == null ? null : response.message;
                        callback.onFail(new LoginException<LoginReturnData>(code, message, response));
                    }

                    @Override
                    public void onSystemError(RpcResponse<LoginReturnData> response) {
                        onError(response);
                    }
                });
            }

            @Override
            public void onFail(int code, String message) {
                callback.onFail(new LoginException<LoginReturnData>(code, message, null));
            }
        });
    }
}
