// Stand-in for the Havana login SDK's broadcast actions; the constant name is the intent action.
package com.taobao.login4android.broadcast;

public enum LoginAction {
    NOTIFY_LOGIN_SUCCESS,
    NOTIFY_LOGIN_FAILED,
    NOTIFY_LOGIN_CANCEL,
    NOTIFY_LOGOUT,
    NOTIFY_USER_LOGIN,
    NOTIFY_CHANGE_MOBILE_SUCCESS,
    NOTIFY_CHANGE_PASSWORD_SUCCESS,
    NOTIFY_TAOBAO_SSO_CANCEL,
    NOTIFY_ALIPAY_SSO_CANCEL,
    NOTIFY_ALIPAY_SSO_FAIL
}
