/*
 * Declares the asynchronous login operations. Each one takes a request or a session id and reports
 * its single outcome through an RpcCallback instead of returning a value.
 */
package com.milavan.cnloginsdk.customer.x.login;

import com.milavan.cnloginsdk.customer.x.domain.RpcCallback;
import com.milavan.cnloginsdk.customer.x.domain.SessionInfo;
import com.milavan.cnloginsdk.customer.x.login.request.AutoLoginRequest;
import com.milavan.cnloginsdk.customer.x.login.request.LoginRequest;

/**
 * Member login: token login, auto login and ending a session.
 */
public interface CnMemberLoginService {
    void autoLogin(AutoLoginRequest autoLoginRequest, RpcCallback<SessionInfo> callback);

    /**
     * Ends the session named by sessionId; the outcome comes back as a String.
     */
    void invalidSession(String sessionId, RpcCallback<String> callback);

    void login(LoginRequest loginRequest, RpcCallback<SessionInfo> callback);
}
