/*
 * Receives single sign-on results for login, either an Alipay authorization callback or a Taobao
 * SSO result intent, and turns them into login steps or broadcasts. onCreate sets a translucent
 * window, registers two receivers and hands the launch intent to SsoLogin, which calls back
 * through the Alipay auth methods or onSuccess and onFail. In normal mode a successful result
 * keeps the activity open while TBSsoLogin continues the login. The activity closes when a login
 * outcome or cancel broadcast arrives, when an H5 page returns without a continue-login request,
 * or on failure. When LoginContext.isOnlyAlipaySsoToken is set, the Alipay result is sent as a
 * local broadcast instead and the activity closes at once.
 */
package com.taobao.android.sso.v2.result;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.app.LoginContext;
import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.info.AlipayInfo;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.LoginParam;
import com.alipay.auth.mobile.api.IAlipayAuthEventHandler;
import com.taobao.android.TBSsoLogin;
import com.taobao.android.sso.v2.launch.ILoginListener;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

import java.util.Map;

/**
 * SSO登陆结果接收地址。
 */
public class ResultActivity extends Activity implements ILoginListener, IAlipayAuthEventHandler {
    /**
     * Local receiver that closes the activity on any of five login outcome or webview cancel
     * actions; it is registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver mLoginReceiver;
    /**
     * Receiver registered through LoginBroadcastHelper that closes the activity on Alipay SSO
     * cancel or failure.
     */
    private BroadcastReceiver mLoginOtherReceiver;
    private static final String TAG = "Login.ResultActivity";
    public static final String PAGE_NAME = "AlipayAndTbSSOResultActivity";

