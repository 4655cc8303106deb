/*
 * Declares the client calls for login and tokens as an SClient interface. Every method returns
 * void and takes a request model from the auth models package plus a RequestHandler typed with the
 * reply: OAuthModel for five calls, Void for kick and sendLoginSms. Six of the seven calls carry
 * both NoAuth and AntRpcCache.
 */
package com.alibaba.wukong.idl.auth.client;

import com.alibaba.wukong.idl.auth.models.AdvancedLoginModel;
import com.alibaba.wukong.idl.auth.models.LoginModel;
import com.alibaba.wukong.idl.auth.models.OAuthModel;
import com.alibaba.wukong.idl.auth.models.RefreshTokenModel;
import com.alibaba.wukong.idl.auth.models.SmsRequestModel;
import com.alibaba.wukong.idl.auth.models.TokenLoginModel;
import com.selrovel.idl.AntRpcCache;
import com.selrovel.idl.NoAuth;
import com.selrovel.idl.client.RequestHandler;
import com.selrovel.idl.service.SClient;
import com.taobao.verify.Verifier;

public interface OAuthIService extends SClient {

    // Keeps a reference to Verifier while always resolving to String.class
    public static final Class _inject_field__ = Boolean.TRUE ? String.class : Verifier.class;

    @NoAuth
    @AntRpcCache
    void alogin(AdvancedLoginModel advancedLoginModel, RequestHandler<OAuthModel> handler);

    /**
     * kick is the only call here with neither NoAuth nor AntRpcCache, and it takes plain values
     * instead of a model.
     */
    void kick(Integer type, String deviceId, RequestHandler<Void> handler);

    @NoAuth
    @AntRpcCache
    void login(LoginModel loginModel, RequestHandler<OAuthModel> handler);

    @NoAuth
    @AntRpcCache
    void loginBySms(SmsRequestModel smsRequestModel, RequestHandler<OAuthModel> handler);

    @NoAuth
    @AntRpcCache
    void loginWithToken(TokenLoginModel tokenLoginModel, RequestHandler<OAuthModel> handler);

    @NoAuth
    @AntRpcCache
    void refreshToken(RefreshTokenModel refreshTokenModel, RequestHandler<OAuthModel> handler);

    /**
     * Takes the same SmsRequestModel type as loginBySms, but its handler is typed Void, so no
     * OAuthModel comes back from this call.
     */
    @NoAuth
    @AntRpcCache
    void sendLoginSms(SmsRequestModel smsRequestModel, RequestHandler<Void> handler);
}
