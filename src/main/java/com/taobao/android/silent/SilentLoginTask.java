/*
 * A login task that signs in with a Taobao SSO token. It builds no credentials of its own, reports
 * the TaobaoSSOLogin login type, and hands the token to SilentPresenter as its RPC.
 */
package com.taobao.android.silent;

import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.tasks.BaseLoginTask;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.LoginType;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.mobile.utils.BackgroundExecutor;

import java.util.Properties;

public class SilentLoginTask extends BaseLoginTask {

    /**
     * Token supplied by the caller; it is the only login input sent with the request.
     */
    private String token;

    public SilentLoginTask(String token){
        this.token = token;
    }

    @Override
    protected void buildLoginParam(final CommonDataCallback callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Keeps a parameter that was already set and otherwise creates an empty one, so
                // the field is non-null after this step.
                if (loginParam == null) {
                    loginParam = new LoginParam();
                }

                Properties monitorRelated = new Properties();
                monitorRelated.setProperty("monitor", "T");
                UserTrackAdapter.sendUT("Page_Account_Extend", "single_login_commit", "", "ssoSilent", monitorRelated);
                // Completes on the background thread with null data; the token is never put into
                // the parameter.
                callback.onSuccess(null);
            }
        });
    }

    @Override
    protected String getLoginType() {
        return LoginType.ServerLoginType.TaobaoSSOLogin.getType();
    }

    @Override
    protected void invokeLoginRpc(LoginParam loginParam, RpcRequestCallback<LoginReturnData> callback) {
        tbSSOLogin(loginParam, callback);
    }

    private void tbSSOLogin(LoginParam loginParam, RpcRequestCallback<LoginReturnData> callback) {
        // The loginParam argument is not passed on; the request carries only the token.
        SilentPresenter.loginBySilentToken(token, callback);
    }
}