    /**
     * Builds a log string for a failure; the bracketed code appears only when resCode is non-null,
     * so code 5 with message "x" gives "SSOException: [5] : x", and both null give "SSOException:
     * : ".
     */
    private String format(Integer resCode, String resMessage) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("SSOException: ");
            if (resCode != null) {
                stringBuilder.append("[");
                stringBuilder.append(resCode);
                stringBuilder.append("]");
            }
            stringBuilder.append(" : ");
            if (resMessage != null) {
                stringBuilder.append(resMessage);
            }
            return stringBuilder.toString();
        } catch (Exception e) {

        }
        // Reached only if building the string throws, in which case an empty string is logged.
        return "";

    }

    @Override
    public void alipayAuthDidCancel() {
        // In token-only mode the caller listening for alipay_sso_token gets the result directly
        // instead of the login flow.
        if (LoginContext.isOnlyAlipaySsoToken) {
            Intent intent = new Intent("alipay_sso_token");
            intent.putExtra("result", false);
            // Cancel and failure are told apart in token-only mode only by errorCode, 1001 here
            // and 1002 in alipayAuthFailure.
            intent.putExtra("errorCode", "1001");
            LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(intent);
        } else {
            // Normal login: the login flow is told of the cancellation and the event is logged.
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_CANCEL);
            UserTrackAdapter.sendUT("Page_Account_Extend", PAGE_NAME, "alipayAuthDidCancel", null, null);
        }
        finish();
    }

    @Override
    public void alipayAuthFailure() {
        if (LoginContext.isOnlyAlipaySsoToken) {
            Intent intent = new Intent("alipay_sso_token");
            intent.putExtra("result", false);
            intent.putExtra("errorCode", "1002");
            LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(intent);
        } else {
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED);
            UserTrackAdapter.sendUT("Page_Account_Extend", PAGE_NAME, "alipayAuthFailure", null, null);
            Toast.makeText(getApplicationContext(), "支付宝授权失败", Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    @Override
    public void alipayAuthSuccess(String authCode) {
        // The key is read for both branches: it is sent with the token in token-only mode, or
        // passed to loginWithAuthCode otherwise.
        String desKey = DataProviderFactory.getDataProvider().getAlipaySsoDesKey();
        if (LoginContext.isOnlyAlipaySsoToken) {
            Intent intent = new Intent("alipay_sso_token");
            intent.putExtra("result", true);
            intent.putExtra("ssoToken", authCode);
            intent.putExtra("desKey", desKey);
            intent.putExtra("uuid", AlipayInfo.getInstance().getApdidToken());
            LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(intent);
            finish();
        } else {
            UserTrackAdapter.sendUT("Page_Account_Extend", PAGE_NAME, "alipayAuthSuccess", authCode, null);
            // No finish here: the activity stays up until one of the two receivers reports an
            // outcome.
            TBSsoLogin.loginWithAuthCode(this, authCode, desKey);
        }
    }

    @Override
    public void finish() {
        super.finish();
        //去除回退动画
        overridePendingTransition(0, 0);
    }

    /**
     * h5页面返回到activity
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 257 with result 258, 0 (RESULT_CANCELED) or 259 is handled; any other pair
        // leaves the activity open.
        if (requestCode == 257 && (resultCode == 258 || resultCode == 0 || resultCode == 259)) {
            if (data != null) {
                LoginParam loginParam = null;
                try {
                    // A missing or wrongly typed extra leaves loginParam null, because the
                    // exception is swallowed, and that path leads to finish below.
                    loginParam = (LoginParam) data.getSerializableExtra("loginParam");
                } catch (Exception e) {
                }
                if (loginParam != null) {
                    Map<String, String> externParams = loginParam.externParams;
                    // Login resumes only when externParams holds _ap_action equal to
                    // continueLogin; a null map or any other value closes the activity.
                    if (externParams == null || !"continueLogin"
                            .equals(externParams.get("_ap_action"))) {//非处理登录回调情况则直接销毁
                        finish();
                    } else {
                        UserTrackAdapter.sendUT("Page_Account_Extend", PAGE_NAME, "onActivityResult", "loginAfterH5", null);
                        TBSsoLogin.loginAfterH5(ResultActivity.this,loginParam);
                    }
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
        // Logged for every result, handled or not.
        UserTrackAdapter.sendUT("Page_Account_Extend", PAGE_NAME, "onActivityResult", resultCode + "_" + resultCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opaque white (-1 as ARGB) made partly transparent with alpha 160 of 255, so the screen
        // behind shows through.
        ColorDrawable cd = new ColorDrawable(-0x1);
        cd.setAlpha(160);
        getWindow().setBackgroundDrawable(cd);
        mLoginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.ali.user.sdk.login.SUCCESS".equals(intent.getAction())) {
                    UserTrackAdapter.sendUT("Page_Account_Extend", PAGE_NAME, "onReceive", "LOGIN_SUCCESS_ACTION", null);
                    finish();
                } else if ("com.ali.user.sdk.login.FAIL".equals(intent.getAction())) {
                    UserTrackAdapter.sendUT("Page_Account_Extend", PAGE_NAME, "onReceive", "LOGIN_FAIL_ACTION", null);
                    finish();
                } else if ("com.ali.user.sdk.login.NETWORK_ERROR".equals(intent.getAction())) {
                    UserTrackAdapter.sendUT("Page_Account_Extend", PAGE_NAME, "onReceive", "LOGIN_NETWORK_ERROR", null);
                    finish();
                } else if ("com.ali.user.sdk.login.CANCEL".equals(intent.getAction())) {
                    UserTrackAdapter.sendUT("Page_Account_Extend", PAGE_NAME, "onReceive", "LOGIN_CANCEL_ACTION", null);
                    finish();
                } else if ("com.ali.user.sdk.webview.cancel".equals(intent.getAction())) {
                    UserTrackAdapter.sendUT("Page_Account_Extend", PAGE_NAME, "onReceive", "WEB_ACTIVITY_CANCEL", null);
                    finish();
                }
            }
        };
        mLoginOtherReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (LoginAction.NOTIFY_ALIPAY_SSO_CANCEL.name().equals(intent.getAction())) {
                    UserTrackAdapter.sendUT("Page_Account_Extend", PAGE_NAME, "onReceive", "NOTIFY_ALIPAY_SSO_CANCEL", null);
                    finish();
                } else if (LoginAction.NOTIFY_ALIPAY_SSO_FAIL.name().equals(intent.getAction())) {
                    UserTrackAdapter.sendUT("Page_Account_Extend", PAGE_NAME, "onReceive", "NOTIFY_ALIPAY_SSO_FAIL", null);
                    finish();
                }
            }
        };
        // Both receivers are in place before the launch intent is handed on below.
        LoginBroadcastHelper.registerLoginReceiver(getApplicationContext(), mLoginOtherReceiver);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ali.user.sdk.login.SUCCESS");
        intentFilter.addAction("com.ali.user.sdk.login.FAIL");
        intentFilter.addAction("com.ali.user.sdk.login.NETWORK_ERROR");
        intentFilter.addAction("com.ali.user.sdk.login.CANCEL");
        intentFilter.addAction("com.ali.user.sdk.webview.cancel");
        UserTrackAdapter.sendUT("Page_Account_Extend", PAGE_NAME, "onCreate", null, null);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mLoginReceiver, intentFilter);
        // The launch intent picks the path: an Alipay callback goes to the IAlipayAuthEventHandler
        // methods of this class.
        if (SsoLogin.isAlipayAuthCallBack(getIntent())) {
            SsoLogin.handleAlipaySSOIntent(getIntent(), this);
            UserTrackAdapter.sendUT("Page_Account_Extend", PAGE_NAME, "onCreate", "alipay", null);
        } else {
            // Any other intent is treated as a Taobao SSO result; SsoLogin reports back through
            // onSuccess or onFail.
            SsoLogin.handleResultIntent(this, getIntent());
            UserTrackAdapter.sendUT("Page_Account_Extend", PAGE_NAME, "onCreate", "taobao", null);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoginReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mLoginReceiver);
        }

        if (mLoginOtherReceiver != null) {
            LoginBroadcastHelper.unregisterLoginReceiver(getApplicationContext(), mLoginOtherReceiver);
        }
    }

    @Override
    public void onFail(SSOException exception) {
        // The failure is broadcast in every case; the exception's code and message are logged
        // through format when an exception is present.
        BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED);
        if (exception != null) {
            UserTrackAdapter.sendUT("Page_Account_Extend", PAGE_NAME, "TaoBaoonFail", format(exception.getCode(), exception.getMsg()), null);
        } else {
            UserTrackAdapter.sendUT("Page_Account_Extend", PAGE_NAME, "TaoBaoonFail", null, null);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(Intent intent) {
        UserTrackAdapter.sendUT("Page_Account_Extend", PAGE_NAME, "TaoBaoonSuccess", null, null);
        // Extras of the result intent plus the stored remote SSO parameters drive the login, and a
        // receiver broadcast closes the activity later.
        TBSsoLogin.login(ResultActivity.this, intent.getExtras(), SsoLogin.getSsoRemoteParam());
    }

}
