/*
 * Holds auth event names as string constants under the nested Event class: kickout, login and
 * logout, each a namespaced action string.
 */
package com.alibaba.wukong;

import com.taobao.verify.Verifier;

/**
 * Extending WKConstants makes its nested ErrorCode and Environment types reachable as
 * AuthConstants.ErrorCode and AuthConstants.Environment too.
 */
public class AuthConstants extends WKConstants {
    public AuthConstants() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * 事件定义
     */
    public static class Event {
        /**
         * 事件 被踢出
         */
        public static final String EVENT_AUTH_KICKOUT = "com.alibaba.wukong.auth.KICKOUT";
        /**
         * 事件 登录状态发生了变化
         */
        public static final String EVENT_AUTH_LOGIN = "com.alibaba.wukong.auth.LOGIN";
        /**
         * 事件 登出状态发生了变化
         */
        public static final String EVENT_AUTH_LOGOUT = "com.alibaba.wukong.auth.LOGOUT";

        public Event() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }
    }
}
