// Stand-in for the Havana login SDK's login engine. Signs in any account with a non-empty name and
// password (no account server), keeps the session in SessionManager, runs the host's login filter
// for the login site (else for the app's site) and sends the LoginAction broadcasts the host listens for.
package com.taobao.login4android.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.filter.LoginFilter;
import com.ali.user.mobile.filter.LoginFilterCallback;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginStatus;

public class LoginController {
    private static final LoginController instance = new LoginController();

    /** Outcome of a sign-in started from the login screen. */
    public interface SignInListener {
        void onSuccess();

        void onFail(int code, String message);
    }

    public static LoginController getInstance() {
        return instance;
    }

    private Context getContext() {
        return DataProviderFactory.getApplicationContext();
    }

    public void openLoginPage(Context context) {
        openLoginPage(context, null);
    }

    public void openLoginPage(Context context, Bundle bundle) {
        Context ctx = context != null ? context : getContext();
        Intent intent = new Intent(ctx, UserLoginActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    /**
     * Signs in with account and password on the given login site. An empty account or password is
     * refused (code 1001). On success the site's login filter runs (the app's own site's filter when
     * the login site has none); the screen's listener hears of the outcome once the filter calls
     * back (or at once without a filter).
     */
    public void signIn(final Activity activity, String account, String password, int site, final SignInListener listener) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(account.trim()) || TextUtils.isEmpty(password)) {
            if (listener != null) {
                listener.onFail(1001, "请输入账号和密码");
            }
            return;
        }
        LoginStatus.setLogining(true);
        Login.session.createSession(account.trim());
        LoginFilter filter = filterFor(site);
        if (filter == null) {
            finishSignIn(listener);
            return;
        }
        filter.onLoginSuccess(activity, new LoginFilterCallback() {
            @Override
            public void onSuccess() {
                finishSignIn(listener);
            }

            @Override
            public void onFail(int code, String message) {
                LoginStatus.resetLoginFlag();
                Login.session.clearSessionInfo();
                LoginBroadcastHelper.sendBroadcast(getContext(), LoginAction.NOTIFY_LOGIN_FAILED);
                if (listener != null) {
                    listener.onFail(code, message);
                }
            }
        });
    }

    /** The host's filter of the login site; a sign-in on another site (a Taobao account, site 0) is still the app's own login. */
    private static LoginFilter filterFor(int site) {
        LoginFilter filter = AliUserLogin.getLoginFilter(site);
        return filter != null ? filter : AliUserLogin.getLoginFilter(DataProviderFactory.getDataProvider().getSite());
    }

    private void finishSignIn(SignInListener listener) {
        LoginStatus.resetLoginFlag();
        LoginBroadcastHelper.sendBroadcast(getContext(), LoginAction.NOTIFY_LOGIN_SUCCESS);
        LoginBroadcastHelper.sendBroadcast(getContext(), LoginAction.NOTIFY_USER_LOGIN);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * The user left the login screen without signing in.
     */
    public void cancelLogin(int site) {
        LoginStatus.resetLoginFlag();
        LoginFilter filter = filterFor(site);
        if (filter != null) {
            filter.onLoginFail(-2, "取消登录");
        }
        LoginBroadcastHelper.sendBroadcast(getContext(), LoginAction.NOTIFY_LOGIN_CANCEL);
    }

    /**
     * With a valid Havana session the login succeeds without UI; else the login screen opens when
     * asked for.
     */
    public void autoLogin(boolean showLoginUI, Bundle bundle) {
        if (Login.session.checkSessionValid()) {
            LoginBroadcastHelper.sendBroadcast(getContext(), LoginAction.NOTIFY_LOGIN_SUCCESS);
        } else if (showLoginUI) {
            openLoginPage(getContext(), bundle);
        } else {
            LoginBroadcastHelper.sendBroadcast(getContext(), LoginAction.NOTIFY_LOGIN_FAILED);
        }
    }

    /**
     * No key-login service stands behind this SDK: the key is refused.
     */
    public void loginByKey(String key, int keyType) {
        LoginBroadcastHelper.sendBroadcast(getContext(), LoginAction.NOTIFY_LOGIN_FAILED);
    }

    /**
     * No Alipay binding service stands behind this SDK: the binding fails.
     */
    public void bindAlipay(String alipayAccount, String alipayToken) {
        LoginBroadcastHelper.sendBroadcast(getContext(), LoginAction.NOTIFY_ALIPAY_SSO_FAIL);
    }

    /**
     * Cookies live in the session store; true while the session is valid.
     */
    public boolean refreshCookies(boolean force, boolean showUI) {
        LoginStatus.setLastRefreshCookieTime(System.currentTimeMillis());
        return Login.session.checkSessionValid();
    }

    public void logout() {
        LoginStatus.resetLoginFlag();
        boolean hadSession = Login.session.getSid() != null;
        Login.session.clearSessionInfo();
        if (hadSession) {
            LoginBroadcastHelper.sendBroadcast(getContext(), LoginAction.NOTIFY_LOGOUT);
        }
    }

    /**
     * Forgets the stored session of that user.
     */
    public void clearLoginInfo(String userId) {
        if (userId == null || userId.equals(Login.session.getUserId())) {
            Login.session.clearSessionInfo();
        }
    }

    /** No account history is kept. */
    public void clearHistoryNames() {
    }
}
