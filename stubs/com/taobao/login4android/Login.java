// Stand-in for the Havana login SDK's entry point (com.taobao.login4android.Login). No account
// server stands behind it: LoginController signs in any non-empty account and password, and the
// session is kept on the device (SessionManager); an app provider without an app key gets the
// environment's key from the security store (LoginGetAppKeyFromSecurity). Of the account-center
// pages (navByScene) only the mobile change stands here; identity pages (navToIVByScene) are not
// served.
package com.taobao.login4android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;
import com.taobao.login4android.login.LoginController;
import com.taobao.login4android.membercenter.security.ChangeMobileActivity;
import com.taobao.login4android.security.LoginGetAppKeyFromSecurity;
import com.taobao.login4android.session.SessionManager;

public class Login {
    private static final String TAG = "login.Login";

    public static SessionManager session;
    private static LoginEnvType envType = LoginEnvType.ONLINE;

    public static void init(Context context, String ttid, String productVersion, LoginEnvType env, DefaultTaobaoAppProvider appProvider) {
        if (appProvider != null) {
            if (appProvider.getContext() == null) {
                appProvider.setContext(context.getApplicationContext());
            }
            appProvider.setTTID(ttid);
            appProvider.setProductVersion(productVersion);
            DataProviderFactory.setDataProvider(appProvider);
        }
        if (env != null) {
            envType = env;
        }
        if (appProvider != null && TextUtils.isEmpty(appProvider.getAppkey())) {
            // the app key of the environment, from the security store (daily 2, pre 1, online 0)
            appProvider.setAppkey(LoginGetAppKeyFromSecurity.getAppKey(envType == LoginEnvType.DEV ? 2 : envType == LoginEnvType.PRE ? 1 : 0));
        }
        session = SessionManager.getInstance(context);
        LoginStatus.init(context);
    }

    public static void init(Context context, String ttid, String productVersion, LoginEnvType env, Object listener, DefaultTaobaoAppProvider appProvider) {
        init(context, ttid, productVersion, env, appProvider);
    }

    public static LoginEnvType getEnvType() {
        return envType;
    }

    public static void login(boolean showLoginUI) {
        login(showLoginUI, null);
    }

    public static void login(boolean showLoginUI, Bundle bundle) {
        if (session == null) {
            Log.e(TAG, "login before init");
            return;
        }
        LoginController.getInstance().autoLogin(showLoginUI, bundle);
    }

    public static void logout(Context context) {
        if (session == null) {
            return;
        }
        LoginController.getInstance().logout();
    }

    public static boolean checkSessionValid() {
        return session != null && session.checkSessionValid();
    }

    /** A fresh one-time token of the signed-in session, for the host's own login; else null. */
    public static String getOneTimeToken() {
        return session == null ? null : session.newOneTimeToken();
    }

    /** The auto-login token while signed in, else null. */
    public static String getLoginToken() {
        return checkSessionValid() ? session.getLoginToken() : null;
    }

    public static String getUserId() {
        return session == null ? null : session.getUserId();
    }

    public static String getNick() {
        return session == null ? null : session.getNick();
    }

    public static String getSid() {
        return session == null ? null : session.getSid();
    }

    public static String getEcode() {
        return session == null ? null : session.getEcode();
    }

    public static String getSsoToken() {
        return session == null ? null : session.getSsoToken();
    }

    public static String getHeadPicLink() {
        return session == null ? null : session.getHeadPicLink();
    }

    public static boolean getCommentUsed() {
        return session != null && session.isCommentUsed();
    }

    /** The outcome of a cookie refresh: a failed one means the session no longer holds. */
    public static void notifyRefreshResult(boolean success) {
        if (!success && session != null) {
            LoginBroadcastHelper.sendBroadcast(DataProviderFactory.getApplicationContext(), LoginAction.NOTIFY_LOGIN_FAILED);
        }
    }

    /** Opens the account-center page the scene names; of those only the mobile change stands here. */
    public static void navByScene(Context context, String scene) {
        navByScene(context, scene, DataProviderFactory.getDataProvider().getSite());
    }

    public static void navByScene(Context context, String scene, int site) {
        if (context == null || !"changeMobile".equals(scene)) {
            Log.w(TAG, "navByScene not served: " + scene + " site " + site);
            return;
        }
        Intent intent = new Intent(context, ChangeMobileActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Identity-verification pages of the account servers are not served here. */
    public static void navToIVByScene(Context context, String scene) {
        Log.w(TAG, "navToIVByScene not served: " + scene);
    }
}
