/*
 * Declares the asynchronous account-center operations for the signed-in member. Every method
 * returns void and delivers its one result or failure through the RpcCallback passed as the last
 * argument.
 */
package com.milavan.cnloginsdk.customer.x.usercenter;

import com.milavan.cnloginsdk.customer.x.domain.CnmAccountInfo;
import com.milavan.cnloginsdk.customer.x.domain.CnmRpAuthResult;
import com.milavan.cnloginsdk.customer.x.domain.OauthBindOuterResult;
import com.milavan.cnloginsdk.customer.x.domain.RpAuthTokenInfo;
import com.milavan.cnloginsdk.customer.x.domain.RpcCallback;
import com.milavan.cnloginsdk.customer.x.domain.UccTokenInfo;
import com.milavan.cnloginsdk.network.responseData.CnStsTokenConstant;

/**
 * Account center of the signed-in member: account info, avatar, bindings, real-person checks.
 */
public interface CnMemberUserCenterService {
    /**
     * Sends an OAuth code for the given app id and scopes to bind an outer account; the outcome is
     * an OauthBindOuterResult.
     */
    void bind(String bindType, String oauthAppId, String scopes, String oauthCode, RpcCallback<OauthBindOuterResult> callback);

    void checkRPVerifyResult(String ticketId, String bizSource, String verifyType, RpcCallback<CnmRpAuthResult> callback);

    void getAccountInfo(RpcCallback<CnmAccountInfo> callback);

    /**
     * The result type is the network layer's STS token constant, not a URL string.
     */
    void getAvatarByUrl(String fileName, RpcCallback<CnStsTokenConstant> callback);

    void getRpTokenInfo(String bizSource, String verifyType, RpcCallback<RpAuthTokenInfo> callback);

    void getUccToken(RpcCallback<UccTokenInfo> callback);

    /**
     * Takes a raw RpcCallback, so the result type is not fixed here.
     */
    void unbind(String type, RpcCallback callback);

    void updateAvatar(String fileName, RpcCallback<String> callback);
}
