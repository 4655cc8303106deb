/*
 * Implements the customer-side user center as a set of remote calls: binding and unbinding an
 * OAuth relation, checking and starting RP verification, reading account info, getting an STS
 * token for an avatar file name, updating the avatar and fetching a UCC token. Each method creates
 * a request object for its operation, copies its arguments onto it and passes it to
 * MtopRPCService.send together with a response class. The class holds no fields, so calls are
 * independent and may come in any order. Outcomes reach the caller only through the callback,
 * because nothing is returned.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.service;

import com.milavan.cnloginsdk.customer.ext.mtop.domain.account_info.MtopMilavanCbossCnaccountCenterInfoQueryRequest;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.account_info.MtopMilavanCbossCnaccountCenterInfoQueryResponse;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.avatar.getUrl.MtopMilavanCbossCnaccountAvatarStstokenCustomerRequest;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.avatar.getUrl.MtopMilavanCbossCnaccountAvatarStstokenCustomerResponse;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.avatar.update.MtopMilavanCbossCnaccountAvatarUpdateCustomerRequest;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.avatar.update.MtopMilavanCbossCnaccountAvatarUpdateCustomerResponse;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.bind.MtopMilavanCnmemberCustomerRelationBindCreateRequest;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.bind.MtopMilavanCnmemberCustomerRelationBindCreateResponse;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.rp_auth.MtopMilavanCnmemberCustomerGetRPVerifyResultRequest;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.rp_auth.MtopMilavanCnmemberCustomerGetRPVerifyResultResponse;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.rp_auth.MtopMilavanCnmemberCustomerGetRPVerifyTokenNewRequest;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.rp_auth.MtopMilavanCnmemberCustomerGetRPVerifyTokenNewResponse;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.ucc_token.MtopMilavanCnmemberCustomerUcctokenRequest;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.ucc_token.MtopMilavanCnmemberCustomerUcctokenResponse;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.unbind.MtopMilavanCnmemberCustomerRelationBindDeleteRequest;
import com.milavan.cnloginsdk.customer.ext.mtop.rpc.MtopRPCService;
import com.milavan.cnloginsdk.customer.x.domain.CnmAccountInfo;
import com.milavan.cnloginsdk.customer.x.domain.CnmRpAuthResult;
import com.milavan.cnloginsdk.customer.x.domain.OauthBindOuterResult;
import com.milavan.cnloginsdk.customer.x.domain.RpAuthTokenInfo;
import com.milavan.cnloginsdk.customer.x.domain.RpcCallback;
import com.milavan.cnloginsdk.customer.x.domain.UccTokenInfo;
import com.milavan.cnloginsdk.customer.x.usercenter.CnMemberUserCenterService;
import com.milavan.cnloginsdk.network.responseData.CnStsTokenConstant;

/**
 * Stateless: each call builds and sends its own request object, so instances can be shared freely.
 */
public class CnMemberUserCenterServiceImpl implements CnMemberUserCenterService {

    @Override
    public void bind(String bindType, String oauthAppId, String scopes, String oauthCode, RpcCallback<OauthBindOuterResult> callback) {
        // The four OAuth arguments are copied one to one. bindType selects the kind of relation,
        // and oauthCode, oauthAppId and scopes are passed as received, with no check for null or
        // empty values here.
        MtopMilavanCnmemberCustomerRelationBindCreateRequest request = new MtopMilavanCnmemberCustomerRelationBindCreateRequest();
        request.setBindType(bindType);
        request.setOauthCode(oauthCode);
        request.setOauthAppId(oauthAppId);
        request.setScopes(scopes);
        // The callback receives an OauthBindOuterResult built from the bind response.
        MtopRPCService.send(request, MtopMilavanCnmemberCustomerRelationBindCreateResponse.class, callback, OauthBindOuterResult.class);
    }

    @Override
    public void checkRPVerifyResult(String ticketId, String bizSource, String verifyType, RpcCallback<CnmRpAuthResult> callback) {
        // The ticket id, bizSource and verifyType are all sent unchanged. The setters may run in
        // any order, since the request leaves only when send is called.
        MtopMilavanCnmemberCustomerGetRPVerifyResultRequest request = new MtopMilavanCnmemberCustomerGetRPVerifyResultRequest();
        request.setTicketId(ticketId);
        request.setBizSource(bizSource);
        request.setVerifyType(verifyType);
        MtopRPCService.send(request, MtopMilavanCnmemberCustomerGetRPVerifyResultResponse.class, callback, CnmRpAuthResult.class);
    }

    @Override
    public void getAccountInfo(RpcCallback<CnmAccountInfo> callback) {
        // Account info needs no input, so the request is sent exactly as constructed.
        MtopMilavanCbossCnaccountCenterInfoQueryRequest request = new MtopMilavanCbossCnaccountCenterInfoQueryRequest();
        MtopRPCService.send(request, MtopMilavanCbossCnaccountCenterInfoQueryResponse.class, callback, CnmAccountInfo.class);
    }

    @Override
    public void getAvatarByUrl(String fileName, RpcCallback<CnStsTokenConstant> callback) {
        // Only the file name is sent. The callback is given a CnStsTokenConstant rather than a URL
        // string.
        MtopMilavanCbossCnaccountAvatarStstokenCustomerRequest request = new MtopMilavanCbossCnaccountAvatarStstokenCustomerRequest();
        request.setFileName(fileName);
        MtopRPCService.send(request, MtopMilavanCbossCnaccountAvatarStstokenCustomerResponse.class, callback, CnStsTokenConstant.class);
    }

    @Override
    public void getRpTokenInfo(String bizSource, String verifyType, RpcCallback<RpAuthTokenInfo> callback) {
        // bizSource and verifyType are copied unchanged, and the reply is turned into an
        // RpAuthTokenInfo for the callback.
        MtopMilavanCnmemberCustomerGetRPVerifyTokenNewRequest request = new MtopMilavanCnmemberCustomerGetRPVerifyTokenNewRequest();
        request.setBizSource(bizSource);
        request.setVerifyType(verifyType);
        MtopRPCService.send(request, MtopMilavanCnmemberCustomerGetRPVerifyTokenNewResponse.class, callback, RpAuthTokenInfo.class);
    }

    @Override
    public void getUccToken(RpcCallback<UccTokenInfo> callback) {
        // The token request carries no fields, and the callback is typed for UccTokenInfo.
        MtopMilavanCnmemberCustomerUcctokenRequest request = new MtopMilavanCnmemberCustomerUcctokenRequest();
        MtopRPCService.send(request, MtopMilavanCnmemberCustomerUcctokenResponse.class, callback, UccTokenInfo.class);
    }

    @Override
    public void unbind(String type, RpcCallback callback) {
        MtopMilavanCnmemberCustomerRelationBindDeleteRequest request = new MtopMilavanCnmemberCustomerRelationBindDeleteRequest();
        // The type argument is stored as the request's bindType, so unbinding is keyed by the same
        // bindType value that bind sends.
        request.setBindType(type);
        MtopRPCService.send(request, MtopMilavanCnmemberCustomerRelationBindCreateResponse.class, callback, null);

    }

    @Override
    public void updateAvatar(String fileName, RpcCallback<String> callback) {
        // Only the file name is sent. The callback expects a String result, which matches the
        // String.class given to send.
        MtopMilavanCbossCnaccountAvatarUpdateCustomerRequest request = new MtopMilavanCbossCnaccountAvatarUpdateCustomerRequest();
        request.setFileName(fileName);
        MtopRPCService.send(request, MtopMilavanCbossCnaccountAvatarUpdateCustomerResponse.class, callback, String.class);
    }
}
