/*
 * Handles login, auto-login and session invalidation for customer members by sending one remote
 * request per call through MtopRPCService.send. Each method copies its input into a
 * customer-specific request object and names the response class and the result class that the
 * callback expects. No state is shared between calls, and because the methods return nothing,
 * outcomes are delivered only through the callback.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.service;

import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.auto_login.MtopMilavanCnmemberCustomerAutologinRequest;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.invalid_session.MtopMilavanCnmemberCustomerSessionInvalidRequest;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.invalid_session.MtopMilavanCnmemberCustomerSessionInvalidResponse;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.login.MtopMilavanCnmemberCustomerLoginRequest;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.login.MtopMilavanCnmemberCustomerLoginResponse;
import com.milavan.cnloginsdk.customer.ext.mtop.rpc.MtopRPCService;
import com.milavan.cnloginsdk.customer.x.domain.RpcCallback;
import com.milavan.cnloginsdk.customer.x.domain.SessionInfo;
import com.milavan.cnloginsdk.customer.x.login.CnMemberLoginService;
import com.milavan.cnloginsdk.customer.x.login.request.AutoLoginRequest;
import com.milavan.cnloginsdk.customer.x.login.request.LoginRequest;

/**
 * Holds no fields, so the three operations do not depend on one another and need no particular
 * call order.
 */
public class CnMemberLoginServiceImpl implements CnMemberLoginService {


    @Override
    public void autoLogin(AutoLoginRequest autoLoginRequest, RpcCallback<SessionInfo> callback) {
        MtopMilavanCnmemberCustomerAutologinRequest request = new MtopMilavanCnmemberCustomerAutologinRequest();
        // The AutoLoginRequest is flattened by fastjson into one JSON string, so the request
        // object holds a single text field rather than the individual parts of the request.
        request.setAutoLoginRequest(JSON.toJSONString(autoLoginRequest));
        MtopRPCService.send(request, MtopMilavanCnmemberCustomerLoginResponse.class, callback, SessionInfo.class);
    }

    @Override
    public void invalidSession(String sessionId, RpcCallback<String> callback) {
        MtopMilavanCnmemberCustomerSessionInvalidRequest request = new MtopMilavanCnmemberCustomerSessionInvalidRequest();
        // The session id is sent unchanged, and the callback expects a String.
        request.setSessionId(sessionId);
        MtopRPCService.send(request, MtopMilavanCnmemberCustomerSessionInvalidResponse.class, callback, String.class);
    }

    @Override
    public void login(LoginRequest loginRequest, RpcCallback<SessionInfo> callback) {
        MtopMilavanCnmemberCustomerLoginRequest request = new MtopMilavanCnmemberCustomerLoginRequest();
        // As with autoLogin, the whole LoginRequest is serialized to JSON, and the callback
        // receives a SessionInfo.
        request.setLoginRequest(JSON.toJSONString(loginRequest));
        MtopRPCService.send(request, MtopMilavanCnmemberCustomerLoginResponse.class, callback, SessionInfo.class);
    }
}
