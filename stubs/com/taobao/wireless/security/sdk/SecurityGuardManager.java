/*
 * Stand-in for Security Guard (com.taobao.wireless.security.sdk), the maker's key vault. There is
 * no protected key image on this device: static extra data and static decryption answer null, and
 * the app key of each stage is a number made once on this device and kept in the vault. Dynamic
 * storage and encryption work with a key made on the device and kept in app-private preferences.
 */
package com.taobao.wireless.security.sdk;

import android.content.Context;

import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

public class SecurityGuardManager {

    private static SecurityGuardManager sInstance;

    private final Context mContext;
    private final LocalVault mVault;

    private SecurityGuardManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mVault = new LocalVault(mContext);
    }

    public static synchronized SecurityGuardManager getInstance(Context context) {
        if (sInstance == null && context != null) {
            sInstance = new SecurityGuardManager(context);
        }
        return sInstance;
    }

    public static Initializer getInitializer() {
        return new Initializer();
    }

    public static class Initializer {
        /**
         * Returns 0 once the manager is set up for the context.
         */
        public int initialize(Context context) {
            return getInstance(context) != null ? 0 : -1;
        }
    }

    public Context getContext() {
        return mContext;
    }

    public Context getApplicationContext() {
        return mContext;
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return new IStaticDataStoreComponent() {
            @Override
            public String getExtraData(String key) {
                return null;
            }

            @Override
            public String getAppKeyByIndex(int index) {
                String name = "appkey_" + index;
                String key = mVault.getStringDDpEx(name, 0);
                if (key == null) {
                    key = String.valueOf(10000000 + new java.security.SecureRandom().nextInt(90000000));
                    mVault.putStringDDpEx(name, key, 0);
                }
                return key;
            }
        };
    }

    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return new IStaticDataEncryptComponent() {
            @Override
            public String staticSafeDecrypt(int mode, String keyName, String data) {
                return null;
            }
        };
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return mVault;
    }

    public IDynamicDataEncryptComponent getDynamicDataEncryptComp() {
        return mVault;
    }
}
