/*
 * Static entry points that hand login, logout, cookie-refresh and session-validity queries to the
 * LoginManager singleton; logout also clears session state through LogoutManager.
 */
package com.milavan.cnloginsdk.customer.sdk;

import com.milavan.cnloginsdk.customer.sdk.manager.LoginManager;
import com.milavan.cnloginsdk.customer.sdk.manager.LogoutManager;
import com.taobao.tao.log.TLog;

/**
 * 用户登录，登出
 */
public class CnmcLogin {

    /**
     * 登录
     */
    public static void login() {
        LoginManager.getInstance().login();
    }

    /**
     * 登出接口
     */
    public static void logout() {
        TLog.loge("cnm_module", "cnm_logout", "user|logout");
        // The login flag is reset before LogoutManager runs, and each step is logged so that a
        // partial logout can be traced.
        LoginManager.getInstance().resetIsLogin();
        TLog.loge("cnm_module", "cnm_logout", "resetIsLogin");
        LogoutManager.logout(null);
        TLog.loge("cnm_module", "cnm_logout", "logout");
    }

    /**
     * cookie刷新后的触发该方法
     */
    public static void refreshSessionOfCookie() {
        LoginManager.getInstance().refreshSessionOfCookie();
    }

    /**
     * 业务侧查询，session 是否有效状态
     *
     * @return true | false
     */
    public static boolean checkSessionValid() {
        return LoginManager.getInstance().checkSessionValid();
    }
}
