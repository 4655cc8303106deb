/*
 * Starts a silent single sign-on login from a token and reports how it ends. The caller's source
 * page goes into a fresh trace parameter and a commit tracking event before a SilentLoginTask
 * holding the token runs the login. Its callback turns a cancel or a failure into local
 * network-error broadcasts plus tracking events, and a success into a success event only. Failure
 * broadcasts go through sendFailBroadcast, which posts them to the main thread and also resets the
 * last cookie refresh time.
 */
package com.taobao.android.silent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.callback.LoginTasksCallback;
import com.ali.user.mobile.exception.LoginException;
import com.ali.user.mobile.exception.RpcException;
import com.ali.user.mobile.helper.ActivityUIHelper;
import com.ali.user.mobile.log.ApiReferer;
import com.ali.user.mobile.log.LongLifeCycleUserTrack;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.mobile.utils.MainThreadExecutor;
import com.taobao.android.TBSsoLogin;
import com.taobao.android.sso.R;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.constants.LoginStatus;

import java.util.Properties;

/**
 * <p>静默登录入口
 */
public class SilentLogin {

    public static void login(Activity activity, String loginSourcePage, String token) {
        LoginParam param = new LoginParam();
        // The trace id is built from the fixed source type and the caller's page, and the same id
        // is sent as sdkTraceId below so the commit event can be matched to this attempt.
        param.traceId = ApiReferer.generateTraceId("ssoSilent", loginSourcePage);
        param.loginSourcePage = loginSourcePage;
        param.loginSourceType = "ssoSilent";
        TBSsoLogin.setTraceParam(param);
        Properties monitorRelated = new Properties();
        monitorRelated.setProperty("monitor", "T");
        monitorRelated.setProperty("sdkTraceId", param.traceId);
        UserTrackAdapter.sendUT(loginSourcePage, "single_login_commit", "", "ssoSilent", monitorRelated);
        SilentLoginTask silentLoginTask = new SilentLoginTask(token);
        // The three leading arguments are null; only the token handed to the task's constructor
        // carries login input from this method.
        silentLoginTask.login(null, null, null, new LoginTasksCallback<LoginReturnData>() {
            @Override
            public void onCancel() {
                // A cancel is reported as a network error with code -1, and the separate
                // SSO-cancel broadcast follows it.
                sendFailBroadcast(-1, DataProviderFactory.getApplicationContext().getString(R.string.aliuser_network_error));
                BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_TAOBAO_SSO_CANCEL);
            }

            @Override
            public void onFail(LoginException<LoginReturnData> e) {
                // Uses the generic network error text unless the exception carries a non-empty
                // message.
                String msg = DataProviderFactory.getApplicationContext().getString(
                        R.string.aliuser_network_error);
                if (e != null && !TextUtils.isEmpty(e.getMsg())) {
                    msg = e.getMsg();
                }
                sendFailBroadcast(-2, msg);
                LongLifeCycleUserTrack.sendUT("Taobao_AuthCode_Login_FAILURE");
                // The tracked failure code prefers the original RPC response. A system error with
                // a non-empty msgCode reports that msgCode, and any other response reports its
                // numeric code, so a non-system-error response with code 12 yields "12". With no
                // response the exception's own code is used, and a null exception reports "7".
                String msgCode="";
                if(e!=null){
                    if(e.getOrinResponse()!=null){
                        if(RpcException.isSystemError(e.getOrinResponse().code)&&!TextUtils.isEmpty(e.getOrinResponse().msgCode)){
                            msgCode=e.getOrinResponse().msgCode;
                        }else{
                            msgCode=""+e.getOrinResponse().code;
                        }
                    }else{
                        msgCode=""+e.getCode();
                    }
                }else{
                    msgCode="7";
                }
                Properties monitorRelated = new Properties();
                monitorRelated.setProperty("monitor", "T");
                monitorRelated.setProperty("site",  "" + DataProviderFactory.getDataProvider().getSite());
                UserTrackAdapter.sendUT("Page_Account_Extend", "single_login_failure", msgCode, "ssoSilent", monitorRelated);

                // Only code 800 is shown to the user, as a toast on the activity passed to login;
                // other failures are only broadcast and tracked.
                if (e != null && e.getCode() == 800) {
                    new ActivityUIHelper(activity).toast(msg, 0);
                }
            }

            @Override
            public void onSuccess(RpcResponse<LoginReturnData> t) {
                Properties monitorRelated = new Properties();
                monitorRelated.setProperty("monitor", "T");
                monitorRelated.setProperty("site",  "" + DataProviderFactory.getDataProvider().getSite());
                UserTrackAdapter.sendUT("Page_Account_Extend", "single_login_success", "", "ssoSilent", monitorRelated);
            }
        });
    }

    /**
     * 发送错误广播
     */
    private static void sendFailBroadcast(final int errorCode, final String message) {
        // The work is posted to the main thread, so it runs there whichever thread the login
        // callback fires on.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The last cookie refresh time is reset to zero before the broadcast, on every
                // failure and cancel.
                LoginStatus.setLastRefreshCookieTime(0);
                Intent intent = new Intent("com.ali.user.sdk.login.NETWORK_ERROR");
                // The message extra is left out when the text is empty, so receivers may get an
                // intent with no "message".
                if (!TextUtils.isEmpty(message)) {
                    intent.putExtra("message", message);
                }

                BroadCastHelper.sendLocalBroadCast(intent);
            }
        });
    }
}
