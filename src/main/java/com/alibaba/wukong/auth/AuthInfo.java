/*
 * Read-only view of the signed-in user's openId, domain, nickname, mobile number and login state.
 */
package com.alibaba.wukong.auth;

public interface AuthInfo {

    /**
     * 获取当前用户的openId
     * @return openId
     */
    long getOpenId();

    /**
     * 获取openId所在的域
     */
    String getDomain();

    /**
     * 获取用户的昵称
     */
    String getNickname();

    /**
     * 获取当前登陆状态
     */
    AuthStatus getStatus();

    /**
     * 获取当前绑定的手机号
     */
    String getMobile();

    /**
     * 登录状态
     */
    enum AuthStatus {
        /**
         * getStatus returns 0 for OFFLINE and 1 for ONLINE.
         */
        OFFLINE(0),
        ONLINE(1);

        private int status;

        private AuthStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

    }

}
