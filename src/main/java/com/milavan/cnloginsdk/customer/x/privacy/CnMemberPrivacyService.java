package com.milavan.cnloginsdk.customer.x.privacy;

import com.milavan.cnloginsdk.customer.x.domain.CheckBindLatestPrivacyResult;
import com.milavan.cnloginsdk.customer.x.domain.RpcCallback;

/**
 * Whether the member agreed to the latest privacy terms, and recording that agreement.
 */
public interface CnMemberPrivacyService {
    void checkBindLatestPrivacy(RpcCallback<CheckBindLatestPrivacyResult> callback);

    void createBindLatestPrivacy(RpcCallback callback);
}
