/*
 * Stand-in for Security Guard's open API entry point. The SDK signs with keys kept in a protected
 * image shipped by the maker; there is none here, so signing and key lookups fail with
 * SecException (no key, no signature).
 */
package com.alibaba.wireless.security.open;

import android.content.Context;

import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;

public class SecurityGuardManager {

    private static SecurityGuardManager sInstance;

    private final Context mContext;

    private SecurityGuardManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SecurityGuardManager getInstance(Context context) throws SecException {
        if (context == null) {
            throw new SecException("context null", 1);
        }
        if (sInstance == null) {
            sInstance = new SecurityGuardManager(context);
        }
        return sInstance;
    }

    public static Initializer getInitializer() {
        return new Initializer();
    }

    public static class Initializer {
        public int initialize(Context context) throws SecException {
            getInstance(context);
            return 0;
        }
    }

    private static SecException noKey() {
        return new SecException("no security key image", SecException.ERROR_NO_KEY_IMAGE);
    }

    public ISecureSignatureComponent getSecureSignatureComp() {
        return new ISecureSignatureComponent() {
            @Override
            public String signRequest(SecurityGuardParamContext paramContext, String useToken) throws SecException {
                throw noKey();
            }

            @Override
            public String getSafeCookie(String appKey, String params, String authCode) throws SecException {
                throw noKey();
            }
        };
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return new IStaticDataStoreComponent() {
            @Override
            public String getAppKeyByIndex(int index, String authCode) throws SecException {
                throw noKey();
            }

            @Override
            public int getKeyType(String key, String authCode) throws SecException {
                throw noKey();
            }

            @Override
            public String getExtraData(String key, String authCode) throws SecException {
                throw noKey();
            }
        };
    }
}
