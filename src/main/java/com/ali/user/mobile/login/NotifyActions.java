/*
 * Holds string constants for login events: two namespaced action names for events passed between
 * login and business code, four login phases (pre, post, fail, cancel) each paired with a matching
 * "finish" value, and three keys naming the business result, login result and current step.
 */
package com.ali.user.mobile.login;

import com.taobao.verify.Verifier;

/**
 * 登录行为事件
 */
public class NotifyActions {
    /*******
     * 以下为外部行为
     ********/

    //登录事件通知业务方
    public static final String LOGIN_NOTIFY_BIZ = "com.ali.user.login.biz.NOTIFYBIZ";

    //业务方通知的登录事件
    public static final String BIZ_NOTIFY_LOGIN = "com.ali.user.login.biz.NOTIFYLOGIN";


    /*******
     * 以下为内部行为
     ********/

    //登录前
    public static final String LOGIN_PRE = "loginPre";

    //登录前结束
    public static final String LOGIN_PRE_FINISH = "preFinish";

    //登录中
    public static final String LOGIN_POST = "loginPost";

    //登录中结束
    public static final String LOGIN_POST_FINISH = "postFinish";

    //登录失败
    public static final String LOGIN_FAIL = "loginFail";

    //登录失败结束
    public static final String LOGIN_FAIL_FINISH = "failFinish";

    //登录取消
    public static final String LOGIN_CANCEL = "loginCancel";

    //登录取消结束
    public static final String LOGIN_CANCEL_FINISH = "cancelFinish";


    /******登录信息******/

    //业务结果
    public static final String BIZRES = "bizRes";

    //登录结果
    public static final String LOGINRES = "loginRes";

    //当前步骤
    public static final String CURRENTSTEP = "currentStep";

    public NotifyActions() {
        // Boolean.FALSE unboxes to false, so this block never runs; its only effect is a
        // compile-time reference to Verifier.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
