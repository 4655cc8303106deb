/*
 * Lombok-generated bean of settings read by CnmAuthConfig.init; tenantEnum has no default and must
 * be set before init dereferences it.
 */
package com.milavan.cnloginsdk.customer.sdk.config;

import android.content.Context;

import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmcEnvEnum;

import lombok.Data;

@Data
public class CnmAliSDKInitInfo {
    private Context context;
    private CnmcEnvEnum envEnum = CnmcEnvEnum.ONLINE;
    private int appKeyIndex = 0;
    private int dailyAppKeyIndex = 2;
    private CnmTenantEnum tenantEnum = null;
}
