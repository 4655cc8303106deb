package com.milavan.cnloginsdk.customer.sdk.config;

import android.content.Context;

import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmcEnvEnum;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;

import lombok.Data;

/**
 * Settings the host hands to CnmcConfig.init.
 */
@Data
public class CnmcConfigInfo {
    private Context context;
    private CnmcEnvEnum envEnum = CnmcEnvEnum.ONLINE;
    private String ttid;
    private String productVersion;
    private DefaultTaobaoAppProvider appProvider;
    private CnmTenantEnum tenant;
    private String cnMtopInstantId;
    /**
     * A site logged out of besides "taobao" on logout; none by default.
     */
    private String customSite;
}
