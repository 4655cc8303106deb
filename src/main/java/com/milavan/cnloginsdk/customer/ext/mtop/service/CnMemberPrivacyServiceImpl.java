/*
 * Implements the privacy service by sending one gateway request per call through
 * MtopRPCService.send. Each call passes the response class and the type the callback's data is
 * read as. Both methods send freshly built requests with no fields set here.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.service;

import com.milavan.cnloginsdk.customer.ext.mtop.domain.privacy.check.MtopMilavanCbossCnmemberPrivacyCheckBindRequest;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.privacy.check.MtopMilavanCbossCnmemberPrivacyCheckBindResponse;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.privacy.create.MtopMilavanCbossCnmemberPrivacyCreateBindRequest;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.privacy.create.MtopMilavanCbossCnmemberPrivacyCreateBindResponse;
import com.milavan.cnloginsdk.customer.ext.mtop.rpc.MtopRPCService;
import com.milavan.cnloginsdk.customer.x.domain.CheckBindLatestPrivacyResult;
import com.milavan.cnloginsdk.customer.x.domain.RpcCallback;
import com.milavan.cnloginsdk.customer.x.privacy.CnMemberPrivacyService;

/**
 * CnMemberPrivacyService on the privacy check and create mtop requests.
 */
public class CnMemberPrivacyServiceImpl implements CnMemberPrivacyService {

    @Override
    public void checkBindLatestPrivacy(RpcCallback<CheckBindLatestPrivacyResult> callback) {
        // The last argument matches the callback's declared type, CheckBindLatestPrivacyResult.
        MtopRPCService.send(new MtopMilavanCbossCnmemberPrivacyCheckBindRequest(),
                MtopMilavanCbossCnmemberPrivacyCheckBindResponse.class, callback, CheckBindLatestPrivacyResult.class);
    }

    @Override
    public void createBindLatestPrivacy(RpcCallback callback) {
        // The callback is a raw RpcCallback, so nothing ties its type to the Boolean data type
        // named here; the caller must expect Boolean data.
        MtopRPCService.send(new MtopMilavanCbossCnmemberPrivacyCreateBindRequest(),
                MtopMilavanCbossCnmemberPrivacyCreateBindResponse.class, callback, Boolean.class);
    }
}
