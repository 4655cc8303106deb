/*
 * Builds the URLs for help-center web pages. Each page picks one of three hosts according to the
 * SDK environment, and when a session exists the user id, session code and webview display options
 * are added as query parameters. Every public method passes its three URLs to transform, and no
 * state is kept between calls.
 */
package com.milavan.sdk.user.profile.fragment;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.user.entity.Session;

public class UserWebUrls {

    private UserWebUrls() {
        // private constructor
    }

    public static String agreement() {
        return transform(
                "http://h5.waptest.taobao.com/guoguo/courier-help-center/reward.html",
                "http://h5.wapa.taobao.com/guoguo/courier-help-center/reward.html",
                "https://h5.m.taobao.com/guoguo/courier-help-center/reward.html"

        );
    }

    public static String reward() {
        return transform(
                "http://h5.waptest.taobao.com/guoguo/courier-help-center/reward.html",
                "http://h5.wapa.taobao.com/guoguo/courier-help-center/reward.html",
                "https://h5.m.taobao.com/guoguo/courier-help-center/reward.html"
        );
    }

    public static String serviceIntro() {
        return transform(
                "http://h5.waptest.taobao.com/guoguo/courier-help-center/service-intro.html",
                "http://h5.wapa.taobao.com/guoguo/courier-help-center/service-intro.html",
                "https://h5.m.taobao.com/guoguo/courier-help-center/service-intro.html"

        );
    }


    public static String helpCenter() {
        return transform(
                "http://h5.waptest.taobao.com/guoguo/courier-help-center/help-center.html",
                "http://h5.wapa.taobao.com/guoguo/courier-help-center/help-center.html",
                "https://h5.m.taobao.com/guoguo/courier-help-center/help-center.html"

        );
    }

    public static String punish() {
        return transform(
                "http://h5.waptest.taobao.com/guoguo/courier-help-center/publishment.html",
                "http://h5.wapa.taobao.com/guoguo/courier-help-center/publishment.html",
                "https://h5.m.taobao.com/guoguo/courier-help-center/publishment.html"
        );
    }

    public static String cabinetOrderDesc() {
        return transform(
                "http://h5.waptest.taobao.com/guoguo/prohibited-items.html",
                "http://h5.wapa.taobao.com/guoguo/prohibited-items.html",
                "https://h5.m.taobao.com/guoguo/prohibited-items.html"
        );
    }

    /**
     * DAILY picks the first argument, PRE_ONLINE the second, and any other environment keeps the
     * third. For example, PRE_ONLINE with a session returns the second URL followed by open_id,
     * session_code and __webview_options__.
     */
    public static String transform(String daily, String preOnline, String online) {
        switch (CourierSDK.instance().getSdkEnv()) {
            case DAILY:
                online = daily;
                break;

            case PRE_ONLINE:
                online = preOnline;
                break;

            default:
                break;
        }

        // 日志中不带会话参数
        String logUrl = online;

        // Without a session the bare URL is returned. The query is added with '?', so the input
        // URLs must not already carry a query.
        Session session = CourierSDK.instance().accountService().session();

        if (session != null) {
            // The webview options are already percent-encoded (%3d is '=' and %26 is '&'), so the
            // whole option list travels as the value of a single parameter.
            online += "?open_id=" + session.getCnUserID() + "&session_code=" + session.getSession()
                    + "&__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO%26showTitleBar%3dYES%26showStatusBar%3dYES";
        }

        Log.d("WEB ROUTE", logUrl);

        return online;

    }

}
