/*
 * Declares the account operations the SDK uses: reading and persisting the session, user profile
 * and app credentials, running login and logout, mirroring login state to the push channel, and
 * registering AccountListener callbacks for account and profile changes. isLogin reports whether
 * the current session is valid.
 */
package com.milavan.sdk.user.account;

import android.content.Context;

import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.entity.UserInfo;

/**
 * 账号交互逻辑，是sdk内部访问账号数据的唯一入口
 */
public interface AccountService {

    /**
     * 获取session信息
     */
    Session session();

    User userInfo();

    UserInfo cpUserInfo();

    String token();

    void saveSession(Session session);

    /**
     * 更新用户信息
     */
    void saveUserInfo(User user);

    void login(Context context, UserInfo userInfo, LoginListener listener);

    void updateCPCode(String cpCode);

    void logout();

    void accsLogin(Session session, User user);

    void accsLogout();

    void addListener(AccountListener listener);

    void removeListener(AccountListener listener);

    /**
     * @return 是否已经在菜鸟变成session，之前的合法认证过
     */
    boolean isLogin();

    void updateKeyAndSecret(String key, String secrect);

    String appKey();

    String appSecrect();
}
