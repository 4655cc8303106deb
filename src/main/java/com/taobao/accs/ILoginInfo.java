/*
 * Declares the account data a long-connection login reads, such as user id, nickname, tokens,
 * avatar link and session id.
 */
package com.taobao.accs;

/**
 * 长连接登录需要的参数
 */
public interface ILoginInfo {

    boolean getCommentUsed();
    /**
     * 集团会员id作为用户身份验证
     */
    String getUserId();
    /**
     * 集团会员昵称
     */
    String getNick();
    /**
     * 两步起验证token
     */
    String getSsoToken();

    /**
     * 会员头像
     */
    String getHeadPicLink();
    /**
     * 淘宝的登录态
     */
    String getSid();

    String getEcode();
}
