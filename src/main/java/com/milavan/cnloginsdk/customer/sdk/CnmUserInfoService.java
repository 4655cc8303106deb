/*
 * Static facade that passes account-info and privacy-binding requests to the services from
 * CnMemberServices, handing the caller's callback straight through. It also opens the login SDK's
 * change-mobile scene for the configured tenant.
 */
package com.milavan.cnloginsdk.customer.sdk;

import android.content.Context;

import com.milavan.cnloginsdk.customer.sdk.config.CnmcConfig;
import com.milavan.cnloginsdk.customer.x.CnMemberServices;
import com.milavan.cnloginsdk.customer.x.domain.CheckBindLatestPrivacyResult;
import com.milavan.cnloginsdk.customer.x.domain.CnmAccountInfo;
import com.milavan.cnloginsdk.customer.x.domain.RpcCallback;
import com.taobao.login4android.Login;

public class CnmUserInfoService {

    public static void queryAccountInfo(RpcCallback<CnmAccountInfo> callback) {
        CnMemberServices.getUserCenterService().getAccountInfo(callback);
    }

    public static void checkBindLatestPrivacy(RpcCallback<CheckBindLatestPrivacyResult> callback) {
        CnMemberServices.getPrivacyService().checkBindLatestPrivacy(callback);
    }

    public static void createBindLatestPrivacy(RpcCallback callback) {
        CnMemberServices.getPrivacyService().createBindLatestPrivacy(callback);
    }

    public static void modifyMobile(Context context) {
        // Reads the tenant from CnmcConfig, so CnmcConfig.init must have run first; until then
        // getConfigInfo returns null.
        Login.navByScene(context, "changeMobile", CnmcConfig.getConfigInfo().getTenant().getTenantId());
    }

}
