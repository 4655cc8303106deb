/*
 * Carries user-center actions for the enterprise member flow over remote calls: checking and
 * starting RP verification, reading account details, fetching an STS token for an avatar file
 * name, updating the avatar and fetching a UCC token. Each of these builds a request object,
 * copies its arguments into it and passes it to MtopRPCService.send together with a response class
 * and the result class that matches the callback's type. No field is kept, so each call stands
 * alone, and outcomes reach the caller through the callback rather than a return value.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.service;

import com.milavan.cnloginsdk.customer.ext.mtop.domain.account_info.MtopMilavanCbossCnaccountCenterInfoQueryResponse;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.account_info.MtopMilavanCnmemberBaseInfoQueryRequest;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.avatar.getUrl.MtopMilavanCnmemberAvatarStstokenRequest;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.avatar.getUrl.MtopMilavanCnmemberAvatarStstokenResponse;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.avatar.update.MtopMilavanCnmemberAvatarUpdateRequest;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.avatar.update.MtopMilavanCnmemberAvatarUpdateResponse;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.rp_auth.MtopMilavanCnmemberGetRPVerifyResultRequest;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.rp_auth.MtopMilavanCnmemberGetRPVerifyResultResponse;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.rp_auth.MtopMilavanCnmemberGetRPVerifyTokenNewRequest;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.rp_auth.MtopMilavanCnmemberGetRPVerifyTokenNewResponse;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.ucc_token.MtopMilavanCnmemberUcctokenRequest;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.ucc_token.MtopMilavanCnmemberUcctokenResponse;
import com.milavan.cnloginsdk.customer.ext.mtop.rpc.MtopRPCService;
import com.milavan.cnloginsdk.customer.x.domain.CnmAccountInfo;
import com.milavan.cnloginsdk.customer.x.domain.CnmRpAuthResult;
import com.milavan.cnloginsdk.customer.x.domain.OauthBindOuterResult;
import com.milavan.cnloginsdk.customer.x.domain.RpAuthTokenInfo;
import com.milavan.cnloginsdk.customer.x.domain.RpcCallback;
import com.milavan.cnloginsdk.customer.x.domain.UccTokenInfo;
import com.milavan.cnloginsdk.customer.x.usercenter.CnMemberUserCenterService;
import com.milavan.cnloginsdk.network.responseData.CnStsTokenConstant;

public class CnMemberEntUserCenterServiceImpl implements CnMemberUserCenterService {

    @Override
    public void bind(String bindType, String oauthAppId, String scopes, String oauthCode, RpcCallback<OauthBindOuterResult> callback) {

    }

    @Override
    public void checkRPVerifyResult(String ticketId, String bizSource, String verifyType, RpcCallback<CnmRpAuthResult> callback) {
        // The three arguments are copied onto the request unchanged. The order of the setters does
        // not matter, because nothing is sent until send is called.
        MtopMilavanCnmemberGetRPVerifyResultRequest request = new MtopMilavanCnmemberGetRPVerifyResultRequest();
        request.setTicketId(ticketId);
        request.setBizSource(bizSource);
        request.setVerifyType(verifyType);
        MtopRPCService.send(request, MtopMilavanCnmemberGetRPVerifyResultResponse.class, callback, CnmRpAuthResult.class);
    }

    @Override
    public void getAccountInfo(RpcCallback<CnmAccountInfo> callback) {
        // The account query takes no argument, so the request object is sent exactly as
        // constructed.
        MtopMilavanCnmemberBaseInfoQueryRequest request = new MtopMilavanCnmemberBaseInfoQueryRequest();
        MtopRPCService.send(request, MtopMilavanCbossCnaccountCenterInfoQueryResponse.class, callback, CnmAccountInfo.class);
    }

    @Override
    public void getAvatarByUrl(String fileName, RpcCallback<CnStsTokenConstant> callback) {
        // The file name is the only input. The callback receives a CnStsTokenConstant rather than
        // a plain string.
        MtopMilavanCnmemberAvatarStstokenRequest request = new MtopMilavanCnmemberAvatarStstokenRequest();
        request.setFileName(fileName);
        MtopRPCService.send(request, MtopMilavanCnmemberAvatarStstokenResponse.class, callback, CnStsTokenConstant.class);
    }

    @Override
    public void getRpTokenInfo(String bizSource, String verifyType, RpcCallback<RpAuthTokenInfo> callback) {
        // Unlike checkRPVerifyResult, no ticket id is sent here. Only bizSource and verifyType are
        // copied, and the callback receives an RpAuthTokenInfo.
        MtopMilavanCnmemberGetRPVerifyTokenNewRequest request = new MtopMilavanCnmemberGetRPVerifyTokenNewRequest();
        request.setBizSource(bizSource);
        request.setVerifyType(verifyType);
        MtopRPCService.send(request, MtopMilavanCnmemberGetRPVerifyTokenNewResponse.class, callback, RpAuthTokenInfo.class);
    }

    @Override
    public void getUccToken(RpcCallback<UccTokenInfo> callback) {
        // As in getAccountInfo, the token request has no fields to set.
        MtopMilavanCnmemberUcctokenRequest request = new MtopMilavanCnmemberUcctokenRequest();
        MtopRPCService.send(request, MtopMilavanCnmemberUcctokenResponse.class, callback, UccTokenInfo.class);
    }
    @Override
    public void unbind(String type, RpcCallback callback) {

    }

    @Override
    public void updateAvatar(String fileName, RpcCallback<String> callback) {
        // Only the file name is sent. The callback expects a String result, which matches the
        // String.class passed to send.
        MtopMilavanCnmemberAvatarUpdateRequest request = new MtopMilavanCnmemberAvatarUpdateRequest();
        request.setFileName(fileName);
        MtopRPCService.send(request, MtopMilavanCnmemberAvatarUpdateResponse.class, callback, String.class);
    }

}
