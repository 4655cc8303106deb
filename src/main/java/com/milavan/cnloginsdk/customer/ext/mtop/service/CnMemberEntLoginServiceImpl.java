/*
 * Routes login, auto-login and session invalidation for the enterprise member flow to remote
 * calls. Each method wraps its input in a request object and hands it to MtopRPCService.send with
 * the response class and the class the callback expects. The methods return nothing, so results
 * reach the caller only through the callback. The class keeps no state, so the calls are
 * independent of one another.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.service;

import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.auto_login.MtopMilavanCnmemberAutologinRequest;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.auto_login.MtopMilavanCnmemberAutologinResponse;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.invalid_session.MtopMilavanCnmemberSessionInvalidRequest;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.invalid_session.MtopMilavanCnmemberSessionInvalidResponse;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.login.MtopMilavanCnmemberLoginRequest;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.login.MtopMilavanCnmemberLoginResponse;
import com.milavan.cnloginsdk.customer.ext.mtop.rpc.MtopRPCService;
import com.milavan.cnloginsdk.customer.x.domain.RpcCallback;
import com.milavan.cnloginsdk.customer.x.domain.SessionInfo;
import com.milavan.cnloginsdk.customer.x.login.CnMemberLoginService;
import com.milavan.cnloginsdk.customer.x.login.request.AutoLoginRequest;
import com.milavan.cnloginsdk.customer.x.login.request.LoginRequest;

/**
 * Holds no fields; each call builds its own request object and shares nothing with the others.
 */
public class CnMemberEntLoginServiceImpl implements CnMemberLoginService {


    @Override
    public void autoLogin(AutoLoginRequest autoLoginRequest, RpcCallback<SessionInfo> callback) {
        MtopMilavanCnmemberAutologinRequest request = new MtopMilavanCnmemberAutologinRequest();
        // The whole AutoLoginRequest is serialized by fastjson into a single JSON string field
        // rather than being copied property by property, so properties added to that type are
        // carried along without any change here.
        request.setAutoLoginRequest(JSON.toJSONString(autoLoginRequest));
        MtopRPCService.send(request, MtopMilavanCnmemberAutologinResponse.class, callback, SessionInfo.class);
    }

    @Override
    public void invalidSession(String sessionId, RpcCallback<String> callback) {
        MtopMilavanCnmemberSessionInvalidRequest request = new MtopMilavanCnmemberSessionInvalidRequest();
        // Only the session id is sent, and the callback is typed for a String result, matching the
        // String.class given to send.
        request.setSessionId(sessionId);
        MtopRPCService.send(request, MtopMilavanCnmemberSessionInvalidResponse.class, callback, String.class);
    }

    @Override
    public void login(LoginRequest loginRequest, RpcCallback<SessionInfo> callback) {
        MtopMilavanCnmemberLoginRequest request = new MtopMilavanCnmemberLoginRequest();
        // Uses the same approach as autoLogin: the LoginRequest becomes one JSON string on the
        // request object, and the callback receives a SessionInfo.
        request.setLoginRequest(JSON.toJSONString(loginRequest));
        MtopRPCService.send(request, MtopMilavanCnmemberLoginResponse.class, callback, SessionInfo.class);
    }
}
