/*
 * Implements the member security service on top of the Security Guard SDK. encrypt and decrypt go
 * through its dynamic data encryption component, and getAppKey reads keys held in its static data
 * store by index. Each call fetches the manager from the application context taken from
 * Config.context, so that context must be set before any call. Each method returns null when the
 * manager or the component it needs is unavailable.
 */
package com.milavan.cnloginsdk.customer.ext.security;

import com.milavan.cnloginsdk.customer.x.config.Config;
import com.milavan.cnloginsdk.customer.x.security.CnMemberSecurityService;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

public class CnMemberSecurityServiceImpl implements CnMemberSecurityService {

    @Override
    public String decrypt(String s) {
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(Config.context.getApplicationContext());
        if (securityGuardManager == null) {
            return null;
        }
        IDynamicDataEncryptComponent dynamicDataEncryptComp = securityGuardManager.getDynamicDataEncryptComp();
        if (dynamicDataEncryptComp == null) {
            return null;
        }
        return dynamicDataEncryptComp.dynamicDecryptDDp(s);

    }

    @Override
    public String encrypt(String s) {
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(Config.context.getApplicationContext());
        if (securityGuardManager == null) {
            return null;
        }
        IDynamicDataEncryptComponent dynamicDataEncryptComp = securityGuardManager.getDynamicDataEncryptComp();
        if (dynamicDataEncryptComp == null) {
            return null;
        }
        return dynamicDataEncryptComp.dynamicEncryptDDp(s);
    }

    /**
     * Returns null instead of a key when the security SDK or its static store is not available, so
     * callers must check for null.
     */
    @Override
    public String getAppKey(int index) {
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(Config.context.getApplicationContext());
        if (securityGuardManager == null) {
            return null;
        }
        IStaticDataStoreComponent staticDataStoreComp = securityGuardManager.getStaticDataStoreComp();
        if (staticDataStoreComp == null) {
            return null;
        }
        return staticDataStoreComp.getAppKeyByIndex(index);
    }
}
