/*
 * Reads the app key and extra data from the security guard library's static data store, passing
 * the shared AUTH code from the signature class. Both lookups fetch the store component afresh on
 * each call. Any library exception is printed and turned into a null return, so callers must
 * handle null.
 */
package com.milavan.sdk.common.security;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;

public class SecurityGuard_3RD_DataProvider implements IKeyDataProvider {

    @Override
    public String getAppKeyByIndex(Context context, int authCode) {
        String appkey = null;
        IStaticDataStoreComponent dataStoreComponent = getStaticDataStoreComp(context);
        if (dataStoreComponent != null) {
            try {
                // The int argument is passed to the store as the key index, and AUTH is the same
                // code the signer uses.
                appkey = dataStoreComponent.getAppKeyByIndex(authCode, SecurityGuard_3RD_Signature.AUTH);
            } catch (SecException e) {
                e.printStackTrace();
            }
        }
        return appkey;
    }

    @Override
    public String getExtraData(Context context, String keyName) {
        String extraData = null;
        IStaticDataStoreComponent dataStoreComponent = getStaticDataStoreComp(context);
        if (dataStoreComponent != null) {
            try {
                extraData = dataStoreComponent.getExtraData(keyName, SecurityGuard_3RD_Signature.AUTH);
            } catch (SecException e) {
                e.printStackTrace();
            }
        }
        return extraData;
    }

    /**
     * Returns null when the manager is unavailable or throws. In that case both public methods
     * return null without calling the store.
     */
    private static IStaticDataStoreComponent getStaticDataStoreComp(Context context) {
        IStaticDataStoreComponent dataStoreComponent = null;
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
            if (securityGuardManager == null) {
                return dataStoreComponent;
            }
            dataStoreComponent = securityGuardManager.getStaticDataStoreComp();
        } catch (SecException e) {
            e.printStackTrace();
        }

        return dataStoreComponent;
    }
}
